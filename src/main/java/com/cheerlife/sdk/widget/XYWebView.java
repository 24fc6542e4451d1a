package com.cheerlife.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the SDK's dialog: the page runs JavaScript and calls JsBridge. */
public class XYWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public XYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
