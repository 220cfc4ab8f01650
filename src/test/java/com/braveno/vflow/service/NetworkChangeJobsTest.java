/*
 * Drives connectivity changes into a running screen by setting the shadow ConnectivityManager's
 * active network and broadcasting CONNECTIVITY_ACTION, then reads the state view in the screen's
 * content frame to see whether the no-network state shows. The first test also checks that a
 * reconnect fills Constant.IP and its region name, and that an unchanged address does not fill the
 * region name again; the second checks that nothing changes while the policy preference is unset.
 * The last test checks the manifest declares MyVpnService for the VPN interface, guarded by the
 * bind permission.
 */
package com.braveno.vflow.service;

import static com.braveno.vflow.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.braveno.component.StateControl.StateView;
import com.braveno.utils.SPUtils;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.activity.AboutUsActivity;
import com.braveno.vflow.constant.Constant;
import com.braveno.vflow.util.DeviceUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connectivity broadcasts as the system sends them to a screen's receiver; the VPN service's declaration. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeJobsTest {
    private Application app;
    private AboutUsActivity screen;

    @Before
    public void setUp() {
        JobTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    /**
     * A null active network means offline; otherwise a connected Wi-Fi NetworkInfo is set. The
     * idle runs the screen's receiver before the caller reads the result.
     */
    private void network(boolean up) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(!up ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the visibility of the first StateView directly under the content frame, or GONE when
     * there is none, so "never added" and "hidden" read the same.
     */
    private int noNetworkState() {
        ViewGroup content = screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof StateView) {
                return content.getChildAt(i).getVisibility();
            }
        }
        return View.GONE;
    }

    @Test
    public void theNoNetworkStateFollowsTheConnectionAndANewAddressIsLookedUpOnce() throws InterruptedException {
        // The receiver only acts once this preference is set;
        // beforeThePrivacyConsentNothingChanges runs the same broadcast without it.
        SPUtils.put("policy_dialog", true);
        network(false);
        assertEquals(View.VISIBLE, noNetworkState());

        // Both are cleared so the lookup after reconnecting can be seen filling them.
        Constant.IP = "";
        Constant.IP_REGIONNAME = "";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        network(true);
        assertEquals(View.GONE, noNetworkState());
        // The test is skipped when the host reports no IP address, because then there is no
        // address to look up.
        assumeFalse(DeviceUtils.getIP(app).isEmpty());
        // The region name is filled asynchronously, so the test polls for it before comparing the
        // stored IP with the device's address.
        waitFor(() -> !Constant.IP_REGIONNAME.isEmpty());
        assertEquals(DeviceUtils.getIP(app), Constant.IP);

        // the same address is not looked up again
        Constant.IP_REGIONNAME = "";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        network(true);
        // The real sleep gives any background lookup time to finish and the idle runs what it
        // posted; a region name still empty afterwards shows the same address was not looked up
        // again.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Constant.IP_REGIONNAME);
    }

    @Test
    public void beforeThePrivacyConsentNothingChanges() {
        network(false);
        // Without the policy preference the offline broadcast leaves the state view hidden or
        // absent.
        assertEquals(View.GONE, noNetworkState());
    }

    @Test
    public void theVpnServiceIsDeclaredForTheSystemToBind() {
        // Resolves services in this package that answer VpnService.SERVICE_INTERFACE; get(0)
        // throws if none is declared.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(VpnService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(MyVpnService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_VPN_SERVICE, found.get(0).serviceInfo.permission);
    }
}
