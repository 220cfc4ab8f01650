/*
 * Agreement-consent dialog built on BaseDialog. initView sizes the window, and initData fills in
 * the notice text and a linked list of agreements. onClick handles close, the agree checkbox and
 * the confirm button. Confirming requires the checkbox to be selected; it then calls the
 * agreeService API and, on success, notifies the OnClickCallBack and dismisses the dialog.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.ScreenUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

public class NoticeDialog extends BaseDialog {

  @BindView(R.id.tv_policy)
  TextView tvPolicy;
  @BindView(R.id.agree_type)
  ImageView mAgreeType;
  @BindView(R.id.tv_content)
  TextView tv_content;

  private List<Agreement> mList = new ArrayList<>();
  private Context mContext;
  private ServiceAgreement mServiceAgreement;

  public NoticeDialog(Context context,ServiceAgreement serviceAgreement){
    super(context, R.style.NormalDialog);
    mContext = context;
    mServiceAgreement=serviceAgreement;
  }

  @Override
  protected void initData() {
    // Tapped link text in tvPolicy is highlighted in white instead of the default highlight color.
    tvPolicy.setHighlightColor(reference.get().getResources().getColor(R.color.white));
    tv_content.setText(mServiceAgreement.getImportantTips());


    List<Agreement> userAgreementRespDtoList = mServiceAgreement.getUserAgreementRespDtoList();
    // Links are built only when the list is non-empty; otherwise tvPolicy keeps its layout text.
    if(ListUtils.isNotEmpty(userAgreementRespDtoList)){

      mList = userAgreementRespDtoList;
      // The cast requires the dialog to be created with an Activity context; any other context
      // throws ClassCastException here.
      tvPolicy.setText(StringUtil.setTextView(userAgreementRespDtoList,tvPolicy, (Activity) mContext));
    }



  }

  @OnClick({R.id.agree_type, R.id.tv_ok, R.id.tv_close})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_close:
        dismiss();
        break;
      case R.id.tv_ok:
        // The agree image's selected state is the consent flag. Without it, the click shows a
        // toast, is tracked and returns before any request is sent.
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
    ApiHelper.getInstance().agreeService(new ApiCallBack() {
      @Override
      public void onSuccess(BaseEntity entity) {
        // On success, the caller is notified before the dialog closes. A failed request leaves the
        // dialog open and shows no message.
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
    // The width is the screen width less dip2px of 32: if that gives 96 on a 1080-pixel screen,
    // the window is 984 pixels wide; the height wraps the content.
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
