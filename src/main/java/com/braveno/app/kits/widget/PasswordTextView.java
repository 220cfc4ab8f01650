/*
 * Collects a six-digit password into a row of placeholder cells and hands it out only in encoded
 * form. A table-row layout supplies the cells, and key presses from a PasswordKeyboardView arrive
 * in mKeyboarListener. That listener appends or deletes digits in mStringBuffer and fills or
 * blanks the matching cell. When the sixth digit lands, OnFinishPassword.onFinished receives the
 * hex result of getText. The keyboard view is added to or removed from the activity content root
 * by tapping this view, or by showKeyboard and hideKeyboard.
 */
package com.braveno.app.kits.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.app.kits.util.ByteUtils;
import com.braveno.app.kits.util.CipherUtils;
import com.braveno.app.kits.util.RSACoder;
import com.braveno.app.kits.util.StringUtils;
import com.braveno.utils.log.JLog;

public class PasswordTextView extends TableLayout {

    public static final String PK_1 =
            "30819F300D06092A864886F70D010101050003818D0030818902818100F90CF8ACD7031D737D24FEBD263904426114A18B7E784BBADDDC8B9F1322C84FCB8D8EA41248BAE8ACB94C980BD947CE369D45DDC7296AB021739D84A662B31675622C09BA12DF1DDECEBEEFC473B9BC126E3857C4AE383E40F7";
    /**
     * getText reverses this string and appends it to PK_1 before parsing the hex into key bytes.
     */
    public static final String PK_2 =
            "1000103020D3E069543F3B2E80CCB6AFDF7933D108944543E90CC243CF2E5C11403ECF2542B0F58EE75BFC";

    /**
     * Holds the plain digits typed so far; its length, 0 to 6, is also the index of the next cell
     * to fill.
     */
    private final StringBuffer mStringBuffer = new StringBuffer();

    private OnFinishPassword mOnFinishPassword;
    private SparseArray<TextView> mPwdTextViews = new SparseArray<>();

    private PasswordKeyboardView mPayPassordInputKeyboardView;

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root returns this, so the toggle click listener set below goes on
        // the whole table.
        ViewGroup contetnView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.kits_layout_password_table, this);
        mPayPassordInputKeyboardView = new PasswordKeyboardView(context);
        contetnView.setOnClickListener(mLineOnclickListener);
        mPayPassordInputKeyboardView.setKeyClickListener(mKeyboarListener);
        TableRow tablerRow = ((TableRow) contetnView.findViewById(R.id.row_password));
        int childCount = tablerRow.getVirtualChildCount();
        // valueAt reads entries in key order, so cell n is the n-th TextView in the row; the row
        // needs at least six of them for the indexes used by mKeyboarListener to stay in range.
        for (int i = 0; i < childCount; i++) {
            View tv = tablerRow.getVirtualChildAt(i);
            if (tv instanceof TextView) {
                mPwdTextViews.put(i, ((TextView) tv));
            }
        }
    }

    /**
     * 清空密码
     */
    public void clear() {
        // Resets the buffer and blanks every cell, but does not call changeToUnFinish.
        mStringBuffer.setLength(0);
        for (int i = 0; i < mPwdTextViews.size(); i++) {
            mPwdTextViews.valueAt(i).setText("");
        }
    }

    public String getText() {
        String encodePwd = mStringBuffer.toString();
        // A fixed suffix is appended before CipherUtils.encode; an empty encode result
        // short-circuits to "" without reaching RSACoder.
        encodePwd = CipherUtils.encode(encodePwd + "App4Wimi");
        if (StringUtils.isEmpty(encodePwd)) {
            return "";
        }
        // The key bytes come from PK_1 joined with PK_2 reversed, parsed as hex, and the RSACoder
        // output is returned as a hex string.
        byte[] encode = RSACoder.encryptByPublicKey(encodePwd.getBytes(), ByteUtils.hexString2ByteArray(PK_1+ StringUtils.reverse(PK_2)));

        String result = ByteUtils.byteArray2HexString(encode);
        return result;
    }

    /**
     * 自定义传入的键盘布局
     * @param payPassordInputKeyboardView
     */
    public void setPayPassordInputKeyboardView(PasswordKeyboardView payPassordInputKeyboardView) {
        // Drops the toggle listener from this view, so taps no longer add the built-in keyboard;
        // the given keyboard's keys feed the same mKeyboarListener, and the built-in keyboard
        // stays wired to it as well.
        setOnClickListener(null);
        payPassordInputKeyboardView.setKeyClickListener(mKeyboarListener);
    }

    private OnClickListener mLineOnclickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            if (context instanceof Activity) {
                ViewGroup contentView = ((Activity) context).findViewById(android.R.id.content);
                // Each tap toggles: it adds the keyboard when it is absent from the content root
                // and removes it when present; contexts that are not an Activity do nothing.
                if (contentView.indexOfChild(mPayPassordInputKeyboardView) == -1) {
                    contentView.addView(mPayPassordInputKeyboardView);
                } else {
                    contentView.removeView(mPayPassordInputKeyboardView);
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    // 键盘按键处理
    private OnClickListener mKeyboarListener = new OnClickListener() {
        @Override
        public synchronized void onClick(View v) {
            JLog.d( "" + mPwdTextViews.size());
            // Example: the buffer "123456" becomes "12345" on delete, cell 5 is blanked and
            // changeToUnFinish fires, because the input went from complete to incomplete.
            if (v.getId() == R.id.iv_delete && mStringBuffer.length() > 0) {
                mStringBuffer.deleteCharAt(mStringBuffer.length() - 1);
                mPwdTextViews.valueAt(mStringBuffer.length()).setText("");
                if (mStringBuffer.length() == 5 && mOnFinishPassword != null) {
                    mOnFinishPassword.changeToUnFinish();
                }
            }

            // Digit keys are TextViews whose label is the digit; the cell is marked with
            // kits_password_cycle before appending, so it uses the pre-append length as its index.
            if (v instanceof TextView) {
                String text = ((TextView) v).getText().toString();
                if (mStringBuffer.length() < 6) {
                    mPwdTextViews.valueAt(mStringBuffer.length()).setText(R.string.kits_password_cycle);
                    mStringBuffer.append(text);
                }

                // Example: typing 1 to 6 fills cells 0 to 5, and the sixth press calls onFinished
                // with getText() of "123456".
                if (mStringBuffer.length() == 6 && mOnFinishPassword != null) {
                    mOnFinishPassword.onFinished(getText());
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setOnFinishPassword(OnFinishPassword onFinishPassword) {
        this.mOnFinishPassword = onFinishPassword;
    }

    public interface OnFinishPassword {
        /**
         * 输入完成
         *
         * @param password
         */
        void onFinished(String password);

        /**
         * 清除输入
         */
        void changeToUnFinish();
    }

    /**
     * Adds the keyboard only when it is not already a child of the content root, so repeated calls
     * do nothing.
     */
    public void showKeyboard(Activity activity) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView.indexOfChild(mPayPassordInputKeyboardView) == -1) {
            contentView.addView(mPayPassordInputKeyboardView);
        }
    }

    public void hideKeyboard(Activity activity) {
        ViewGroup contetView = activity.findViewById(android.R.id.content);
        if (contetView.indexOfChild(mPayPassordInputKeyboardView) != -1) {
            contetView.removeView(mPayPassordInputKeyboardView);
        }
    }
}
