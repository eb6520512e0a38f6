package com.draratro.android.psone;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ManualWebViewClient extends WebViewClient
{
    private ManualActivity activity;

    ManualWebViewClient(final ManualActivity activity) {
        this.activity = activity;
    }

    /** A link names a page in its last path segment: load it from the zip as onCreate does. */
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // For "x/001" the page is "001"; a url without '/' is taken whole. Returning true stops
        // the WebView navigating itself.
        String page = this.activity.loadPage(url.substring(url.lastIndexOf('/') + 1));
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        return true;
    }
}
