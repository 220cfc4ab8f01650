/*
 * Builds a bottom-anchored dialog that shows a vertical list of DictBean entries. The caller fills
 * it with setData, registers a callback with setClickListener, then calls show. Tapping a row
 * hands the matching entry to the callback and closes the dialog. The tap handler looks entries up
 * in mList by the adapter's position, so mList must hold the same list the adapter was given.
 */
package com.braveno.vflow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braveno.utils.ListUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.adapter.SelectUserDialogAdapter;
import com.braveno.vflow.bean.DictBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectUserInfoDialog {

  private static SelectUserInfoDialog mInstant;
  /**
   * Held weakly; the constructor reads it straight after creating it, while the caller's context
   * is still alive.
   */
  private WeakReference<Context> reference;
  private View mView;
  private Dialog dialog;
  private OnClickClickListener mClickListener;
  private List<DictBean> mList = new ArrayList<>();

  private RecyclerView mRecyclerView;
  private SelectUserDialogAdapter mSelectUserDialogAdapter;

  public SelectUserInfoDialog(Context context) {
    reference = new WeakReference<>(context);
    mView = LayoutInflater.from(reference.get())
        .inflate(R.layout.dialog_select_user_info, null);
    dialog = new Dialog(reference.get(), R.style.DialogStyleBottom);
    dialog.setContentView(mView);
    dialog.setCanceledOnTouchOutside(true);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setWindowAnimations(R.style.PopupWindow_two);
    dialogWindow.setGravity(Gravity.BOTTOM);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full width and is only
    // as tall as its content.
    dialogWindow.setLayout(-1, -2);
    mRecyclerView = mView.findViewById(R.id.select_user_recycle);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    mSelectUserDialogAdapter = new SelectUserDialogAdapter(context);
    mRecyclerView.setAdapter(mSelectUserDialogAdapter);
    mSelectUserDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mClickListener != null) {
          // The position comes from the adapter; setData keeps mList and the adapter data on the
          // same list so this index matches.
          mClickListener.userInfo(mList.get(position));
        }
        // Dismisses whether or not a callback is set.
        dismiss();
      }
    });
  }

  public void setData(List<DictBean> list) {
    // A null or empty list is ignored and the previous items stay shown, so setData cannot clear
    // the list.
    if (!ListUtils.isEmpty(list)) {
      mList = list;
      mSelectUserDialogAdapter.setNewData(list);
    }
  }

  public void show() {
    if (dialog != null) {
      dialog.show();
    }
  }


  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * A null listener turns off the callback, but a tap still dismisses the dialog.
   */
  public void setClickListener(OnClickClickListener listener) {
    mClickListener = listener;
  }

  public interface OnClickClickListener {

    void userInfo(DictBean bean);
  }
}
