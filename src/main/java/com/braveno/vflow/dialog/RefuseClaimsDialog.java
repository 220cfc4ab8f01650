/*
 * Queues full-screen notices for pushed MessagePushBean messages and shows them one at a time from
 * a single shared instance. setDialog takes the current top activity, builds a dialog with a
 * title, a message, a compensation block and a button label, then appends the dialog and its bean
 * to two lists kept index-aligned. show drops queued dialogs whose owner activity is finishing,
 * displays the head and records an exposure. dismiss removes the head from both lists and shows
 * the next one three seconds later on the main thread. The main button records a click, runs a
 * task and opens a product web page.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.core.modules.UriDispatcher;
import com.braveno.app.kits.core.modules.UriWraper;
import com.braveno.utils.ListUtils;
import com.braveno.utils.manager.TopActivityManager;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MessagePushBean;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.util.MyTaskUtil;
import com.braveno.vflow.util.StringUtil;
import com.jalrodex.thread.ThreadDispatcher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RefuseClaimsDialog {

    /**
     * Creates the instance lazily under the class lock, so every caller shares one queue.
     */
    public static RefuseClaimsDialog getInstant() {
        synchronized (RefuseClaimsDialog.class) {
            if (mTaskDialog == null) {
                synchronized (RefuseClaimsDialog.class) {
                    if (mTaskDialog == null) {
                        mTaskDialog = new RefuseClaimsDialog();
                    }
                }
            }
            return mTaskDialog;
        }
    }

    @BindView(R.id.close_but)
    ImageView mCloseBut;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.know)
    Button mKnow;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.red_envelope_amount)
    TextView mRedEnvelopeAmount;
    @BindView(R.id.red_envelope_text)
    TextView mRedEnvelopeText;
    @BindView(R.id.red_layout)
    RelativeLayout mRedLayout;
    @BindView(R.id.whale_img)
    ImageView mWhaleImg;
    @BindView(R.id.whale_number)
    TextView mWhaleNumber;
    @BindView(R.id.whale_layout)
    LinearLayout mWhaleLayout;


    /**
     * Top activity from the latest setDialog; the button handler navigates from it, not from the
     * head dialog's owner.
     */
    private Activity reference;
    private boolean isShow = false;
    private String SUCCESSFUL_WITHDRAW = "12";
    private String FAILED_WITHDRAW = "13";
    /**
     * Button label used when the notice carries no compensation type.
     */
    private String APPLY_IMMEDIATELY = "立即申请";
    /**
     * Button label used when any compensation type is present.
     */
    private String GET_AND_APPLY_NOW = "立即领取并申请";
    private Dialog dialog;
    private View mView;
    /**
     * dialogList and messagePushBeanList are parallel: entry i of each belongs to the same notice,
     * so every add and remove touches both.
     */
    private List<Dialog> dialogList = new ArrayList<>();
    private static RefuseClaimsDialog mTaskDialog = null;
    private List<MessagePushBean> messagePushBeanList = new ArrayList<>();


    public void setDialog(String content, String title, MessagePushBean messagePushBean) {
        // With no live top activity, nothing is queued and the message is dropped.
        reference = TopActivityManager.getInstance().getCurrentActivity();
        if (null == reference||reference.isFinishing()) {
            return;
        }
        mView = LayoutInflater.from(reference).inflate(R.layout.dialog_refuse_claims, null);
        dialog = new Dialog(reference, R.style.NormalDialog);
        // Recorded so that show can later discard this dialog if its activity is finishing.
        dialog.setOwnerActivity(reference);
        // Back-key cancels go through dismiss so both lists advance together.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });
        dialog.setContentView(mView);
        // Rebinding points every field at this new view, so the setters below fill this dialog. A
        // later call to setTitle or setMessage changes the newest queued dialog, not the one
        // showing.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, so the dialog covers the whole window.
        dialogWindow.setLayout(-1, -1);
        setTitle(title);
        setMessage(content);
        setRefuseImg(messagePushBean.getCompensateQuantity(), messagePushBean.getCompensateType());
        setButton(messagePushBean.getCompensateType());
        messagePushBeanList.add(messagePushBean);
        dialogList.add(dialog);
    }


    /**
     * Only emptiness is tested: a type of "3" still shows the receive-and-apply label, even though
     * setRefuseImg hides both compensation blocks for it.
     */
    private void setButton(String compensateType) {
        if (StringUtil.isEmpty(compensateType)) {
            mKnow.setText(APPLY_IMMEDIATELY);
        } else {
            mKnow.setText(GET_AND_APPLY_NOW);
        }

    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * Type "1" shows the coin block, so a quantity of "50" becomes "50鲸币". Type "2" shows the
     * red-envelope block with the quantity as given. Anything else, including null, hides both.
     */
    public void setRefuseImg(String compensateQuantity, String compensateType) {
        if (StringUtil.isNotEmpty(compensateType) && "1".equals(compensateType)) {
            mRedLayout.setVisibility(View.GONE);
            mWhaleLayout.setVisibility(View.VISIBLE);
            mWhaleNumber.setText(compensateQuantity + "鲸币");
        } else if (StringUtil.isNotEmpty(compensateType) && "2".equals(compensateType)) {
            mRedLayout.setVisibility(View.VISIBLE);
            mWhaleLayout.setVisibility(View.GONE);
            mRedEnvelopeAmount.setText(compensateQuantity);
        } else {
            mRedLayout.setVisibility(View.GONE);
            mWhaleLayout.setVisibility(View.GONE);
        }
    }


    public void show() {
        if (isShow || !ListUtils.isNotEmpty(dialogList))
            return;
        // Discards heads whose owner activity is finishing from both lists, so a notice queued on
        // a screen that has since closed is never shown. The owner is never null here because
        // setDialog always sets it.
        while (ListUtils.isNotEmpty(dialogList) && dialogList.get(0).getOwnerActivity().isFinishing()) {
            dialogList.remove(0);
            messagePushBeanList.remove(0);
        }
        // The purge can empty the queue, leaving nothing to show.
        if (!ListUtils.isNotEmpty(dialogList))
            return;
        isShow = true;
        dialogList.get(0).show();
        // Records code 5 for the exposure; the button click records code 4 for the same message
        // and product.
        ApiHelper.getInstance().businessClickRecord(messagePushBeanList.get(0).getId(),
                messagePushBeanList.get(0).getRecommendProductId(),
                5);

    }

    /**
     * Unlike an immediate chain, the next notice appears 3000 ms after this one closes, posted to
     * the main thread.
     */
    public void dismiss() {
        if (ListUtils.isNotEmpty(dialogList)) {
            isShow = false;
            dialogList.get(0).dismiss();
            dialogList.remove(0);
            messagePushBeanList.remove(0);
        }
        if (ListUtils.isNotEmpty(dialogList)) {
            ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    isShow = false;
                    show();
                }
            }, 3000);

        }
    }


    @OnClick({R.id.close_but, R.id.know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_but:
                dismiss();
                break;
            case R.id.know:
                // All of the head-bean reads below happen before dismiss removes that bean from
                // the list.
                ApiHelper.getInstance().businessClickRecord(messagePushBeanList.get(0).getId(),
                        messagePushBeanList.get(0).getRecommendProductId(),
                        4);
                MyTaskUtil.customizeTask("1", messagePushBeanList.get(0).getRecommendProductId());
                // A recommended URL is passed through as it is. Otherwise the compensate product's
                // detail page is built. The title is encoded, and a null product name becomes the
                // text "null" through String.valueOf.
                if (StringUtil.isNotEmpty(messagePushBeanList.get(0).getRecommendProductUrl())) {
                    if (null != reference && !reference.isFinishing()) {
                        String protocol = "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(messagePushBeanList.get(0).getRecommendProductName())) + "&url=" + messagePushBeanList.get(0).getRecommendProductUrl();
                        UriWraper uriProtocol = UriWraper.from(protocol, reference);
                        UriDispatcher.dispatcher(uriProtocol);
                    }
                } else {
                    if (null != reference && !reference.isFinishing()) {
                        // For compensate product id "88" the url becomes H5_HOST +
                        // "finance/detail?productId=88&curPage=1&productType=1".
                        String protocol = "braveno://createWebView?type=&title=" + URLEncoder.encode(String.valueOf(messagePushBeanList.get(0).getRecommendProductName())) + "&url=" + getStringUrl(messagePushBeanList.get(0).getCompensateProductId(), 1, 1);
                        UriWraper uriProtocol = UriWraper.from(protocol, reference);
                        UriDispatcher.dispatcher(uriProtocol);
                    }
                }
                // Runs after navigation on either branch, so the next queued notice follows three
                // seconds later.
                dismiss();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns an empty string if building the URL throws.
     */
    public String getStringUrl(String id, int page, int type) {
        String url = "";
        try {
            //产品id_page（固定传1）_产品类型(个人信贷固定传1)
            url = URLConfig.H5_HOST + "finance/detail?productId=" + id
                    + "&curPage=" + page + "&productType=" + type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


}
