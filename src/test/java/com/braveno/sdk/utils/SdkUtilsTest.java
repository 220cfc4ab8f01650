/*
 * Tests three SDK helpers under Robolectric: AlertUtil's custom toast and progress dialog,
 * LocationUtil's one-time location callback and its settings prompt, and BitmapUtil's shrinking of
 * a photo file. The location tests go through startLocating, which grants coarse location, enables
 * both providers and collects every fix the callback hands over. Fixes are fed with
 * simulateLocation and delivered by idling the main looper. JUnit makes a new instance per test,
 * so the screen field gives each test a fresh set-up Activity.
 */
package com.braveno.sdk.utils;

import static com.braveno.vflow.activity.AddressJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.braveno.sdk.R;
import com.braveno.sdk.listener.ILocationCallback;
import com.braveno.vflow.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alertUtilToastsInItsLayoutAndShowsAProgressMessage() {
        AlertUtil.showToast(screen, R.string.webview_phone_not_exist);
        // The toast uses a custom view, so the message is read from its tv_toast_message TextView
        // rather than from the toast's plain text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message);
        assertEquals(screen.getString(R.string.webview_phone_not_exist), toast.getText().toString());

        // buildProgressDialog returns a dialog that is already showing, with the message placed in
        // tv_progressbar_message.
        ProgressDialog progress = AlertUtil.buildProgressDialog(screen, "加载中", false);
        assertTrue(progress.isShowing());
        assertEquals("加载中", ((TextView) progress.findViewById(R.id.tv_progressbar_message)).getText().toString());
    }

    /**
     * Starts LocationUtil with location granted and both providers on; the list gets each fix it
     * hands over.
     */
    private List<Location> startLocating(ShadowLocationManager locations) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<Location> fixes = new ArrayList<>();
        // onFailed is left empty because these tests count only successful fixes.
        LocationUtil.initLocation(screen, new ILocationCallback() {
            @Override
            public void onSuccess(Location location) {
                fixes.add(location);
            }

            @Override
            public void onFailed() {
            }
        });
        return fixes;
    }

    @Test
    public void locationUtilHandsTheFirstFixOnceOrOpensTheLocationSettings() {
        ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        List<Location> fixes = startLocating(locations);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // Two fixes are simulated, each followed by idling the main looper so that queued
        // callbacks run. Only the first reaches the list, which shows the callback fires once.
        locations.simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        locations.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-9);

        // with GPS off, a screen that came through the SDK page is offered the location settings
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The static flag is set right before the call. A null callback is passed because only the
        // prompt is checked.
        AlertUtil.first_start_sdk = true;
        LocationUtil.initLocation(screen, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // find, shared from AddressJobsTest, locates the button by its text in the dialog's decor
        // view. Clicking it closes the prompt and starts the location settings for a result with
        // REQ_START_LOCATION_SERVICE.
        find(prompt.getWindow().getDecorView(), screen.getString(R.string.braveno_open_location_settings)).performClick();
        assertFalse(prompt.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(Consts.REQ_START_LOCATION_SERVICE, settings.requestCode);
    }

    @Test
    public void locationUtilAnswersOnceWhenTheFixComesAfterTheWait() {
        ShadowLocationManager locations = shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
        List<Location> fixes = startLocating(locations);
        // No fix is simulated before this wait, yet the list becomes non-empty, so LocationUtil
        // answers on its own. The later fix is not passed on, which keeps the total at one answer.
        JobTestSupport.waitFor(() -> !fixes.isEmpty());
        Location late = new Location(LocationManager.NETWORK_PROVIDER);
        late.setLatitude(31.2304);
        locations.simulateLocation(late);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void bitmapUtilShrinksAPhotoToAboutTheAskedSizeUnder100KB() throws Exception {
        // Random pixels from the fixed seed 7 produce a PNG that compresses badly but is identical
        // on every run, so the 100 KB limit is really put to the test.
        BufferedImage noisy = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < noisy.getWidth(); x++) {
            for (int y = 0; y < noisy.getHeight(); y++) {
                noisy.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File photo = new File(screen.getCacheDir(), "photo.png");
        ImageIO.write(noisy, "png", photo);

        // The 1280x960 photo is asked to shrink toward 480 by 640, and the result is written back
        // over the same file. The checks accept any width from 640 to 1279 with the 4:3 ratio
        // kept, for example 640 wide and 480 high.
        File zipped = BitmapUtil.zipImageFileToFile(photo, 480, 640);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(zipped.getPath(), bounds);
        assertEquals(photo, zipped);
        assertTrue(bounds.outWidth >= 640 && bounds.outWidth < 1280);
        assertEquals(bounds.outWidth * 3 / 4, bounds.outHeight);
        assertTrue(zipped.length() <= 100 * 1024);
    }
}
