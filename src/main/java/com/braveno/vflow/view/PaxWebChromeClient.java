package com.braveno.vflow.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress on the screen's progress bar, which it hides once the page is
 * loaded.
 */
public class PaxWebChromeClient extends WebChromeClient {

    private final ProgressBar mProgressBar;

    public PaxWebChromeClient(Activity activity, ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
