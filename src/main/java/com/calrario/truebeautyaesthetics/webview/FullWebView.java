package com.calrario.truebeautyaesthetics.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrario.truebeautyaesthetics.R;

/**
 * Shows the page named by the "appSplashUrl" extra in a full-screen WebView.
 */
public class FullWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_activity_layout);
        ViewStub stub = (ViewStub) findViewById(R.id.genericLayoutViewStub);
        // The layout must be set before inflate, which replaces the stub with the views of
        // activity_full_web_view.
        stub.setLayoutResource(R.layout.activity_full_web_view);
        stub.inflate();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links tapped on the page load in this WebView and not in an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("appSplashUrl"));
    }
}
