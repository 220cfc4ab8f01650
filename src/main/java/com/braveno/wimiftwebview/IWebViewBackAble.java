package com.braveno.wimiftwebview;

/**
 * A web page screen that a page can send one step back.
 */
public interface IWebViewBackAble {

    void onGoBack();
}
