/*
 * Shows a web page in a WebView, with the URL and navigation-bar title taken from the launching
 * intent's extras. initializeData must run before initializeViews, because initView reads the two
 * fields that initializeData fills. A loading dialog is shown as soon as loading starts and is
 * cancelled once the chrome client reports 100 percent progress.
 */
package com.mimevex.xhz.ui.acty;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimevex.xhz.R;
import com.mimevex.xhz.ui.NavigationBarActivity;

public class WebViewActivity extends NavigationBarActivity {
    public static final String KEY_INTENT_EXTRA_URL = "key_intent_extra_url";
    public static final String KEY_INTENT_EXTRA_TITLE = "key_intent_extra_title";
    @ViewInject(R.id.web_about)
    protected WebView mWebAbout;
    protected String mUrl;
    protected String mTitle;
    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup rootView) {
        inflater.inflate(R.layout.webview_activity, rootView);
    }

    @Override
    protected void initializeData() {
        // Either extra may be absent, leaving the field null; nothing here checks for that before
        // loadUrl and setTitle use the values.
        mUrl = getIntent().getStringExtra(KEY_INTENT_EXTRA_URL);
        mTitle = getIntent().getStringExtra(KEY_INTENT_EXTRA_TITLE);
    }

    @Override
    protected void initializeViews() {
        initView();
    }

    private void initView() {
        /** title*/
        getNavigationBar().setTitle(mTitle);
        /**Setting*/
        WebSettings mWebSettings = mWebAbout.getSettings();
        mWebSettings.setDisplayZoomControls(false);
        // 支持JS
        mWebSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);

        // 设置进度条
        mWebAbout.setWebViewClient(new WebViewClient());
        mWebAbout.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView reports progress from 0 to 100, while Activity.setProgress expects 0
                // to 10000, so the value is scaled by 100; for example, 45 becomes 4500.
                setProgress(newProgress * 100);
                // Only a full 100 closes the loading dialog; intermediate values just move the
                // window progress.
                if (newProgress == 100) {
                    getDialogUtils().cancelProgressDialog();
                }
            }
        });
        // 加载网页
        mWebAbout.loadUrl(mUrl);
        // This dialog stays up until onProgressChanged sees 100.
        getDialogUtils().showNormalLoading();
    }

}
