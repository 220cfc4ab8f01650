/*
 * Bottom-sheet dialog for choosing and buying a membership card. The constructor binds the views
 * and starts loading the card list. The first card becomes the current choice and fills the title,
 * description and agreement links. Tapping another card in the horizontal list replaces
 * mVipTypeBean and refreshes those views. The pay button needs the agreement checkbox (the
 * selected state of iv_status) to be on, records a click point, then buyMember places the order.
 * The returned pay URL opens either the Alipay app or an in-app web page, after which the dialog
 * closes.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.util.AppUtils;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.ListUtils;
import com.braveno.utils.UrlUtil;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.NewVipMoneyAdapter;
import com.braveno.vflow.bean.BuyMemberBean;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.MemberCard;
import com.braveno.vflow.bean.MemberPactReqDtoBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.manager.ClickableSpanManager;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.SpacesItemDecoration;
import com.braveno.vflow.view.ToastMaker;
import com.braveno.vflow.activity.RemindWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectVipDialog implements View.OnClickListener, NewVipMoneyAdapter.ItemClickListener {

  public static final int COUPON_SELECT = 1666;
  public static final int MSG_TIME = 100;
  public static final int MSG_TIME_ONCE = 1000;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  @BindView(R.id.vip_hint_text)
  TextView mVipHintText;
  @BindView(R.id.tv_other)
  TextView mTvOther;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_content)
  TextView mTvContent;
  @BindView(R.id.tv_money)
  TextView mTvMoney;
  @BindView(R.id.iv_status)
  ImageView mIvStatus;
  @BindView(R.id.layout_pay)
  LinearLayout mLayoutPay;
  public long mCount = 30 * 60;
  private String vipProtocol = "《XX协议》";
  private NewVipMoneyAdapter mMoneyAdapter;
  private List<MemberCard> mList = new ArrayList<>();
  /**
   * Current card, shared by the list, the text views and buyMember; it stays null until the list
   * loads, and buyMember sends nothing while it is null.
   */
  private MemberCard mVipTypeBean;
  private int mTotal = 0;
  private CouponBean mCouponBean;
  private int mPosition;
  private WeakReference<Activity> reference;
  private View mView;
  private Dialog dialog;
  protected LoadingToastDialog loadingDialog;

  public SelectVipDialog(Activity context) {
    reference = new WeakReference<>(context);
    mView = LayoutInflater.from(reference.get())
        .inflate(R.layout.dialog_select_vip, null);
    dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
    // Must run before any @BindView field is used; mRecycleView is set up right below and used in
    // the load callback.
    ButterKnife.bind(this, mView);
    loadingDialog = new LoadingToastDialog(reference.get(), false);
    dialog.setContentView(mView);
    dialog.setCanceledOnTouchOutside(true);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setLayout(-1, -2);
    LinearLayoutManager layoutManager = new LinearLayoutManager(reference.get());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecycleView.setLayoutManager(layoutManager);
    // The request starts inside the constructor, so the cards may arrive before or after show;
    // until then the pay button finds no card.
    getVipList();

    try {
//      添加神策
      SensorsDataAPI.sharedInstance().setViewProperties(mLayoutPay, new JSONObject().put("content", "pay_vip_one"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 会员列表
   */
  public void getVipList() {
    Map<String, Object> params = new HashMap<>();
    ApiHelper.getInstance().getVipList(params, new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity entity) {
        try {
          // Unchecked cast. Any exception in this block is caught and printed, which leaves the
          // dialog without cards.
          List<MemberCard> beanList = (List<MemberCard>) entity.getData();
          if (ListUtils.isNotEmpty(beanList)) {
            mList = beanList;
            // Only the reference is set here; the card's select flag keeps whatever value the
            // response gave, so the initial highlight comes from the data.
            mVipTypeBean = beanList.get(0);
            //配置适配器
            mMoneyAdapter = new NewVipMoneyAdapter(reference.get(), mList);
            mRecycleView.setAdapter(mMoneyAdapter);
            // Each successful load adds one more decoration to the RecyclerView.
            mRecycleView.addItemDecoration(new SpacesItemDecoration(8));
            mMoneyAdapter.setOnItemClickListener(SelectVipDialog.this);
            if (mVipTypeBean != null && mVipTypeBean.getMember() != null) {
              mTvTitle.setText(mVipTypeBean.getMember().getMemberName());
              mTvContent.setText(mVipTypeBean.getMember().getMemberDesc());
              initEvent(mVipTypeBean.getMember().getMemberPactReqDtoList());
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFail(String code, String msg) {

      }
    });
  }

  /**
   * 购买会员
   */
  public void buyMember() {
    Map<String, Object> params = new HashMap<>();
    if (mVipTypeBean == null) {
      return;
    }
    params.put("memberCardCode", mVipTypeBean.getCardCode());
    params.put("memberName", mVipTypeBean.getCardName());
    //payPriceType:“1” 表示真实付款金额  payPriceType:“2”表示首开价
    params.put("payAmount",
        mVipTypeBean.getFirstOpen() == 1 ? mVipTypeBean.getTruePrice().getFirstBuyPrice()
            : mVipTypeBean.getTruePrice().getPrice());
    params.put("payPriceType", mVipTypeBean.getFirstOpen() == 1 ? 2 : 1);
    ApiHelper.getInstance().buyMember(params, new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity entity) {
        //这里可能存在崩溃没有捕获处理
        BuyMemberBean memberBean = (BuyMemberBean) entity.getData();
        // Any URL containing "alipay" goes to the Alipay app. Everything else, including an empty
        // URL, opens in RemindWebViewActivity after UrlUtil.parseUrl.
        if (StringUtil.isNotEmpty(memberBean.getPayUrl()) && memberBean.getPayUrl().contains("alipay")) {
          jumpAlipays(memberBean.getPayUrl());
        } else if (reference != null) {
          RemindWebViewActivity.loadWeb(reference.get(), UrlUtil.parseUrl(memberBean.getPayUrl()), "", "", true);
        }
        // Closes the sheet after either route.
        dismiss();
      }

      @Override
      public void onFail(String code, String msg) {

      }
    });
  }

  /**
   * Builds the agreement line as the resource prefix followed by each fileDesc in 《》, then puts a
   * link span and a colour span over each bracketed title. Example: titles "A" and "BC" give
   * prefix + "《A》《BC》"; the "BC" spans start at indexOf("《BC》") and cover 2 + 2 = 4 chars,
   * brackets included. indexOf finds the first match, so two pacts with the same title both get
   * spans on the first copy.
   */
  private void initEvent(List<MemberPactReqDtoBean> memberPactReqDtoBeans) {

    // A null or empty list returns early and leaves the previous card's agreement text in place.
    if (ListUtils.isEmpty(memberPactReqDtoBeans)) {
      return;
    }
    StringBuffer text = new StringBuffer(
        reference.get().getResources().getString(R.string.agree_member_service_agreement));
    for (MemberPactReqDtoBean memberPactReqDtoBean : memberPactReqDtoBeans) {
      text.append("《" + memberPactReqDtoBean.getFileDesc() + "》");
    }
    String protocol = text.toString();

    SpannableString spannableString = new SpannableString(protocol);
    for (MemberPactReqDtoBean memberPactReqDtoBean : memberPactReqDtoBeans) {
      int indexUser = protocol.indexOf("《" + memberPactReqDtoBean.getFileDesc() + "》");
      spannableString.setSpan(
          new ClickableSpanManager(memberPactReqDtoBean.getFileDesc(),
              memberPactReqDtoBean.getDomain() + memberPactReqDtoBean.getFileUrl(),
              reference.get()), indexUser, indexUser + memberPactReqDtoBean.getFileDesc().length() + 2,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // UnderlineSpan is used only to recolour the title with tab_select; it turns the underline
      // off.
      spannableString.setSpan(new UnderlineSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setColor(reference.get().getResources().getColor(R.color.tab_select));
          ds.setUnderlineText(false);
        }
      }, indexUser, indexUser + memberPactReqDtoBean.getFileDesc().length() + 2,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    // Without LinkMovementMethod the clickable spans would not receive taps.
    mVipHintText.setMovementMethod(LinkMovementMethod.getInstance());
    mVipHintText.setText(spannableString);
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }


  @OnClick({R.id.layout_pay, R.id.iv_status,})
  @Override
  public void onClick(View view) {
    // A fast repeat tap is still tracked but does nothing else.
    if (DoubleClickUtils.isFastDoubleClick()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    switch (view.getId()) {
      case R.id.layout_pay:
        // Paying is blocked with a toast until iv_status has been toggled on.
        if (!mIvStatus.isSelected()) {
          ToastMaker.show("请仔细阅读并勾选会员服务协议");
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        }
        if (mVipTypeBean != null) {
          MyTaskUtil.addAppClickPoint(mLayoutPay, "member_level_native", "",
              "", "app_native", "", "pop-up", "", mVipTypeBean.getCardName(),
              mVipTypeBean.getFirstOpen() == 1 ? mVipTypeBean.getTruePrice().getFirstBuyPrice()
                  : "" + mVipTypeBean.getTruePrice().getPrice());
        }

        buyMember();
        break;
      case R.id.iv_status:
        // Each tap flips the agreement checkbox.
        mIvStatus.setSelected(!mIvStatus.isSelected());
        break;
      default:
        break;
    }
    // Each path that is not an early return ends here with the tracking call; the early returns
    // track before they return.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onItemClick(int position) {
    JLog.d("点击了条目 ---- " + position);
    // Clears the flag on every other card, then sets it on the tapped one. Example: with 3 cards
    // and a tap on 2, cards 0 and 1 become false and card 2 becomes true.
    for (int i = 0; i < mList.size(); i++) {
      if (i != position) {
        mList.get(i).setSelect(false);
      }
    }
    mVipTypeBean = mList.get(position);
    if (mVipTypeBean != null) {
      mVipTypeBean.setSelect(true);
      mPosition = position;
      mMoneyAdapter.notifyData(mList);
    }
    if (mVipTypeBean != null && mVipTypeBean.getMember() != null) {
      mTvTitle.setText(mVipTypeBean.getMember().getMemberName());
      mTvContent.setText(mVipTypeBean.getMember().getMemberDesc());
      initEvent(mVipTypeBean.getMember().getMemberPactReqDtoList());
    }
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private void jumpAlipays(String payCode) {
    // If the app is missing, only a toast is shown; there is no web fallback.
    if (AppUtils.isAliPayInstalled(reference.get())) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        try {
          // The pay URL is URL-encoded as the qrcode query parameter of the app scheme. UTF-8 is
          // always supported by Java, so the catch does not run in practice.
          uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode="
              + URLEncoder.encode(payCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        // Added to the intent before the app is launched from the activity reference.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        // Any exception from launching, such as no app handling the URI, is caught and printed.
        reference.get().startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      ToastMaker.show("请先安装支付宝，再继续完成支付");
    }
  }
}
