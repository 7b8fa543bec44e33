/*
 * Loads a URL into an embedded WebView with JavaScript and gesture zoom enabled. The URL is kept
 * in the fragment arguments under the key "url", and onCreate reads it back from there. While the
 * page loads, a loading dialog is shown and the activity's progress follows the page; the dialog
 * is cancelled when progress reaches 100.
 */
package com.mimevex.xhz.ui.frgm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimevex.xhz.AppFragment;
import com.mimevex.xhz.R;

public class WebViewFragment extends AppFragment {
    @ViewInject(R.id.web_about)
    protected WebView mWebAbout;

    protected String mUrl;
    
    /** Used when the system re-creates the fragment; the URL comes back from the arguments. */
    public WebViewFragment() {
    }

    public WebViewFragment(String url){
        mUrl=url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url");
    }

    @Override
    protected int getFragmentViewResId() {
        return R.layout.vote_webview;
    }

    @Override
    protected void initializeViews(View rootView, LayoutInflater inflater) {
        initView();
    }
    
    private void initView() {
        WebSettings mWebSettings = mWebAbout.getSettings();
        // Built-in zoom is enabled below, so hiding the on-screen buttons here leaves pinch zoom
        // as the only way to zoom.
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);//设置出现放大缩小按钮
        mWebSettings.setSupportZoom(true);
        mWebAbout.setWebViewClient(new WebViewClient());
        mWebAbout.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity progress runs from 0 to 10000, so page progress from 0 to 100 is scaled
                // by 100; 45 becomes 4500.
                getActivity().setProgress(newProgress * 100);
                if (newProgress == 100) {
                    getAppActivity().getDialogUtils().cancelProgressDialog();   
                }
            }
        });
        mWebAbout.loadUrl(mUrl);
        // The progress callback above cancels this dialog once loading reaches 100.
        getAppActivity().getDialogUtils().showNormalLoading();
    }

}
