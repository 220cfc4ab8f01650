/*
 * Launch screen that records push-opened data and shows a cached splash picture. It then walks a
 * fixed chain: privacy consent on first launch, permission request, version check, menu load, and
 * finally the guide or main screen. Each later step starts the next from both its success and
 * failure callbacks, so a failed step does not stop the chain. Results reach later screens through
 * static fields on URLConfig and UpdateManager, not intent extras.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.braveno.app.kits.UpdateVersion;
import com.braveno.utils.ListUtils;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.MessageEvent;
import com.braveno.vflow.constant.C;
import com.braveno.vflow.dialog.FirstPolicyDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.GlideUtils;
import com.braveno.vflow.util.PermissionUtils;
import com.braveno.vflow.util.UpdateManager;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 启动页：首次启动先征得隐私同意，之后进入引导页或首页。
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_img)
    ImageView mSplashImg;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // 推送通知打开时（应用未运行）带来的数据，交给首页的 openPush 处理
        Intent intent = getIntent();
        // A data URI on the intent wins over the "JMessageExtra" extra; whichever one is non-empty
        // counts as push data.
        String pushData = intent.getData() != null ? intent.getData().toString()
                : intent.getStringExtra("JMessageExtra");
        if (!TextUtils.isEmpty(pushData)) {
            URLConfig.PUSH_DATA = pushData;
            // Posted sticky so that a subscriber registered later, after this screen hands over,
            // still receives it.
            EventBus.getDefault().postSticky(new MessageEvent(C.PUSH));
        }
        // The empty-string default makes this a text read, so the picture key must have been
        // stored as a String.
        String splashPic = (String) SPUtils.get(C.SPC.SPLASH_PIC, "");
        if (!TextUtils.isEmpty(splashPic)) {
            GlideUtils.loadCover(this, mSplashImg, splashPic);
        }
        // Once consent is stored, the dialog is skipped and the chain starts at once.
        if ((boolean) SPUtils.get(C.SPC.POLICY_DIALOG, false)) {
            next();
            return;
        }
        new FirstPolicyDialog(this, new FirstPolicyDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Stored before moving on, so the next launch skips the dialog.
                SPUtils.put(C.SPC.POLICY_DIALOG, true);
                next();
            }

            @Override
            public void onCancel() {
                // Declining stores nothing, so the dialog appears again on the next launch.
                finish();
            }
        }).showDialog();
    }

    /** 启动页权限，无论是否授予都继续 */
    private void next() {
        PermissionUtils.getSplashPermission(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess() {
                checkVersion();
            }

            @Override
            public void onFailed() {
                checkVersion();
            }
        });
    }

    /** 检查版本：结果交给 UpdateManager，首页据此弹出更新，失败也继续 */
    private void checkVersion() {
        ApiHelper.getInstance().checkVersion(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                UpdateVersion updateVersion = (UpdateVersion) entity.getData();
                UpdateManager.getInstance().setInstance(updateVersion);
                // Any non-null data marks an update as needed; a null payload or a failure clears
                // the flag.
                UpdateManager.getInstance().setNeedUpdate(updateVersion != null);
                loadMenu();
            }

            @Override
            public void onFail(String code, String msg) {
                UpdateManager.getInstance().setNeedUpdate(false);
                loadMenu();
            }
        });
    }

    /** 获取菜单后进入：首页按菜单建立各个页签 */
    private void loadMenu() {
        ApiHelper.getInstance().getMenuList(this, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                List<MenuModel> menuModels = (List<MenuModel>) entity.getData();
                // A null or empty menu leaves the previously held menu list in place.
                if (ListUtils.isNotEmpty(menuModels)) {
                    URLConfig.menuModelList = menuModels;
                }
                open();
            }

            @Override
            public void onFail(String code, String msg) {
                open();
            }
        });
    }

    private void open() {
        // Defaults to true, so the guide opens until the key has been stored as false.
        boolean isGuide = (boolean) SPUtils.get(C.SPC.KEY_IS_GUIDE, true);
        startActivity(new Intent(this, isGuide ? GuideActivity.class : MainActivity.class));
        // Finished so that going back from the next screen does not return here.
        finish();
    }
}
