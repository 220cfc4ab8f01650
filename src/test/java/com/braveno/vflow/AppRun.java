/*
 * Boots the app under Robolectric from its manifest, the way a device launcher would, then drives
 * it by view id names taken from a system property. It follows each activity that a tap starts and
 * refuses permission prompts along the way. Each tap is resolved against whatever is in front,
 * with a showing dialog taking precedence over the screen, so run, next and front pass the current
 * activity from step to step. It ends by printing the front view tree and saving a PNG of it.
 */
package com.braveno.vflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braveno.backend.BackendServer;
import com.braveno.vflow.base.JLApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Not a test (surefire skips the name): the body of StartApp. Starts the backend stand-in, the
 * Application from the manifest and the LAUNCHER activity, performs -Dapp.clicks=id1,id2 (view id
 * names, looked up in the dialog on top first, then in the screen in front), prints the view tree of
 * what is in front and writes target/screenshots/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = JLApplication.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Started first, before any activity can send a request.
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The intent that the manifest's LAUNCHER entry declares; its component gives the class to
        // build.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher: " + cls.getName());
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        idle();
        // With the property unset, the split gives one empty name, which the check below skips, so
        // no taps happen.
        for (String name : System.getProperty("app.clicks", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            View v = find(front(a), name, app);
            if (v == null) throw new IllegalArgumentException("no view with id " + name);
            System.out.println("click: " + name + " -> " + v.performClick());
            idle();
            // If the tap started an activity, later taps and the final dump go to that activity.
            a = next(a);
        }
        View root = front(a);
        dump(root, a.getResources(), "");
        System.out.println("screenshot: " + snap(root, "app-start").getAbsolutePath());
    }

    /**
     * Several passes, so that work posted by work that just ran also gets its turn.
     */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity that a click started, built and resumed, or the same one. */
    private static Activity next(Activity a) throws InterruptedException {
        // Up to 300 rounds of 10 ms sleep plus idling, about three seconds, for background work to
        // start an activity.
        for (int i = 0; i < 300 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent started = shadowOf(a).getNextStartedActivity();
        if (started == null) return a;
        if (started.getComponent() == null) {
            // the system's permission prompt: the run refuses, as a user may
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            // One DENIED result per requested permission, in the same order.
            int[] refused = new int[asked.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            System.out.println("permission refused: " + String.join(",", asked.requestedPermissions));
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
            // Checks again, since the refusal may itself start an activity or another prompt.
            return next(a);
        }
        try {
            Class<? extends Activity> c = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + c.getName());
            Activity n = Robolectric.buildActivity(c, started).setup().get();
            idle();
            return n;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The showing dialog's window if one is on top, else the activity's window. */
    private static View front(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; in that case the activity's window is the
        // front.
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    private static View find(View root, String name, Application app) {
        // getIdentifier gives 0 for an unknown name, which is reported as no view.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static File snap(View root, String name) throws Exception {
        // createBitmap refuses a zero size, so a view that is not laid out still gives a 1x1
        // image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshots.dir", "target/screenshots"), name + ".png");
        // Creates the screenshots.dir directory, or target/screenshots by default, if it is
        // absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    static void dump(View v, Resources res, String indent) {
        String id = "";
        // Ids with a zero top byte, such as generated ones, belong to no resource package, so
        // their names are not looked up; a failed lookup just omits the name.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try { id = " #" + res.getResourceEntryName(v.getId()); } catch (Resources.NotFoundException e) { id = ""; }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of children indents two more spaces.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), res, indent + "  ");
        }
    }
}
