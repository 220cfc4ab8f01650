/*
 * Builds a labelled input row from an inflated layout. One input type, read from XML attributes,
 * decides which of its children are shown: the inner ClearEditView, the eye checkbox, the
 * countdown TimerButton, the right image and the read-only text view. initView binds the children
 * and applies title, hint and maximum length, then initInputType sets the keyboard, filters and
 * extra controls for that type. Every edit passes through TextContentWatcher, which runs an
 * optional InvalidChecker and reports only changes in its result. Bank-card mode adds a watcher
 * that regroups digits and moves the cursor, and getText strips those separators again.
 */
package com.braveno.app.kits.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.app.kits.R;
import com.braveno.app.kits.util.StringUtils;

/**
 * 文本输入框
 */
public class EditTextView extends RelativeLayout {

    /**
     * Input modes chosen through the kits_inputType attribute. Each id must equal the integer the
     * attribute supplies, because fromId looks modes up by id, not by ordinal.
     */
    private static enum INPUTTYPE {
        //@formatter:off
        TEXT(0), MOBILE(1), PASSWORD(2), VERIFYCODE(3), VERIFYCODE_IMG(4), TEXT_SELECTION(5),
        ID_CARD(6), BANK_CARD(7);
        //@formatter:on

        INPUTTYPE(int id) {
            this.id = id;
        }

        final int id;

