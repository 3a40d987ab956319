package com.soltator.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.soltator.views.databinding.ActivityWebviewBinding;

/**
 * Shows the page of the "web_url" extra in a WebView under a toolbar. With the extra
 * "set_result_ok_on_finish" the screen reports RESULT_OK to its caller when it closes.
 */
public class WebViewActivity extends BaseActivity {
    public ActivityWebviewBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent().getBooleanExtra("set_result_ok_on_finish", false)) {
            setResult(RESULT_OK);
        }
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.loading.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.loading.hide();
                ActionBar bar = getSupportActionBar();
                if (bar != null && view.getTitle() != null) {
                    bar.setTitle(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra("web_url");
        if (url == null) {
            finish();
            return;
        }
        binding.webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (binding != null && binding.webview.canGoBack()) {
            binding.webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
