/*
 * Consent dialog whose agreements come from an AuthorizeConfigRespDto. initData shows the config's
 * toast text and parses a JSON list of Agreement with Gson, pointing every entry at the config's
 * h5Url before building the links. Confirming with the agree checkbox selected sends the config's
 * selfProductNo to userSignAgreement. Success notifies the OnClickCallBack and dismisses the
 * dialog; failure does nothing.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NoticeSelfDialog extends BaseDialog {

  @BindView(R.id.tv_policy)
  TextView tvPolicy;
  @BindView(R.id.agree_type)
  ImageView mAgreeType;
  @BindView(R.id.tv_content)
  TextView tv_content;

  private List<Agreement> mList = new ArrayList<>();
  private Context mContext;
  private AuthorizeConfigRespDto mServiceAgreement;

  public NoticeSelfDialog(Context context,AuthorizeConfigRespDto serviceAgreement){
    super(context, R.style.NormalDialog);
    mContext = context;
    mServiceAgreement=serviceAgreement;
  }

  @Override
  protected void initData() {
    tvPolicy.setHighlightColor(reference.get().getResources().getColor(R.color.white));

    // A null config leaves the content and policy views with their layout text; agreeService makes
    // the same check before sending.
    if(mServiceAgreement==null){
      return;
    }
    tv_content.setText(mServiceAgreement.getAuthorizeToast());

    String listJson = mServiceAgreement.getDataAuthorizeAgreement();
    // A null or empty JSON string means no links are built.
    if (TextUtils.isEmpty(listJson)){
      return;
    }

    try {
       // The TypeToken keeps the generic element type, so Gson builds Agreement objects rather
       // than untyped maps.
       Type type=new TypeToken<List<Agreement>>() {}.getType();

       mList =new Gson().fromJson(listJson,type);

       // Every parsed entry gets the same h5Url, replacing any url the JSON carried.
       for(Agreement agreement : mList){
         agreement.setUrl(mServiceAgreement.getH5Url());
       }

       tvPolicy.setText(StringUtil.setTextView(mList,tvPolicy, (Activity) mContext));

    } catch (Exception e){
      e.printStackTrace();
    }
  }

  @OnClick({R.id.agree_type, R.id.tv_ok, R.id.tv_close})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_close:
        dismiss();
        break;
      case R.id.tv_ok:
        // Same consent gate as in the confirm path: an unselected box shows a toast, tracks the
        // click and returns early.
        if (!mAgreeType.isSelected()) {
          ToastMaker.show("请阅读并同意相关协议");
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        agreeService();
        break;
      case R.id.agree_type:
        mAgreeType.setSelected(!mAgreeType.isSelected());
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * 同意协议
   */
  private void agreeService() {

    if(mServiceAgreement==null){
      return;
    }

    ApiHelper.getInstance().userSignAgreement(mServiceAgreement.getSelfProductNo(),new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity entity) {
        // The callback runs before dismiss, so the caller learns of the signed agreement while the
        // dialog still exists.
        if (mCallBack != null) {
          mCallBack.onOk();
        }
        dismiss();
      }

      @Override
      public void onFail(String code, String msg) {

      }
    });
  }

  @Override
  protected void initView() {
    Window dialogWindow = getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    // The width is the screen width minus dip2px of 32, centered, with the height wrapping the
    // content.
    dialogWindow.setLayout(ScreenUtils.getScreenWidth(reference.get()) - ScreenUtils.dip2px(reference.get(), 32), ViewGroup.LayoutParams.WRAP_CONTENT);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.noyice_dialog;
  }

  private OnClickCallBack mCallBack;

  public void setCallBack(OnClickCallBack callBack) {
    mCallBack = callBack;
  }

  public interface OnClickCallBack {
    void onOk();
  }
}
