/*
 * Edits the user's nickname. It prefills the field from the "name" extra, shows a length counter
 * out of 10 and a clear icon that follow the text, and sends the new nickname to the update API,
 * closing on success. An InputFilter installed in initView rejects any input chunk that contains a
 * character outside ASCII letters, digits and the CJK range in its pattern. It also trims
 * insertions that would go past 10 characters. The filter keeps hasChinese and mMaxLength in
 * activity fields between keystrokes.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.ToastMaker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
public class SetUserNameActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.user_edit)
    EditText mUserEdit;
    @BindView(R.id.delect_img)
    ImageView mDelectImg;
    @BindView(R.id.number)
    TextView mNumber;
    private String mUserName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_usetname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.edit_user_name);
        setEditTextInhibitInputSpeChat(mUserEdit);
    }

    @Override
    protected void initData() {
        super.initData();
        // The counter and delete icon follow the text as accepted by the input filter.
        mUserName = getIntent().getStringExtra("name");
        mUserEdit.setText(mUserName);
        // The counter uses String length, so it counts UTF-16 units against the literal 10 that
        // matches the filter's limit.
        mNumber.setText(mUserEdit.getText().toString().length() + "/10");
        if (mUserEdit.getText().toString().length() > 0) {
            mDelectImg.setVisibility(View.VISIBLE);
        }
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden with INVISIBLE rather than GONE, so it keeps its space
                // in the layout.
                if (s.toString().length() > 0) {
                    mDelectImg.setVisibility(View.VISIBLE);
                } else {
                    mDelectImg.setVisibility(View.INVISIBLE);
                }
                mNumber.setText(s.toString().length() + "/10");
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.delect_img, R.id.save_user_name})
    public void onClick(View view) {
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.delect_img:
                mUserEdit.setText("");
                break;
            case R.id.save_user_name:
                updateUserNickname();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 修改昵称
     */
    public void updateUserNickname() {
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isEmpty(mUserEdit.getText().toString())) {
            ToastMaker.show("昵称不能为空");
            return;
        }
        // Length is counted in UTF-16 units: "a" is rejected and "ab" is accepted.
        if (mUserEdit.getText().toString().length() < 2) {
            ToastMaker.show("昵称不能小于2位");
            return;
        }
        params.put("nickname", mUserEdit.getText().toString());
        // Failure is silent: no toast appears and the screen stays open with the text kept.
        ApiHelper.getInstance().updateUserNickname(params, new ApiCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                finish();
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All three limits start at 10, so mMaxLength is 10 whichever branch of the filter sets it.
     */
    public int mMaxLength = 10;
    public int onlyLetterLength = 10;
    public int normalLength = 10;
    /**
     * Becomes true once the filter's pattern finds a character outside letters, digits and the CJK
     * range. After that the recheck block is skipped, so the flag stays true for the life of the
     * activity.
     */
    private boolean hasChinese;
    private static int MAX_LENGTH = 10;

    public void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[^a-zA-Z0-9\\u3400-\\u9FFF]";//匹配汉字、英文字母和数字以外的字符
                Pattern pattern = Pattern.compile(speChat);//编译正则表达式
                Matcher matcher = pattern.matcher(source.toString());
                //source:本次输入的文字 start/end:本次输入在source中的区间 dest:原有的文字 dstart/dend:dest中被替换的区间
                //如果输入的文字与原有的文字之和不大于限定的长度，就通过，否则算出还能输入的文字数，只保留能容纳的部分。
                if (!hasChinese && (dest.length() <= normalLength)) {
                    //尚未检测到特殊字符且未超过上限时，重新判断并计算最大长度。
                    if (dest.length()>=normalLength){
                        // When dest already holds 10 characters, only dest is scanned.
                        Matcher m = pattern.matcher(dest.toString());
                        hasChinese = m.find();
                    }else {
                        // Otherwise the new chunk is joined before the old text, not spliced at
                        // the cursor, and cut to its first 10 characters. For example, dest "abc"
                        // and source "x!" give "x!abc", which contains "!".
                        String containsZhStr = source.toString()+dest.toString();
                        if (containsZhStr.length()>=normalLength){
                            containsZhStr = containsZhStr.substring(0,normalLength);
                        }
                        Matcher m = pattern.matcher(containsZhStr);
                        hasChinese = m.find();//判断有无特殊字符。
                    }

                    mMaxLength = hasChinese ? normalLength : onlyLetterLength;//计算 最大长度
                }

                // A chunk with any disallowed character is dropped whole: pasting "ab#" inserts
                // nothing.
                if (mMaxLength == onlyLetterLength && pattern.matcher(source).find()) {

                    return "";//本次输入含特殊字符，不允许输入
                } else {
                    //未超过最大长度则允许输入，否则将超出部分从source中去掉。
                    int keep = mMaxLength - (dest.length() - (dend - dstart));//计算剩余长度
                    // Example: dest "abcdefgh" (8 chars) with "xyz" typed at the end (dstart =
                    // dend = 8) gives keep = 10 - 8 = 2. That is less than 3, so the branch below
                    // returns "xy". A selection that is being replaced frees its length first,
                    // through the dend - dstart term.
                    if (keep <= 0) {
                        return "";//已达到最大长度，不允许输入
                    } else if (keep >= end - start) {
                        return null;//本次输入的文字全部容纳得下。
                    } else {
                        // keep is turned from a count into an end index within source, since the
                        // chunk starts at start.
                        keep += start;
                        if (Character.isHighSurrogate(source.charAt(keep - 1))) {//避免截断代理对
                            --keep;
                            if (keep == start) {
                                return "";
                            }
                        }
                        return source.subSequence(start, keep);//按剩余长度截取本次输入的文字
                    }
                }

            }
        };
        // setFilters replaces any filters already on the field, so this filter alone controls what
        // is accepted and how long the text can be.
        editText.setFilters(new InputFilter[]{filter});

    }
}
