/*
 * Loads the page named by the intent's url extra into a WebView with JavaScript enabled.
 */
package com.torvitix.jiankangmen.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;

/**
 * Shows the page of the extra "url"; links open inside it.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.wv)
    WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        wv.getSettings().setJavaScriptEnabled(true);
        // Without a client, the WebView hands link clicks to another app; a plain WebViewClient
        // keeps them in this view.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }
}