        /**
         * Linear search over all modes. An id with no matching mode throws
         * IllegalArgumentException, which surfaces while the view is being constructed.
         */
        static INPUTTYPE fromId(int id) {
            for (INPUTTYPE inputtype : values()) {
                if (inputtype.id == id) {
                    return inputtype;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    public interface InvalidChecker {
        boolean checkRule(String text);

        void onTextInvalidStatusChanged(boolean isInvalided);
    }

    private TextView mEditName;
    private ClearEditView mEdittext;
    private CheckBox mEyeView;
    private TextView mEditContent;
    private TimerButton mVerifyCodeTimerBtn;
    private ImageView mRigyhtIv;
    /**
     * Set once in initView and read by getText and onBtnListener to choose type-specific
     * behaviour.
     */
    private INPUTTYPE mInputType;
    private InvalidChecker mInvalidChecker;
    /**
     * Last result of the checker's checkRule. It starts false, so the first true result fires a
     * status change.
     */
    private boolean mIsInValided = false;

    public EditTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Forwards focusability to the inner field only; super is not called, so the container's own
     * focusable flag stays unchanged.
     */
    @Override
    public void setFocusable(final boolean focusable) {
        mEdittext.setFocusable(focusable);
    }

    /**
     * Enables or disables the container, the field and the read-only text together, so whichever
     * display the mode uses follows the state.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        mEdittext.setEnabled(enabled);
        mEditContent.setEnabled(enabled);
    }

    /**
     * Reads the live field content and passes it through getTextType, which removes the separators
     * inserted while typing in BANK_CARD mode.
     */
    public String getText() {
        return getTextType(mInputType, mEdittext.getText().toString());
    }

    /**
     * Writes to both the editable field and the read-only text, because which of the two is
     * visible depends on the input type.
     */
    public void setDefaultText(final String text) {
        mEdittext.setText(text);
        mEditContent.setText(text);
    }

    public void setOnClearClickListener(final ClearEditView.OnClearClickListener clearClickListener) {
        mEdittext.setClearClickListener(clearClickListener);
    }

    /**
     * Starts the countdown on the verification button, which initInputType makes visible only in
     * VERIFYCODE mode.
     */
    public void startTimmer(final int secondTime) {
        mVerifyCodeTimerBtn.start(secondTime);
    }

    public void cancelTimmer() {
        mVerifyCodeTimerBtn.cancel();
    }

    /**
     * One listener serves both the countdown button and the right image. In TEXT_SELECTION mode
     * the whole row also gets it, since the editable field is hidden there. In VERIFYCODE mode
     * this replaces the built-in handler that starts a 60-second countdown, so the caller then has
     * to call startTimmer itself.
     */
    public void onBtnListener(final View.OnClickListener viewClickListener) {
        mVerifyCodeTimerBtn.setOnClickListener(viewClickListener);
        mRigyhtIv.setOnClickListener(viewClickListener);
        if (mInputType == INPUTTYPE.TEXT_SELECTION) {
            setOnClickListener(viewClickListener);
        }
    }

    public void setInvalidChecker(final InvalidChecker checker) {
        this.mInvalidChecker = checker;
    }

    /**
     * True when no checker is set; otherwise returns the latest checkRule result stored by
     * TextContentWatcher, which is false before any edit.
     */
    public boolean isTextInvalided() {
        return mInvalidChecker == null || mIsInValided;
    }

    /**
     * Adds a watcher rather than replacing one, so it runs alongside TextContentWatcher and any
     * card formatter.
     */
    public void setEditTextWatch(final TextWatcher textWatch) {
        mEdittext.addTextChangedListener(textWatch);
    }

    public void onEditorActionListener(final TextView.OnEditorActionListener listener) {
        mEdittext.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        mEdittext.setOnFocusChangeListener(listener);
    }

    /**
     * Children are bound first because the attribute handling and initInputType below use them.
     * The TypedArray is recycled only after its last read.
     */
    protected void initView(final Context context, final AttributeSet attrs) {
        final View layout = getLayout(context);
        mEditName = (TextView) layout.findViewById(R.id.tv_edittext_name);
        mEdittext = (ClearEditView) layout.findViewById(R.id.et_edittext);
        mEyeView = (CheckBox) layout.findViewById(R.id.ck_right_view);
        mEditContent = (TextView) layout.findViewById(R.id.tv_edittext_content);
        mVerifyCodeTimerBtn = (TimerButton) layout.findViewById(R.id.btn_verify_get);
        mRigyhtIv = (ImageView) layout.findViewById(R.id.iv_right);
        mEyeView.setPadding(0, 0, 0, 0);
        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.EditTextView);
        mEditName.setText(typedArray.getString(R.styleable.EditTextView_android_title));
        mEdittext.setHint(typedArray.getText(R.styleable.EditTextView_hint));
        mEditContent.setHint(typedArray.getText(R.styleable.EditTextView_hint));
        // 设置输入框最大输入长度
        final int maxLenght =
                typedArray.getInt(R.styleable.EditTextView_kits_max_length, Integer.MAX_VALUE);
        // setFilters replaces the whole array. MOBILE, PASSWORD and VERIFYCODE call it again in
        // initInputType, so they end up with their own fixed lengths instead of this one. An unset
        // attribute gives Integer.MAX_VALUE, which imposes no practical limit.
        mEdittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLenght)});
        final int inputTypeInt =
                typedArray.getInt(R.styleable.EditTextView_kits_inputType, INPUTTYPE.TEXT.id);
        // The mode defaults to TEXT when the attribute is absent; an unknown value throws from
        // fromId.
        mInputType = INPUTTYPE.fromId(inputTypeInt);
        initInputType(mInputType);
        // -1 marks the attribute as absent. A given image makes the right icon visible in every
        // mode.
        final int resource = typedArray.getResourceId(R.styleable.EditTextView_rightImg, -1);
        if (resource != -1) {
            mRigyhtIv.setImageResource(resource);
            mRigyhtIv.setVisibility(View.VISIBLE);
        }
        // Registered after initInputType, so it comes after any watcher that method added, such as
        // the bank-card formatter.
        mEdittext.addTextChangedListener(new TextContentWatcher());
        typedArray.recycle();
    }

    /**
     * Inflates with this view as parent, so the children attach directly to it. An overriding
     * layout must carry the same ids, because initView looks them up.
     */
    protected View getLayout(final Context context) {
        return LayoutInflater.from(context).inflate(R.layout.kits_layout_edittextview, this);
    }

