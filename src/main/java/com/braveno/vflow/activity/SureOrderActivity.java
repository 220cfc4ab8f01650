/*
 * Shows a confirm-order screen for one prize and submits its redemption. initView reads the goods
 * id, the lottery id and a mode flag from the launching intent. Each onResume calls getCommodity,
 * which loads the prize detail and, for prize types other than 1, the default address through
 * getAddress. The chosen address lives in mAddressBean; getAddress or onActivityResult fills it
 * after the address screens return, and sure() reads it. sure() sends either the lottery address
 * request or the prize exchange request, chosen by the mode flag, then opens the success screen or
 * asks for membership or identity checks.
 */
package com.braveno.vflow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.sdk.utils.StringUtil;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.bean.CertificationDetailRespDtoBean;
import com.braveno.vflow.bean.ExchangeGoodsAddressBean;
import com.braveno.vflow.bean.ExchangeGoodsBean;
import com.braveno.vflow.bean.PrizeDetailBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.dialog.SelectVipTypeDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.view.RoundedImageView;
import com.braveno.vflow.view.ToastMaker;

import java.util.HashMap;
import java.util.Map;

public class SureOrderActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView             mTvTitle;
    @BindView(R.id.address_text)
    TextView             mAddressText;
    @BindView(R.id.receiver_text)
    TextView             mReceiverText;
    @BindView(R.id.receiver_img)
    ImageView            mReceiverImg;
    @BindView(R.id.address_layout)
    RelativeLayout       mAddressLayout;
    @BindView(R.id.commodity_img)
    RoundedImageView     mCommodityImg;
    @BindView(R.id.commodity_name)
    TextView             mCommodityName;
    @BindView(R.id.right_img)
    ImageView            mRightImg;
    @BindView(R.id.commodity_price)
    TextView             mCommodityPrice;
    @BindView(R.id.reduce_order)
    ImageView            mReduceOrder;
    @BindView(R.id.order_number)
    EditText             mOrderNumber;
    @BindView(R.id.add_order)
    ImageView            mAddOrder;
    @BindView(R.id.order_layout)
    RelativeLayout       mOrderLayout;
    @BindView(R.id.confirm_add)
    Button               mConfirmAdd;
    /**
     * Address used for the order. If it is null or has no province, no address is chosen;
     * getCommodity tests this before fetching the default, and sure() tests it before sending
     * shippingAddressId.
     */
    private AddressBean  mAddressBean;
    private String       mGoodsId;
    /**
     * Mode flag. initView replaces the "0" default with the isFullAddress extra, which is null
     * when that extra is absent. Only the exact value "1" selects the lottery address request in
     * sure().
     */
    private String       mType = "0";
    /**
     * Sent as the id of the lottery address request, and read only when mType is "1".
     */
    private String       lotteryId;
    /**
     * Prize loaded by getCommodity. It stays null until that request succeeds, and sure() sends
     * nothing while it is null.
     */
    private PrizeDetailBean mPrizeDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sure_order_activity;
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.sure_order);
        mGoodsId = getIntent().getStringExtra("goodsId");
        lotteryId = getIntent().getStringExtra("lotteryId");
        mType = getIntent().getStringExtra("isFullAddress");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the address picker, so the prize is
        // reloaded each time. When the picker returned no address, this reload fetches the default
        // address again.
        getCommodity();
    }

    @OnClick({R.id.iv_left, R.id.address_layout, R.id.confirm_add, R.id.reduce_order, R.id.add_order, R.id.order_layout})
    public void onClick(View view) {
        // Fast repeat taps are dropped, but they are still reported to the tracking helper before
        // returning, as the normal path does at the end.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.address_layout:
                Intent intent;
                // A visible receiver hint means no address is shown, so the add-address screen
                // opens. Otherwise the address list opens with the current address passed in.
                if (mReceiverText.getVisibility() == View.VISIBLE) {
                    intent = new Intent(SureOrderActivity.this, AddressActivity.class);
                } else {
                    intent = new Intent(SureOrderActivity.this, AddressListActivity.class);
                    intent.putExtra("addressBean", mAddressBean);
                }
                // The request code must match the case in onActivityResult.
                startActivityForResult(intent, C.START_GET_ADDRESS);
                break;
            case R.id.confirm_add:
                sure();
                break;
            case R.id.order_layout:
                // Prize type 1 has no product page. Other types open the web detail page for
                // mGoodsId with the detail flag set.
                if (mPrizeDetailBean.getPrizeType() != 1) {
                    startWebView(URLConfig.PRODUCT_DETAILS + "?goodsId=" + mGoodsId + "&isDetail=1", "");
                }
                break;
            // reduce_order and add_order reach this case and do nothing here.
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 获取默认地址
     */
    public void getAddress() {
        // The result replaces mAddressBean even when it is null or has no province. The text is
        // filled only when a province is present, but the address row is shown on every success. A
        // failure leaves the screen unchanged.
        ApiHelper.getInstance().queryDefualtAddress(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity data) {
                mAddressBean = (AddressBean) data.getData();

                if (mAddressBean != null && !StringUtil.isEmpty(mAddressBean.getProvince())) {
                    mAddressText.setText(mAddressBean.getName() + "\n" + mAddressBean.getMobile() + "\n" +
                            StringUtil.subAddress(mAddressBean.getProvince()) + "/" +
                            StringUtil.subAddress(mAddressBean.getCity()) + "/" +
                            StringUtil.subAddress(mAddressBean.getArea()) + "  " + mAddressBean.getDetailAddress());
                    mReceiverText.setVisibility(View.GONE);
                }
                mAddressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(String errorCode, String msg) {

            }
        });
    }

    /**
     * 获取商品
     */
    public void getCommodity() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a goods id no request is sent, and the screen stays as laid out.
        if (StringUtil.isEmpty(mGoodsId)) {
            return;
        }
        params.put("id", mGoodsId);
        ApiHelper.getInstance().prizeDetail(this, params, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity data) {
                mPrizeDetailBean = (PrizeDetailBean) data.getData();
                if (mPrizeDetailBean != null) {
                    // Type 1 needs no shipping address: the address row is hidden and the default
                    // address is never fetched. Otherwise the default is fetched only while no
                    // address with a province is held, so a picked address stays.
                    if (mPrizeDetailBean.getPrizeType() == 1) {
                        mAddressLayout.setVisibility(View.GONE);
                        mRightImg.setVisibility(View.GONE);
                    } else if (mAddressBean == null || StringUtil.isEmpty(mAddressBean.getProvince())) {
                        getAddress();
                    }
                    // The image, name and order row are filled for every prize type. Only the
                    // address row depends on the type.
                    GlideUtils.getInstance().loadImage(getContext(), mCommodityImg, mPrizeDetailBean.getOpenImgUrl());
                    mCommodityName.setText(mPrizeDetailBean.getPrizeName());
                    mOrderLayout.setVisibility(View.VISIBLE);
                    // A null or zero price shows an empty label. A price of 200 shows as "200"
                    // followed by the currency suffix.
                    if (mPrizeDetailBean.getCurrentPrize() != null && mPrizeDetailBean.getCurrentPrize() != 0) {
                        mCommodityPrice.setText(mPrizeDetailBean.getCurrentPrize() + "鲸币");
                    } else {
                        mCommodityPrice.setText("");
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {

            }
        });
    }


    /**
     * 兑换奖品
     */
    public void sure() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Nothing is sent until getCommodity has loaded the prize.
        if (mPrizeDetailBean == null) {
            return;
        }

        // An address without a province counts as missing. For prize types other than 1 the user
        // is asked to pick one; type 1 goes on without shippingAddressId.
        if (mAddressBean == null || StringUtil.isEmpty(mAddressBean.getProvince())) {
            if (mPrizeDetailBean.getPrizeType() != 1) {
                ToastMaker.show("请选择收货地址");
                return;
            }
        } else {
            params.put("shippingAddressId", mAddressBean.getId());
        }
        // Mode "1" submits the lottery record id together with the address. Any other value, null
        // included, redeems the prize by its id.
        if ("1".equals(mType)) {
            params.put("id", lotteryId);
            ApiHelper.getInstance().fullGoodsAdress(SureOrderActivity.this, params, new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity response) {
                    ExchangeGoodsAddressBean exchangeGoodsAddressBean = (ExchangeGoodsAddressBean) response.getData();
                    // A null body, a non-zero res or a null receiveType all lead to the success
                    // screen with type 1, and this screen then closes.
                    if (exchangeGoodsAddressBean == null || exchangeGoodsAddressBean.getRes() != 0 ||
                            exchangeGoodsAddressBean.getReceiveType() == null) {
                        Intent intent = new Intent(getContext(), SuccessfulRedemptionActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // receiveType 1 asks for membership and 3 asks for identity checks. Any other
                    // value leaves the screen as it is, so the user can tap confirm again.
                    if (exchangeGoodsAddressBean.getReceiveType() == 1) {
                        ToastMaker.show("请开通会员");
                        // 创建一个Dialog对象
                        SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext()) ;
                        dialog.show();
                    } else  if (exchangeGoodsAddressBean.getReceiveType() == 3 ) {
                        ToastMaker.show("请先进行身份认证");
                        CertificationDetailRespDtoBean model = User.getInstance().getUsersBean()
                                .getCertificationDetailRespDto();
                        // Card status is checked before basic profile status, so only the first
                        // unmet step opens its web page. With no certification record, nothing
                        // opens after the toast.
                        if (model != null) {
                            if (model.getCardStatus() != 1) {
                                RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                            } else if (model.getBaseStatus() != 1) {
                                ToastMaker.show("帐号未认证!");
                                RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);

                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String msg) {
                }
            });

        } else {
            params.put("prizeId", mPrizeDetailBean.getId());
            ApiHelper.getInstance().exchangeGoods(SureOrderActivity.this, params, new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity response) {
                  ExchangeGoodsBean exchangeGoodsBean =  (ExchangeGoodsBean) response.getData();
                    // A returned order number marks success and opens the success screen with type
                    // 0. Without one, exchangeNoReason "1" or "2" picks the membership or identity
                    // prompt, and other reasons show nothing.
                    if (!StringUtil.isEmpty(exchangeGoodsBean.getOrderNo())) {
                        Intent intent = new Intent(getContext(), SuccessfulRedemptionActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                    } else {
                        if ("1".equals(exchangeGoodsBean.getExchangeNoReason())) {
                            ToastMaker.show("请开通会员");
                            // 创建一个Dialog对象
                            SelectVipTypeDialog dialog = new SelectVipTypeDialog(getContext()) ;
                            dialog.show();
                        } else  if ("2".equals(exchangeGoodsBean.getExchangeNoReason()) ) {
                            ToastMaker.show("请先进行身份认证");
                            CertificationDetailRespDtoBean model = User.getInstance().getUsersBean()
                                    .getCertificationDetailRespDto();
                            // Same card-then-profile order as in the lottery branch.
                            if (model != null) {
                                if (model.getCardStatus() != 1) {
                                    RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                                } else if (model.getBaseStatus() != 1) {
                                    ToastMaker.show("帐号未认证!");
                                    RemindWebViewActivity.loadWeb(getContext(), URLConfig.USER_INFO, "基础资料", true);

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String msg) {
                }
            });

        }
    }



    /**
     * The request code is matched to the address pick started from onClick. Android calls this
     * before onResume, which then reloads the prize.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case C.START_GET_ADDRESS:
                // A cancelled pick keeps the current address and text.
                if (resultCode == Activity.RESULT_OK) {
                    mAddressBean = (AddressBean) intent.getSerializableExtra("addressBean");
                    // A null address resets the row to the empty hint and shows the receiver text,
                    // so the next tap on the row opens the add-address screen.
                    if (mAddressBean == null) {
                        mAddressText.setText("");
                        mAddressText.setHint("暂无收货地址");
                        mReceiverText.setVisibility(View.VISIBLE);
                    } else {
                        mAddressText.setText(mAddressBean.getName() + "\n" + mAddressBean.getMobile() + "\n" +
                                StringUtil.subAddress(mAddressBean.getProvince()) + "/" +
                                StringUtil.subAddress(mAddressBean.getCity()) + "/" +
                                StringUtil.subAddress(mAddressBean.getArea()) + "  " + mAddressBean.getDetailAddress());
                        mReceiverText.setVisibility(View.GONE);
                    }
                }
        }
    }
}
