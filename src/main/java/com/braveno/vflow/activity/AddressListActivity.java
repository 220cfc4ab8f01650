/*
 * Shows the user's saved shipping addresses and lets the user pick, delete, edit or mark one as
 * default, then returns the pick to the caller as the "addressBean" result. Every onResume reloads
 * the list from the server, so changes made in AddressActivity show up on return. Each load
 * restores the selection from the passed-in address, or else from the entry flagged as default,
 * and a lone entry is always selected. The click handlers share mListBeanList and addressId, and
 * the returned result is whatever addressId holds.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.AddressAdapter;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.impl.ApiListCallBack;
import com.braveno.vflow.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  @BindView(R.id.user_address)
  Button userAddress;
  private View mFootView;
  private AddressAdapter mAdapter;
  private TextView mSetAddress;
  //传递过来的数据，之前设置过的
  private AddressBean addressId;
  /**
   * The "type" extra, or -1 when it is absent. A value of 0 makes the bottom button open the add
   * screen instead of returning a choice.
   */
  private int mType;
  /**
   * The last list loaded from the server and passed to the adapter. It stays null until the first
   * successful load, and the item handlers and updateAddress iterate it.
   */
  private List<AddressBean> mListBeanList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.address_list_activity;
  }

  @Override
  protected void initView() {
    compatStatusBar(true);
    mTvTitle.setText(R.string.shipping_address);
    // The earlier choice from the caller, which may be null. Later it tracks the currently
    // selected entry.
    addressId = (AddressBean) getIntent().getSerializableExtra("addressBean");
    mType = getIntent().getIntExtra("type",-1);
    mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
    // The footer is inflated without a parent. Its add-address link gets its text and enabled
    // state from setFoot after each load.
    mFootView = LayoutInflater.from(this).inflate(R.layout.address_foot,null,false);
    mSetAddress = mFootView.findViewById(R.id.add_address);
    if (mAdapter == null) {
      mAdapter = new AddressAdapter(mContext);
      mRecycleView.setAdapter(mAdapter);
      // A change duration of 0 makes notifyDataSetChanged after a selection redraw rows without a
      // cross-fade.
      mRecycleView.getItemAnimator().setChangeDuration(0);
    }
    mAdapter.addFooterView(mFootView);

    mSetAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(AddressListActivity.this, AddressActivity.class);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view,final int position) {
        switch (view.getId()){
          case R.id.checkbox_img:
            // Only one entry can be selected. Every entry is cleared first, then only the tapped
            // one is marked and remembered as addressId, which the bottom button returns.
            for (AddressBean addressBean : mListBeanList) {
              addressBean.setSelect(false);
            }
            AddressBean addressBean = mListBeanList.get(position);
            addressId = addressBean;
            addressId.setSelect(true);
            mAdapter.notifyDataSetChanged();
            break;
          case R.id.delect:
            // Deletes by server id. The list refreshes only after the server confirms, through
            // delect's success callback.
            delect(mListBeanList.get(position).getId());
            break;
          case R.id.revisd:
            Intent intent = new Intent(AddressListActivity.this, AddressActivity.class);
            // Passes the tapped entry under the same "addressBean" key. No result is awaited,
            // because onResume reloads the list on return.
            intent.putExtra("addressBean",mListBeanList.get(position));
            startActivity(intent);
            break;
          case R.id.set_normal:
            updateAddress(mListBeanList.get(position));
            break;
          default:
            break;
        }
      }
    });
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, both the first one and each return from AddressActivity.
    getDataList();
  }

  private void getDataList() {
    Map<String,Object> mMap = new HashMap<>();
    // A failed load does nothing, so the previous list and footer stay as they were.
    ApiHelper.getInstance().querUserAddress(this, mMap, new ApiListCallBack<AddressBean>() {
      @Override
      public void onSuccess(BaseListEntity<List<AddressBean>> baseListEntity) {
        mListBeanList = baseListEntity.getData();
        setFoot(mListBeanList);
        if (ListUtils.isNotEmpty(mListBeanList)) {
          for (AddressBean addressBean : mListBeanList) { //看是否已经选择了地址
            // A passed-in address counts as a choice only when its province is non-empty. Matching
            // is then by id, and addressId is swapped for the fresh server object. Example: if id
            // 7 was passed in with a province, only the entry with id 7 is selected, even when
            // another entry is the default.
            if (addressId != null && !StringUtil.isEmpty(addressId.getProvince())) {//已经选择默认地址
              if (addressBean.getId().equals(addressId.getId())) {
                addressBean.setSelect(true);
                addressId = addressBean;
              }
            } else {//未选择默认地址
              // When there is no valid choice, each entry with default status 1 is selected. If
              // several carried 1, all would be marked and addressId would end on the last of
              // them.
              if (addressBean.getDefualtStutas() == 1) {
                addressBean.setSelect(true);
                addressId = addressBean;
              }
            }
          }

          // A single entry is always selected, overriding the matching above.
          if (mListBeanList.size() == 1) {
            AddressBean addressBean = mListBeanList.get(0);
            addressBean.setSelect(true);
            addressId = addressBean;
          }
        }

        mAdapter.setNewData(mListBeanList);
      }

      @Override
      public void onFail(String code, String message) {

      }
    });
  }

  private void delect(int id) {
    Map<String,Object> mMap = new HashMap<>();
    mMap.put("id",id);
    ApiHelper.getInstance().deleteUserAddress(this, mMap, new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity baseEntity) {
        getDataList();
      }

      @Override
      public void onFail(String code, String message) {

      }
    });
  }

  /**
   * A non-empty list enables the footer link, and the button's text switches to the one for
   * returning a choice. An empty list disables the link, gives it the not_address colour and
   * switches the button to adding.
   */
  private void setFoot(List<AddressBean> listBeanList) {
    if (ListUtils.isNotEmpty(listBeanList)) {
      mSetAddress.setText("+新增地址");
      userAddress.setText("使用地址");
      mSetAddress.setEnabled(true);
      mSetAddress.setTextColor(getResources().getColor(R.color.exchange_blue));
    } else {
      mSetAddress.setText("暂无地址");
      userAddress.setText("添加地址");
      mSetAddress.setEnabled(false);
      mSetAddress.setTextColor(getResources().getColor(R.color.not_address));
    }
    // Type 0 overrides the button text whatever the list holds, which matches onClick, where type
    // 0 never returns a choice.
    if (mType == 0) {
      userAddress.setText("添加地址");
    }
  }

  //设为默认地址
  private void updateAddress(final AddressBean addressBean) {
    Map<String,Object> mMap = new HashMap<>();
    mMap.put("defaultStutas",1);
    mMap.put("id",addressBean.getId());
    ApiHelper.getInstance().addOrUpdateAddress(this, mMap, new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity baseEntity) {
        // After the server accepts, only the local flags change: every entry is set to 0 and the
        // tapped one to 1. Nothing is reloaded, so the current selection is untouched.
        for (AddressBean bean : mListBeanList) {
          bean.setDefualtStutas(0);
        }
        addressBean.setDefualtStutas(1);
        mAdapter.notifyDataSetChanged();
      }
      @Override
      public void onFail(String code, String message) {

      }
    });
  }
  /**
   * Only the iv_left and user_address ids have cases. A click on any other bound view just reaches
   * the analytics call.
   */
  @OnClick({2131297553, R.id.iv_left, 2131297595})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_left:
      // Back with an empty list reports RESULT_OK with a null "addressBean". Otherwise it finishes
      // without setting a result here.
      if(ListUtils.isEmpty(mListBeanList)){
        addressId = null;
        Intent intent = getIntent();
        intent.putExtra("addressBean",addressId);
        setResult(RESULT_OK, intent);
      }
        finish();
        break;
      case R.id.user_address:
        // Returns addressId through the launching intent. It can still be null, for example when
        // several entries exist, none is default and none was passed in.
        if (ListUtils.isNotEmpty(mListBeanList) && mType != 0) {
          Intent intent = getIntent();
          intent.putExtra("addressBean",addressId);
          setResult(RESULT_OK, intent);
          finish();
        } else {
          // With an empty list or type 0, the editor opens and this screen stays; onResume reloads
          // the list on return.
          Intent intent = new Intent(this, AddressActivity.class);
          startActivity(intent);
        }
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
