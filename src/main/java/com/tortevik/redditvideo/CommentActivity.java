package com.tortevik.redditvideo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a post's comment page (extra "KEY_COMMENT_URL") in a WebView.
 */
public class CommentActivity extends Activity {

    public static final String KEY_COMMENT_URL = "KEY_COMMENT_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        // Links on the page open here too.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_COMMENT_URL));
    }
}
