/*
 * Queues task popups built on whichever Activity is on top and shows them one at a time from a
 * single shared instance. setDialog builds a full-screen dialog, fills its texts, button label and
 * optional background image, and appends it to dialogList without showing it. show() displays the
 * head of the list when nothing is showing, first dropping heads whose owner Activity is gone.
 * dismiss() removes the head and shows the next one three seconds later. The bound view fields and
 * reference always refer to the most recently built dialog, not necessarily the one on screen.
 */
package com.braveno.vflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.StringUtil;
import com.jalrodex.thread.ThreadDispatcher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TaskDialog {
    private static TaskDialog mTaskDialog;
    private View mView;
    private Dialog dialog;
    @BindView(R.id.close_but)
    ImageView mCloseBut;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.award)
    TextView mAward;
    @BindView(R.id.details)
    TextView mDetails;
    @BindView(R.id.know)
    Button mKnow;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.message)
    TextView mMessage;
    private Activity reference;
    private boolean isShow = false;
    /**
     * When buttonName equals either of these codes, setButton changes the button label to
     * CONTINUE_APPLY; any other value keeps the layout's label.
     */
    private String SUCCESSFUL_WITHDRAW = "12";
    private String FAILED_WITHDRAW = "13";
    private String CONTINUE_APPLY = "继续申请";
    /**
     * FIFO queue of built dialogs. Index 0 is the one showing, or the next to show.
     */
    private List<Dialog> dialogList = new ArrayList<>();

    /**
     * Returns the one shared instance, creating it on the first call while holding the class lock.
     */
    public static TaskDialog getInstant() {
        synchronized (TaskDialog.class) {
            if (mTaskDialog == null) {
                synchronized (TaskDialog.class) {
                    if (mTaskDialog == null) {
                        mTaskDialog = new TaskDialog();
                    }
                }
            }
            return mTaskDialog;
        }
    }

    /**
     * Builds nothing when there is no current Activity or it is finishing. It only queues the
     * dialog, so the caller must call show().
     */
    public void setDialog(String title, String message, String award, String details, String buttonName, String bg) {
        reference = TopActivityManager.getInstance().getCurrentActivity();
        if (reference == null || reference.isFinishing()) {
            return;
        }
        mView = LayoutInflater.from(reference).inflate(R.layout.dialog_task, null);
        dialog = new Dialog(reference, R.style.NormalDialog);
        dialog.setOwnerActivity(reference);
        // Only cancelling the dialog at the head of the queue advances the queue through
        // dismiss().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (ListUtils.isNotEmpty(dialogList) && dialogList.get(0) == d) {
                    dismiss();
                }
            }
        });
        dialog.setContentView(mView);
        // Rebinding points every bound field at this new view, replacing the previous dialog's
        // views.
        ButterKnife.bind(this, mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle(title);
        setMessage(message);
        setAward(award);
        setDetails(details);
        setButton(buttonName);
        if (StringUtil.isNotEmpty(bg)) {
            GlideUtils.getInstance().loadImage(reference, mLayout, bg);
        }
        // New dialogs go to the tail, so they are shown in the order they were built.
        dialogList.add(dialog);
    }

    private void setButton(String buttonName) {
        if (SUCCESSFUL_WITHDRAW.equals(buttonName) || FAILED_WITHDRAW.equals(buttonName)) {
            mKnow.setText(CONTINUE_APPLY);
        }
    }

    public void setTitle(String string) {
        mTitle.setText(string);
    }

    public void setMessage(String string) {
        mMessage.setText(string);
    }

    public void setAward(String string) {
        // The award text is parsed as HTML, so it can carry markup such as colours or line breaks.
        mAward.setText(Html.fromHtml(string));
    }

    public void setDetails(String string) {
        mDetails.setText(string);
    }

    public void show() {
        // isShow keeps a second queued dialog from showing over the current one. The Activity that
        // owns the head dialog must still be alive.
        if (!isShow) {
            // Drops queued dialogs whose owner Activity has finished, so the head can be shown
            // safely.
            while (ListUtils.isNotEmpty(dialogList) && isOwnerGone(dialogList.get(0))) {
                dialogList.remove(0);
            }
        }
        if (!isShow && ListUtils.isNotEmpty(dialogList)) {
            isShow = true;
            dialogList.get(0).show();
        }
    }

    /**
     * The owner set in setDialog counts as gone when it is null or finishing.
     */
    private boolean isOwnerGone(Dialog d) {
        Activity owner = d.getOwnerActivity();
        return owner == null || owner.isFinishing();
    }

    public void dismiss() {
        // isShow is reset before the head is removed, so the next show() may display a new head.
        if (ListUtils.isNotEmpty(dialogList)) {
            isShow = false;
            dialogList.get(0).dismiss();
            dialogList.remove(0);
        }
        if (ListUtils.isNotEmpty(dialogList)) {
            // Waits 3 * 1000 = 3000 ms on the main thread before showing the next queued dialog.
            ThreadDispatcher.getDispatcher().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    isShow = false;
                    show();
                }
            }, 3 * 1000);
        }
    }

    @OnClick({R.id.close_but, R.id.know})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_but:
                dismiss();
                break;
            case R.id.know:
                // The label check reads mKnow from the latest built dialog. A CONTINUE_APPLY label
                // opens the REFUSE_PAY page in a web view, and the URL is encoded as in the VIP
                // agreement link.
                if (mKnow != null && CONTINUE_APPLY.equals(mKnow.getText())) {
                    if (reference != null && !reference.isFinishing()) {
                        String url = "braveno://createWebView?type=&title=" + URLConfig.REFUSE_PAY_TITLE + "&url=" + URLEncoder.encode(URLConfig.REFUSE_PAY);
                        UriWraper uriProtocol = UriWraper.from(url, reference);
                        UriDispatcher.dispatcher(uriProtocol);
                    }
                }
                // Both buttons end by advancing the queue.
                dismiss();
                break;
            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
