/*
 * Shows short, centered toasts whose content is a custom layout with the message in its tv_finish
 * text view, using the context obtained from JLApplication. The two methods differ only in the
 * layout they inflate. Both skip empty messages and do nothing when the application or its context
 * is null. Both print and swallow any exception, so callers never see a failure.
 */
package com.braveno.vflow.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.braveno.utils.StringUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.base.JLApplication;

public class ToastMaker {

    public static void show(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            if (JLApplication.getInstance() != null && JLApplication.getInstance().getContext() != null) {

                // makeText only supplies a Toast tied to the context; its empty text is replaced
                // by the custom view set below.
                Toast toast = Toast.makeText(JLApplication.getInstance().getContext(), "", Toast.LENGTH_SHORT);

                // With no parent passed to inflate, the layout root's own layout attributes are
                // not applied.
                View contanerView = LayoutInflater.from(JLApplication.getInstance().getContext()).inflate(R.layout.dialog_toast_text, null);
                TextView finishBtn = (TextView) contanerView.findViewById(R.id.tv_finish);
                finishBtn.setText(message);
                toast.setView(contanerView);
                toast.setDuration(Toast.LENGTH_SHORT);
                // CENTER gravity with zero offsets places the toast in the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTask(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        try {
            if (JLApplication.getInstance() != null && JLApplication.getInstance().getContext() != null) {

                Toast toast = Toast.makeText(JLApplication.getInstance().getContext(), "", Toast.LENGTH_SHORT);

                // Identical to show apart from this layout, which must also contain a TextView
                // with id tv_finish.
                View contanerView = LayoutInflater.from(JLApplication.getInstance().getContext()).inflate(R.layout.dialog_task_toast_text, null);
                TextView finishBtn = (TextView) contanerView.findViewById(R.id.tv_finish);
                finishBtn.setText(message);
                toast.setView(contanerView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
