/*
 * Checks under Robolectric that a picture long-pressed in the web page screen is saved when the
 * context menu item with identifier 1001 is performed. longPress makes the WebView report an image
 * hit at a given address and builds the page's context menu. Each test then fires item 1001 and
 * polls with JobTestSupport.waitFor, because the results arrive asynchronously. The success case
 * requires four things: a .png file in a Download folder, bytes equal to what the backend serves,
 * a media-scan broadcast, and a toast naming the path. The failure case requires a toast with the
 * HTTP status, no new file and no broadcast.
 */
package com.braveno.wimiftwebview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.braveno.app.kits.core.modules.WebBridgeTestSupport;
import com.braveno.vflow.JobTestSupport;
import com.braveno.vflow.activity.RemindWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewImageDownloadListenerTest {

    /**
     * Returns the first broadcast the application has sent with the media scanner's scan-file
     * action, or null if none was sent yet; the tests poll it to learn when saving finished and
     * read the saved file's path from its data URI.
     */
    private static Intent scanned(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }

    /** The page's context menu for a long press on the picture. */
    private static ContextMenuBuilder longPress(RemindWebViewActivity page, String picture) {
        WebView webView = WebBridgeTestSupport.webViewOf(page);
        // onCreateContextMenu reads the hit test result to learn that the long-pressed element is
        // an image and what its address is; without it the menu would have no picture to act on.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        ContextMenuBuilder menu = new ContextMenuBuilder(page);
        page.onCreateContextMenu(menu, webView, null);
        return menu;
    }

    @Test
    public void aLongPressedPictureIsSavedToDownloadsHandedToTheMediaScannerAndTheUserIsTold() throws Exception {
        String picture = JobTestSupport.startBackend() + "files/pic/e9c46a.png";
        RemindWebViewActivity page = WebBridgeTestSupport.openPage();
        ContextMenuBuilder menu = longPress(page, picture);
        // The action's effects arrive asynchronously, so the assertions below wait for them rather
        // than checking at once.
        menu.performIdentifierAction(1001, 0);

        Application app = page.getApplication();
        JobTestSupport.waitFor(() -> scanned(app) != null);
        // The scan intent's data URI is the only place the test learns the saved path; comparing
        // the file against a fresh fetch of the same URL proves the whole body was written.
        File saved = new File(scanned(app).getData().getPath());
        assertTrue(saved.getPath(), saved.getParent().endsWith("/Download") && saved.getName().endsWith(".png"));
        try (InputStream served = new URL(picture).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        JobTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must read the fixed prefix followed by the full absolute path of the saved
        // file.
        assertEquals("图片已保存至：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureTheServerNoLongerHasSavesNoFileAndTheUserIsToldWhy() throws Exception {
        // The test expects the backend to answer HTTP 404 for this address, which the toast below
        // must report.
        String picture = JobTestSupport.startBackend() + "files/gone.png";
        RemindWebViewActivity page = WebBridgeTestSupport.openPage();
        ContextMenuBuilder menu = longPress(page, picture);
        // mkdirs makes sure the folder exists, because File.list returns null for a missing
        // directory; the count taken here proves afterwards that no partial file was left behind.
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        int before = downloads.list().length;
        menu.performIdentifierAction(1001, 0);

        JobTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败！HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(before, downloads.list().length);
        // No broadcast means the media scanner was never told about a file.
        assertNull(scanned(page.getApplication()));
    }
}
