/*
 * Shows the outcome of one liveness check and lets the user continue, retry or go back. init reads
 * the bundle that LivenessLoadingActivity builds and plays a success or failure sound. Button
 * visibility comes from resultcode, while the icon and text panel come from the result string.
 * Next returns RESULT_OK with the user name and score strings, back returns code 1, and retry
 * starts a new LivenessLoadingActivity from SharedUtil values and finishes without a result. One
 * MediaPlayer is reused for the sound and released in onDestroy.
 */
package com.braveno.sdk.megvii;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import com.megvii.livenesslib.util.SharedUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.braveno.sdk.R;
import com.braveno.app.kits.widget.Titlebar;

public class LivenessResultActivity extends Activity implements View.OnClickListener{

    private Button reDolivenessBtn;
    private Button nextStepBtn;
    /**
     * Static, so all instances share it; init replaces it with each launch's extras, and onClick
     * reads the user and score values from it.
     */
    private static Bundle mBundle = new Bundle();
    private Titlebar mTitleBar;
    private ImageView mImageView;
    private TextView textView;
    private RelativeLayout rlFailedContent;
    private TextView successContentTv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.braveno_activity_liveness_result);
        init();
    }

    private void init() {
        mTitleBar = findViewById(R.id.liveness_result_title_bar);
        mTitleBar.setTitle("活体识别");
        mTitleBar.setBackBtnClickListener(mBackListener);
        mImageView = (ImageView) findViewById(R.id.result_status);
        textView = (TextView) findViewById(R.id.result_text_result);
        rlFailedContent = (RelativeLayout) findViewById(R.id.rl_content_failed);
        successContentTv = (TextView) findViewById(R.id.tv_success_content);
        reDolivenessBtn = (Button) findViewById(R.id.result_redolivenessdetection);
        reDolivenessBtn.setOnClickListener(this);
        nextStepBtn = (Button) findViewById(R.id.result_next);
        nextStepBtn.setOnClickListener(this);
        mBundle = getIntent().getExtras();
        // Without extras an empty bundle is used, so getString gives null and getInt gives 0, and
        // 0 matches no resource id, which leads to the failure branch.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        textView.setText(mBundle.getString("result"));
        // resultcode is compared with string resource ids. Only R.string.verify_success shows the
        // next button and plays the success sound. The three named failures and any other value,
        // such as the 1 sent on the success path of LivenessLoadingActivity, show retry and play
        // the failure sound.
        int resID = mBundle.getInt("resultcode");
        if (resID == R.string.verify_success) {
            doPlay(R.raw.meglive_success);
            reDolivenessBtn.setVisibility(View.GONE);
            nextStepBtn.setVisibility(View.VISIBLE);
        }else if (resID == R.string.liveness_detection_failed_not_video) {
            doPlay(R.raw.meglive_failed);
            reDolivenessBtn.setVisibility(View.VISIBLE);
            nextStepBtn.setVisibility(View.GONE);
        }else if (resID ==  R.string.liveness_detection_failed_timeout) {
            doPlay(R.raw.meglive_failed);
            reDolivenessBtn.setVisibility(View.VISIBLE);
            nextStepBtn.setVisibility(View.GONE);
        }else if (resID ==  R.string.liveness_detection_failed) {
            doPlay(R.raw.meglive_failed);
            reDolivenessBtn.setVisibility(View.VISIBLE);
            nextStepBtn.setVisibility(View.GONE);
        }else {
            doPlay(R.raw.meglive_failed);
            reDolivenessBtn.setVisibility(View.VISIBLE);
            nextStepBtn.setVisibility(View.GONE);
        }

        // Success here means an exact match of the result text with the verify_success string. It
        // is decided apart from the resultcode test above, so the icon and panel are chosen
        // independently of the buttons.
        boolean isSuccess = getResources().getString(R.string.verify_success).equals(mBundle.getString("result"));

        mImageView.setImageResource(isSuccess ? R.drawable.braveno_result_success : R.drawable.braveno_result_failded);
        if (isSuccess) {
            successContentTv.setText(Html.fromHtml("在看脸的时代里，您的颜值打败了<font color=orange>70%</font>的用户~"));
            rlFailedContent.setVisibility(View.GONE);
            successContentTv.setVisibility(View.VISIBLE);
        } else {
            rlFailedContent.setVisibility(View.VISIBLE);
            successContentTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts the screen with plain startActivity and no request code, so no result comes back to
     * the caller of this method.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LivenessResultActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns code 1 with resultcode 0, and LivenessLoadingActivity relays both unchanged to its
     * own caller.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("resultcode",0);
            setResult(1,intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next returns RESULT_OK with resultcode 1 and the user and score strings copied from
        // mBundle; keys missing there come back as null extras.
        if (id == R.id.result_next) {
            Intent intent = new Intent();
            intent.putExtra("resultcode",1);
            intent.putExtra("username",mBundle.getString("username"));
            intent.putExtra("mpssimInt",mBundle.getString("mpssimInt"));
            intent.putExtra("normalScoreInt",mBundle.getString("normalScoreInt"));
            intent.putExtra("message",mBundle.getString("message"));
            setResult(RESULT_OK,intent);
            finish();
        } else if (id == R.id.result_redolivenessdetection) {
            startFaceRecognizeAgain();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * Finishes without setResult, so the waiting LivenessLoadingActivity receives RESULT_CANCELED
     * and closes. The fresh LivenessLoadingActivity started here gets the values that
     * enterNextPage saved.
     */
    private void startFaceRecognizeAgain() {
        Intent intent = new Intent(LivenessResultActivity.this, LivenessLoadingActivity.class);
        SharedUtil sharedUtil = new SharedUtil(LivenessResultActivity.this);
        intent.putExtra("username",sharedUtil.getStringValueByKey("username"));
        intent.putExtra("uploadImageUrl",sharedUtil.getStringValueByKey("uploadImageUrl"));
        intent.putExtra("verifyUserUrl",sharedUtil.getStringValueByKey("verifyUserUrl"));
        startActivity(intent);
        finish();
    }
    /**
     * 结果状态音频播放器
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * reset returns a reused player to the idle state that setDataSource requires. The raw
     * resource is read as an offset and length inside the package file. Any failure is printed and
     * the screen carries on with no sound, and the descriptor is closed in finally either way.
     */
    private void doPlay(int rawId) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.reset();
        AssetFileDescriptor localAssetFileDescriptor = null;
        try {
            localAssetFileDescriptor = getResources().openRawResourceFd(rawId);
            mMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(),
                    localAssetFileDescriptor.getStartOffset(),
                    localAssetFileDescriptor.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localAssetFileDescriptor != null) {
                try {
                    localAssetFileDescriptor.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the single player that doPlay created, if it exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors analytics push tracker.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

}
