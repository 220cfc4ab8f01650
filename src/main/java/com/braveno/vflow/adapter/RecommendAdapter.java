/*
 * Renders a recommendation feed whose rows come in seven view types, and the constructor maps each
 * type to its own layout. On each bind, the row is handed to a view manager class for its type,
 * created fresh, and given the Activity from a weak reference. Depending on the type, the manager
 * also gets this adapter, the hosting fragment or the stored type value. The row's type is read
 * from the holder's view type, which the multi-item base class takes from each RecommendBean.
 */
package com.braveno.vflow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.RecommendBean;
import com.braveno.vflow.fragment.PermissionAndRecommendBaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 多类型RecyclerView适配器
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {

    /**
     * Held weakly so the adapter does not keep the Activity alive; get() returns null once it has
     * been collected, and that null is passed on to the managers unchecked.
     */
    private WeakReference<Activity> mContext;
    private PermissionAndRecommendBaseFragment mPermissionAndRecommendBaseFragment;
    private boolean mIsRecommend;
    private int mType;

    public RecommendAdapter(List<RecommendBean> data, Activity context, int type, PermissionAndRecommendBaseFragment permissionAndRecommendBaseFragment) {
        super(data);
        mContext = new WeakReference<>(context);
        mType = type;
        mPermissionAndRecommendBaseFragment = permissionAndRecommendBaseFragment;
        // These numbers pair view types with layouts and have to match both the item types the
        // beans report and the cases handled in convert.
        addItemType(1, R.layout.module_img_view_item);
        addItemType(2, R.layout.carousel_pictures_item);
        addItemType(9, R.layout.card_item);
        addItemType(3, R.layout.horizontal_list_view);
        addItemType(4, R.layout.five_data_item);
        addItemType(5, R.layout.double_list_item);
        addItemType(8, R.layout.index_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean recommendBean) {

        // Each case builds a new manager on every bind instead of caching one per holder, so the
        // adapter never reuses a manager instance across binds.
        switch (helper.getItemViewType()) {
            case 2:

                // The carousel manager is the only one that also receives the hosting fragment.
                CarouseViewManager carouseViewManager = new CarouseViewManager(mContext.get(), this, mPermissionAndRecommendBaseFragment);
                carouseViewManager.setVerticalView(helper, recommendBean);

                break;
            case 1:

                GonggeViewManager gonggeViewManager = new GonggeViewManager(mContext.get(), this);
                gonggeViewManager.setGonggeView(helper, recommendBean);

                break;
            case 9:
                CardViewManager cardViewManager = new CardViewManager(mContext.get());
                cardViewManager.setVerticalView(helper, recommendBean);

                break;
            case 3:
                HorizontalViewManager dynamicsViewManager = new HorizontalViewManager(mContext.get(), this);
                dynamicsViewManager.setHorizontalView(helper, recommendBean);

                break;
            case 8:
                VerticalViewManager forwardViewManager = new VerticalViewManager(mContext.get(), this);
                forwardViewManager.setVerticalView(helper, recommendBean);

                break;

            case 4:

                // Types 4 and 5 get the adapter's stored type value instead of the adapter itself.
                FiveViewManager fiveViewManager = new FiveViewManager(mContext.get(), mType);
                fiveViewManager.setVerticalView(helper, recommendBean);

                break;
            case 5:
                DoubleViewManager doubleViewManager = new DoubleViewManager(mContext.get(), mType);
                doubleViewManager.setVerticalView(helper, recommendBean);
                break;

            // Any other type leaves the inflated layout unbound.
            default:
                break;
        }
    }
}
