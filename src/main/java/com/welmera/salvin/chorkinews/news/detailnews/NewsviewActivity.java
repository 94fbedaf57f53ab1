/*
 * Makes a WebView the whole screen and loads the "Url" extra, with the "siteName" extra as the
 * title; the plain WebViewClient keeps followed links inside this view instead of handing them to
 * a browser app.
 */
package com.welmera.salvin.chorkinews.news.detailnews;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one article's page, extra "Url", titled with its site, extra "siteName".
 */
public class NewsviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("siteName"));
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }
}
