/*
 * Builds a full-width action sheet that sits at the bottom of the screen and lists tappable text
 * rows under an optional title, with a Cancel row. The constructor inflates the layout and sets up
 * the Dialog. Callers then chain setTitle, addSheetItem or addSheetView, and show() turns the
 * collected SheetItems into rows just before the dialog appears. Rows built that way are kept in
 * sheetItemViews, so each show() removes them before rebuilding. Views passed to addSheetView are
 * not kept there and stay in place.
 */
package com.braveno.sdk.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * showActionSheet dialog.
 */
public class ActionSheetDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private ScrollView mScrollContent;
    private LinearLayout mLayoutActionSheet;
    private LinearLayout mLayoutContent;
    /**
     * Chooses the row background shapes in setSheetItems; once setTitle has been called it stays
     * true.
     */
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    /**
     * Holds only the rows made by setSheetItems, so a later rebuild can remove exactly those and
     * leave views from addSheetView alone.
     */
    private List<View> sheetItemViews = new ArrayList<>();
    private Display mDisplay;
    private View.OnClickListener onCancelClickListener;

    public enum SheetItemColor {
        /**
         * Each constant holds a hex color string that setSheetItems passes to Color.parseColor.
         */
        Red("#FD4A2E"), Green("#2dbe60"), Orange("#ff6a00"), GRAY("#787878"), BLACK("#333333");

        private SheetItemColor(String name) {
            this.name = name;
        }

        private String name;

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this changes the color for every dialog
         * that uses the constant.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the row's 1-based position in the order the items were added.
         */
        public abstract void onClick(int which);
    }

    /**
     * Inner class, so instances are tied to this dialog; addSheetItem is the only place that
     * creates them here.
     */
    public class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public ActionSheetDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display supplies the screen width for the minimum view width and the screen height
        // for the half-screen scroll cap.
        mDisplay = windowManager.getDefaultDisplay();
        init();
    }

    @SuppressWarnings("deprecation")
    private ActionSheetDialog init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.braveno_view_actionsheet, null);

        mLayoutActionSheet = (LinearLayout) view.findViewById(R.id.layout_actionsheet);
        // Set dialog width
        view.setMinimumWidth(mDisplay.getWidth());
        mScrollContent = (ScrollView) view.findViewById(R.id.scroll_content);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs. dismiss() does not
                // fire the OnCancelListener, so tapping Cancel calls the callback only once.
                mDialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Setting up dialog
        mDialog = new Dialog(mContext, R.style.BravenoActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        // Left and bottom gravity with a zero x and y offset pins the window to the bottom-left
        // corner; with the minimum width set to the display width, the sheet spans the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * sheet item title.
     *
     * @param title
     * @return
     */
    public ActionSheetDialog setTitle(String title) {
        // The flag only changes row backgrounds when the rows are next built in show().
        showTitle = true;
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * showActionSheet dialog, if prevent cancel.
     *
     * @param cancelable
     * @return
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * showActionSheet dialog, if prevent Canceled touch outside.
     *
     * @param prevent
     * @return
     */
    public ActionSheetDialog setCanceledOnTouchOutside(boolean prevent) {
        mDialog.setCanceledOnTouchOutside(prevent);
        return this;
    }

    /**
     * add sheet item.
     *
     * @param strItem
     * @param color
     * @param listener
     * @return
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created on the first add; until then setSheetItems treats the sheet as
        // having no items.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public ActionSheetDialog addSheetView(View view) {
        // The view is added to the content layout at once, so it sits above the item rows that
        // show() appends later.
        mLayoutContent.addView(view);
        return this;
    }

    /**
     * Set up sheet views.
     */
    @SuppressWarnings("deprecation")
    private void setSheetItems() {
        for (View itemView : sheetItemViews) {
            mLayoutContent.removeView(itemView);
        }
        sheetItemViews.clear();

        // With no items, the old rows have already been removed above, so the sheet shows only the
        // title, any added views and Cancel.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // Limit the scroll area to half the screen when there are many items
        if (size >= 7) {
            // For example, a 1920-pixel-high display caps the scroll area at 960 pixels when there
            // are seven or more items.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollContent.getLayoutParams();
            params.height = mDisplay.getHeight() / 2;
            mScrollContent.setLayoutParams(params);
        }

        // Add sheet items.
        for (int i = 1; i <= size; i++) {
            // The loop counter starts at 1, so the listener receives 1-based positions.
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.name;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            TextView textView = new TextView(mContext);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // Set up background for sheetItem.
            if (size == 1) {
                if (showTitle) {
                    textView.setBackgroundResource(R.drawable.braveno_actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.braveno_actionsheet_single_selector);
                }
            } else {
                if (showTitle) {
                    if (i >= 1 && i < size) {
                        textView.setBackgroundResource(R.drawable.braveno_actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.braveno_actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.braveno_actionsheet_top_selector);
                    } else if (i < size) {
                        textView.setBackgroundResource(R.drawable.braveno_actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.braveno_actionsheet_bottom_selector);
                    }
                }
            }

            // Set up colors for sheetItem
            if (color == null) {
                // An item added with a null color is drawn in Green.
                textView.setTextColor(Color.parseColor(SheetItemColor.Green.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            // Set height for sheetItem
            float scale = mContext.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels, rounding to nearest; density 2.0 gives 90.5, which becomes
            // 90 px, and density 1.5 gives 68 px.
            int height = (int) (45 * scale + 0.5f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

            // Setting up sheetItem click event.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's listener runs before the dialog is dismissed.
                    listener.onClick(index);
                    mDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Add item to content layout.
            mLayoutContent.addView(textView);
            sheetItemViews.add(textView);
        }
    }

    /**
     * showActionSheet dialog.
     */
    public void show() {
        // Item views from an earlier call are replaced, so items are not listed twice.
        setSheetItems();
        mDialog.show();
    }

    /**
     * dismiss dialog.
     */
    public void dismiss() {
        // Calling this when the dialog is already hidden does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setOnCancelClickListener(final View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        // Also routes back-press and outside-touch cancels to the same listener, passing a null
        // view because no view was clicked.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onCancelClickListener.onClick(null);
            }
        });
    }
}
