/*
 * Drives the settings screen and the pages it leads to under Robolectric, against the backend that
 * setUp starts before each test, checking which screen each entry opens, what a logged-out user
 * gets, and how an offered update is downloaded and handed on. The tap helper clicks a view and
 * returns the next activity intent the screen started, so a null result means the tap opened
 * nothing. The update test runs in order: the splash screen fetches and keeps the latest version,
 * the settings screen shows it and opens the update dialog, downloaded() plays the download
 * service's part by fetching the file itself and marking the request successful, and
 * assertInstalled() sends the completion broadcast and checks the installer intent.
 */
package com.braveno.vflow.activity;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braveno.app.kits.DownloadReceiver;
import com.braveno.app.kits.UpdateVersion;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /** One storage root for the whole run: the file provider keeps the roots it saw first. */
    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "update-storage-" + System.nanoTime());
    /**
     * The application the tests grant permissions to, look up the download service on, and
     * broadcast through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from the running backend, since the screens load their data from it.
        JobTestSupport.startBackend();
        // Both storage roots point at the one STORAGE folder, so the download destination lands
        // under it and the file provider maps it to the content URI checked in assertInstalled.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
    }

    /**
     * Advances the main looper's clock by a second and runs everything due before clicking, then
     * drains the looper so the click's work is done. getNextStartedActivity pops the oldest intent
     * not yet taken, so a previous tap's intent must already have been taken.
     */
    private static Intent tap(Activity screen, View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Reads the latest toast's text from the tv_finish view inside its custom layout, so a toast
     * with no custom view or no toast at all fails here rather than returning a string.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_finish)).getText().toString();
    }

    /**
     * The class name of the intent's explicit target, compared against the expected activity's
     * name.
     */
    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Logged in, each entry opens its own screen, the update row with no newer version only
     * toasts, and log out shows a confirmation dialog instead of leaving.
     */
    @Test
    public void settingsOpenEachEntryAndLogOutAsksFirst() {
        JobTestSupport.logIn("13800000001");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(AboutUsActivity.class.getName(), opened(tap(settings, settings.findViewById(R.id.about_me_view))));
        assertEquals(AccountSettingsActivity.class.getName(), opened(tap(settings, settings.findViewById(R.id.account_settings))));
        assertEquals(PrivacyAgreementActivity.class.getName(), opened(tap(settings, settings.findViewById(R.id.privacy_agreement))));
        Intent addresses = tap(settings, settings.findViewById(R.id.shipping_address));
        assertEquals(AddressListActivity.class.getName(), opened(addresses));
        // The default of -1 tells a missing extra apart from the 0 the address screen is expected
        // to receive.
        assertEquals(0, addresses.getIntExtra("type", -1));
        // With no newer version known, the update row starts nothing and shows the
        // this_is_new_version toast.
        assertNull(tap(settings, settings.findViewById(R.id.update_view)));
        assertEquals(settings.getString(R.string.this_is_new_version), toast());

        // Logging out starts no screen at once; the dialog titled user_logout is expected instead.
        assertNull(tap(settings, settings.findViewById(R.id.quit_user)));
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue(logout.isShowing());
        assertEquals(settings.getString(R.string.user_logout), text(logout.getWindow().getDecorView(), R.id.title));
    }

    /**
     * An empty token counts as logged out: the about entry starts nothing and log out only shows
     * the not-logged-in toast.
     */
    @Test
    public void loggedOutSettingsAskForLoginAndLogOutOnlySaysSo() {
        User.getInstance().setUserToken("");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNull(tap(settings, settings.findViewById(R.id.about_me_view)));
        assertNull(tap(settings, settings.findViewById(R.id.quit_user)));
        assertEquals("当前用户暂未登录", toast());
    }

    /**
     * The about text arrives from the backend after the screen is built, and the agreements list
     * fills asynchronously before its first row can be tapped.
     */
    @Test
    public void aboutUsShowsTheServersTextAndAgreementsOpenTheirPages() {
        JobTestSupport.logIn("13800000001");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // waitFor polls until the server's text is in tv_tip, since the request answers after
        // setup returns.
        waitFor(() -> "一个分享理财心得的社区。".equals(text(about.getWindow().getDecorView(), R.id.tv_tip)));

        PrivacyAgreementActivity agreements = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        RecyclerView rows = agreements.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getChildCount() > 0);
        // The first agreement row is expected to open the web view on the register agreement's
        // URL.
        Intent page = tap(agreements, rows.getChildAt(0));
        assertEquals(RemindWebViewActivity.class.getName(), opened(page));
        assertTrue(page.getStringExtra(RemindWebViewActivity.URL).contains("agreement?code=register"));
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        JobTestSupport.logIn("13800000001");
        // the start asks for the latest version and keeps it before the next screen opens
        SPUtils.put("policy_dialog", true);
        // Granted up front, together with the saved consent, so the splash can go straight on to
        // its next screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starting its next screen marks that the version check has answered and been
        // kept.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View update = settings.findViewById(R.id.update_view);
        // The settings row reads the kept version and labels itself as having an update.
        assertEquals("有版本可更新", text(update, R.id.right_text));

        // Storage permission is granted before the tap, so the tap is expected to go on to the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(settings, update);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's message is expected to name version 1.0.3, as the backend serves it.
        assertTrue(text(dialog, R.id.message).contains("1.0.3"));
        // In this dialog tv_cancel is the button that leads to the download, as the close() wiring
        // in the mandatory-update test also shows.
        tap(settings, dialog.findViewById(R.id.tv_cancel));
        assertInstalled(downloaded());
    }

    /**
     * A dialog built for a mandatory version hides tv_ok, starts the download from its one button,
     * shows progress, and ignores the back key.
     */
    @Test
    public void aMandatoryUpdateKeepsItsDialogAndShowsTheDownloadProgress() throws Exception {
        UpdateVersion version = new UpdateVersion();
        // With this set to 1 the dialog is expected to hide tv_ok, checked below.
        version.setIsSupported(1);
        // startBackend returns the backend's base URL, to which the file path is appended
        // directly.
        version.setFileUrl(JobTestSupport.startBackend() + "files/app-release.apk");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog update = new CommonDialog(screen, version);
        // close() is bound to tv_cancel and starts the download receiver for this version; sure()
        // does nothing.
        update.setClickListener(screen.getString(R.string.update), screen.getString(R.string.cancel),
                new CommonDialog.OnClickClickListener() {
                    @Override
                    public void close() {
                        DownloadReceiver.getInstance().startDownloadReceiver(app, version);
                    }

                    @Override
                    public void sure() {
                    }
                });
        update.show();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_ok).getVisibility());
        tap(screen, dialog.findViewById(R.id.tv_cancel));

        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The download request is queued asynchronously, so the test polls until one exists and
        // then checks its URI is the version's file URL.
        waitFor(() -> manager.getRequestCount() > 0);
        assertEquals(version.getFileUrl(), shadowOf(manager.getRequest(0)).getUri().toString());
        // A further simulated second lets the dialog switch to its progress layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_layout).getVisibility());
        // Progress stays at 0% because nothing fetches the file or changes the request's status in
        // this test.
        assertEquals("下载中...0%", text(dialog, R.id.progress_text));
        // A back key release must leave a mandatory update's dialog showing.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stands in for the system's download service: fetches the requested package. */
    private ShadowDownloadManager.ShadowRequest downloaded() throws Exception {
        // Polls until the app has queued a request with the shadowed download service.
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> manager.getRequestCount() > 0);
        // The newest request is taken, so a request left over from earlier in the run is not the
        // one fetched.
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(manager.getRequestCount() - 1));
        File file = new File(request.getDestination().getPath());
        // The folder is created first, since the fresh temporary storage root may not have a
        // Download directory yet.
        file.getParentFile().mkdirs();
        // Fetches the package from the backend URL in the request and writes it where the request
        // said to.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Marking the request successful lets the app's completion handling see a finished
        // download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return request;
    }

    /**
     * Sends the download-complete broadcast for this request's id, runs the main looper so the
     * receiver acts, and expects an ACTION_VIEW intent on the package archive MIME type.
     */
    private void assertInstalled(ShadowDownloadManager.ShadowRequest request) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // The installer intent is read from the application, not from a screen.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Expected URI: the fileProvider authority, the provider's external root, and
        // Download/app-release.apk beneath it.
        assertEquals("content://com.braveno.vflow.fileProvider/external/Download/app-release.apk",
                installer.getData().toString());
    }
}
