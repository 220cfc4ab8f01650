/*
 * Shows another user's profile page: name, follower count, avatar, a follow button, and three
 * swipeable tabs listing what that user posted, liked or collected, and follows. initView reads
 * the "userId" extra, builds the tab titles and fragments in matching order, wires the tab strip
 * to the ViewPager, then requests the profile. The follow button's selected state records whether
 * the viewer follows this user. The profile response sets it, a click reads it to choose the
 * relation type to send, and a successful relation call flips it.
 */
package com.braveno.vflow.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.HomePagerAdapter;
import com.braveno.vflow.bean.OtherUserBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.fragment.FoucusAndCircleFragment;
import com.braveno.vflow.fragment.PersonListFragment;
import com.braveno.vflow.fragment.SocialListFragment;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ImageAndTextViewTitleView;
import com.braveno.vflow.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class PersonHomeActivity extends BaseActivity {

    @BindView(R.id.person_user_img)
    RoundedImageView mPersonUserImg;
    @BindView(R.id.person_focus_but)
    TextView mPersonFocusBut;
    @BindView(R.id.person_user_name)
    TextView mPersonUserName;
    @BindView(R.id.like_user_number)
    TextView mLikeUserNumber;
    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private HomePagerAdapter mAdapter;
    /**
     * Tab titles. Index i here lines up with mImgList[i] and mFragments[i], so all three lists
     * must keep the same order and length.
     */
    private List<String> mList = new ArrayList<>();
    private int[] mImgList = {R.drawable.plane_release_select, R.drawable.collect_select, R.drawable.focus_start_select};
    private List<Fragment> mFragments = new ArrayList<>();
    private SocialListFragment mFragment;
    /**
     * Target user's id from the "userId" intent extra. It is passed to every tab fragment, to the
     * profile query and to each follow request.
     */
    private String mUerId;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_person_home;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mUerId = getIntent().getStringExtra("userId");
        mList.add("TA发布的");
        mList.add("TA的赞/收藏");
        mList.add("TA关注的");

        // Added in title order: posts tab, likes/collections tab, followed tab. Reordering these
        // without reordering mList would show lists under the wrong titles.
        mFragments.add(PersonListFragment.newInstance(1, mUerId));
        mFragments.add(PersonListFragment.newInstance(0, mUerId));
        mFragments.add(FoucusAndCircleFragment.newInstance(0, mUerId));
        initVpIn();

        // The limit equals the page count (3), so the pager keeps all three tab fragments alive
        // and switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), mFragments, mList);
        mViewPager.setAdapter(mAdapter);

        // The follow button is hidden only when an id was given and it matches the logged-in user.
        // Otherwise it stays visible.
        if (StringUtil.isNotEmpty(mUerId)) {
            if (User.getInstance().isSelf(mUerId)){
                mPersonFocusBut.setVisibility(View.GONE);
            }
        }

        initUserInfo();
    }

    /**
     * Fetches the target user's profile by "id" and fills the header. A null data object or a
     * failed call leaves the layout's default values in place.
     */
    private void initUserInfo(){
        Map<String, Object> map = new HashMap<>();
        map.put("id", mUerId);
        ApiHelper.getInstance().queryTargetUserInfo(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                OtherUserBean usersBean = (OtherUserBean) entity.getData();
                if (usersBean == null) {
                    return;
                }
                mPersonUserName.setText(usersBean.getNickname());
                // A missing follower count is shown as "0人关注" rather than "null人关注".
                if (usersBean.getPassiveFollowCount() == null) {
                    mLikeUserNumber.setText("0" + "人关注");
                } else {
                    mLikeUserNumber.setText(usersBean.getPassiveFollowCount() + "人关注");
                }

                // Relation state 1 marks the button selected with "已关注". Any other non-null state
                // shows "+关注", and null leaves the button untouched. onClick later reads this
                // selected flag.
                if (null != usersBean.getRelationState()) {
                    if (usersBean.getRelationState() == 1) {
                        mPersonFocusBut.setSelected(true);
                        mPersonFocusBut.setText("已关注");
                    } else {
                        mPersonFocusBut.setSelected(false);
                        mPersonFocusBut.setText("+关注");
                    }
                }
                GlideUtils.getInstance().loadImage(getContext(), mPersonUserImg, usersBean.getAvatar(), R.drawable.app_logo);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    /**
     * Builds the tab strip: one icon-and-text title per entry in mList, plus a rounded underline
     * in the selected colour.
     */
    private void initVpIn() {
        mViewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setPadding(0, 0, 0, 0);
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSkimOver(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mList, so getTitleView only receives indexes 0 to 2.
                return mList == null ? 0 : mList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ImageAndTextViewTitleView simplePagerTitleView = new ImageAndTextViewTitleView(context);
                simplePagerTitleView.setText(mList.get(index));
                // mImgList is indexed with the same tab index. Adding a fourth title without a
                // fourth image would throw ArrayIndexOutOfBoundsException here.
                simplePagerTitleView.setTitleImg(mImgList[index]);
                simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.select_normal70_color));
                simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.tab_select));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title only moves the pager. The strip's highlight then
                        // follows through the ViewPagerHelper binding below.
                        mViewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setYOffset(UIUtil.dip2px(context, 5));
                // In wrap-content mode the line spans the title's content. The negative x offset
                // stretches it about 2dp past each side.
                indicator.setXOffset(UIUtil.dip2px(context, -2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 4));
                indicator.setColors(mContext.getResources().getColor(R.color.tab_select));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding forwards page scrolls and selections to the indicator, so swiping the pager also
        // moves the underline.
        ViewPagerHelper.bind(mIndicator, mViewPager);

    }

    @OnClick({2131296378, 2131297045, 2131297041})
    public void onClick(View view) {
        // Each branch except the login check falls through to the tracking call at the end. The
        // login check tracks before returning, so every click is tracked once.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.person_focus_but:
                if (User.getInstance().needToLogin(this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // The request targets the profile's user id.
                map.put("relationUserId", mUerId);

                //查看他人信息：关注取消关注 relationType
                //1:未关注，点击后“关注”
                //4:已关注，点击后“取消关注”
                if (mPersonFocusBut.isSelected()) {
                    map.put("relationType", 4);
                } else {
                    map.put("relationType", 1);
                }
                // The callback reads relationType back from the same map. The cast to int unboxes
                // the Integer stored just above.
                ApiHelper.getInstance().getRelation(this, map, new ApiCallBack() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        // The button follows the relation type that was sent, once the server
                        // accepts it. On failure it keeps its old state and text.
                        if ((int) map.get("relationType") == 4) {
                            mPersonFocusBut.setSelected(false);
                            mPersonFocusBut.setText("+关注");
                        } else {
                            mPersonFocusBut.setSelected(true);
                            mPersonFocusBut.setText("已关注");
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
                break;
        }
        // Tracking for the back and follow branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