    /**
     * Configures the field for one mode. Each branch that calls setFilters discards the length
     * filter taken from the attributes.
     */
    protected void initInputType(final INPUTTYPE inputtype) {
        switch (inputtype) {
            case MOBILE:
                mEdittext.setInputType(InputType.TYPE_CLASS_PHONE);
                // Mobile numbers are capped at 11 characters on a phone keypad.
                mEdittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                break;
            case PASSWORD:
                final CompoundButton.OnCheckedChangeListener checkedChangeListener =
                        new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(final CompoundButton buttonView,
                                    final boolean isChecked) {
                                // A checked eye shows the plain text and an unchecked one masks
                                // it; the field starts masked below.
                                if (isChecked) {
                                    mEdittext.setTransformationMethod(
                                            HideReturnsTransformationMethod.getInstance());
                                } else {
                                    mEdittext.setTransformationMethod(
                                            PasswordTransformationMethod.getInstance());
                                }
                                // Changing the transformation method can move the cursor, so it is
                                // put back at the end of the text.
                                mEdittext.setSelection(mEdittext.getText().length());
                                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                            }
                        };
                mEyeView.setVisibility(View.VISIBLE);
                mEyeView.setOnCheckedChangeListener(checkedChangeListener);
                mEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEdittext.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Passwords are limited to 20 characters and to ASCII letters and digits. The
                // second filter rebuilds each inserted chunk from allowed characters only, so
                // pasting "ab-c" inserts "abc".
                mEdittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20),
                        new InputFilter() {

                            @Override
                            public CharSequence filter(final CharSequence source, final int start,
                                    final int end, final Spanned dest, final int dstart,
                                    final int dend) {
                                // A null source inserts nothing.
                                if (source == null) {
                                    return "";
                                }
                                final String canInputStr =
                                        "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                                final StringBuilder sb = new StringBuilder();
                                for (int i = 0, isize = source.length(); i < isize; i++) {
                                    final char c = source.charAt(i);
                                    if (canInputStr.contains(String.valueOf(c))) {
                                        sb.append(c);
                                    }
                                }
                                return sb.toString();
                            }
                        }});
                break;
            case VERIFYCODE:
                mVerifyCodeTimerBtn.setVisibility(View.VISIBLE);
                mVerifyCodeTimerBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // The default click starts a 60-second countdown; onBtnListener replaces
                        // this handler.
                        mVerifyCodeTimerBtn.start(60);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Codes are limited to six characters on a numeric keyboard.
                mEdittext.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
                mEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEdittext.setMaxEms(6);
                break;
            case VERIFYCODE_IMG:
                mRigyhtIv.setVisibility(View.VISIBLE);
                mEdittext.setSingleLine();
                break;
            case TEXT_SELECTION:
                // Selection mode shows the read-only text in place of the editable field, and its
                // clicks are wired through onBtnListener.
                mEditContent.setVisibility(View.VISIBLE);
                mEdittext.setVisibility(View.GONE);
                break;
            case ID_CARD:
                mEdittext.setInputType(InputType.TYPE_NULL);
                mEdittext.setMaxLines(1);
                // Keystrokes are limited to digits and x or X.
                mEdittext.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
                break;
            case BANK_CARD:
                mEdittext.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Uses a numeric keyboard plus a watcher that inserts separators while typing;
                // getText removes them again.
                mEdittext.addTextChangedListener(new FourDigitCardFormatWatcher());
                break;
            // Plain single-line text is used for TEXT and for any mode without its own branch.
            case TEXT:
            default:
                mEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
                mEdittext.setMaxLines(1);
                break;
        }
    }

    public void setEditNameVisibility(final int visibility) {
        mEditName.setVisibility(visibility);
    }

    /**
     * Overrides the visibility set by the mode, for example to hide the eye in PASSWORD mode.
     */
    public void setEyeVisibility(final boolean visibility) {
        if (visibility) {
            mEyeView.setVisibility(View.VISIBLE);
        } else {
            mEyeView.setVisibility(View.GONE);
        }
    }

    /**
     * Only BANK_CARD changes the text, through StringUtils.clearSeparator; every other mode
     * returns it as given.
     */
    public String getTextType(final INPUTTYPE inputtype, final String originText) {
        String retStr = originText;
        switch (inputtype) {
            case BANK_CARD:
                retStr = StringUtils.clearSeparator(originText);
                break;
            default:
                break;
        }
        return retStr;
    }

    /**
     * Partial checker whose rule is simply non-empty text. Subclasses still supply
     * onTextInvalidStatusChanged.
     */
    public static abstract class InvalidNullTextChecker implements InvalidChecker {
        @Override
        public boolean checkRule(final String text) {
            return !StringUtils.isEmpty(text);
        }
    }

    public class TextContentWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {}

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {}

        @Override
        public void afterTextChanged(final Editable s) {
            // Runs the rule on every edit but calls back only when the result flips. With the
            // non-empty rule, typing "a" and then "ab" reports true once, and clearing the field
            // reports false.
            if (mInvalidChecker != null) {
                final boolean invalided = mInvalidChecker.checkRule(s.toString());
                if (invalided != mIsInValided) {
                    mIsInValided = invalided;
                    mInvalidChecker.onTextInvalidStatusChanged(mIsInValided);
                }
            }
        }

    }

    /**
     * Regroups bank-card input on every edit and keeps the cursor beside the character just typed
     * or deleted. The index % 5 checks assume a separator after every four characters, so
     * positions 5, 10 and 15 lie just after a space.
     */
    public class FourDigitCardFormatWatcher implements TextWatcher {
        private int beforeChanged;
        private static final char space = ' ';

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {
            // Length before the edit, used to tell a deletion from an insertion when the formatted
            // and raw lengths are equal.
            beforeChanged = s.toString().length();
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Cursor position in the raw text, read before setText moves it.
            int index = mEdittext.getSelectionStart(); // 获取光标位置
            final String creditNum = s.toString(); // 获取输入框的内容
            final String creditSep = StringUtils.separatorCredit(creditNum);

            // Stops when nothing needs regrouping. This also ends the re-entry caused by setText
            // below, which fires this watcher again with text that is already formatted.
            if (StringUtils.isEmpty(creditNum) || creditNum.equals(creditSep)) {
                return;
            }

            // Copied now because setText re-enters beforeTextChanged and overwrites beforeChanged.
            final int before = beforeChanged;
            mEdittext.setText(creditSep);
            if (index < creditSep.length()) {
                // Example, if separatorCredit turns "12345" into "1234 5": the fifth digit leaves
                // index at 5, and the formatted text is longer than the raw text, so index becomes
                // 6, just after the new digit.
                if (index % 5 == 0 && creditNum.length() < creditSep.length()) {
                    // 正向输入时或从左侧回退插入到一个空格时，加一
                    index++;
                } else if (index > 0 && index % 5 == 0 && creditNum.length() > creditSep.length()) {
                    // 逆向回退时从右侧一个空格进入到非空格时，减1
                    index--;
                } else if (index % 5 == 0 && creditNum.length() == creditSep.length()
                        && before < creditNum.length()) {
                    // 逆向回退时从右侧删除第一个空格，加一
                    index++;
                }

                if (mEdittext.getText() == null) {
                    return;
                }
                // An index pushed one past the end by the increment is clamped to the end of the
                // text.
                if (index <= mEdittext.getText().length()) {
                    mEdittext.setSelection(index);
                } else {
                    // 是间隔符的情况下（这个是光标在末尾加一的情况），默认为在末尾
                    mEdittext.setSelection(mEdittext.getText().length());
                }
            } else {
                // 光标在后面时,直接移动到最后
                mEdittext.setSelection(mEdittext.getText().toString().length());
            }
        }
    }
}
