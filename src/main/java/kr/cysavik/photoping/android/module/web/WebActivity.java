/*
 * Activity that shows one URL in a WebView with JavaScript enabled, where Back steps through the
 * page history before closing the activity.
 */
package kr.cysavik.photoping.android.module.web;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page (terms, notices, links) inside the app; back goes back in the page history
 * first.
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends Activity {

    @Extra
    String url;

    @ViewById
    WebView photopingWebView;

    @AfterViews
    void init() {
        photopingWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        photopingWebView.setWebViewClient(new WebViewClient());
        // Without a url extra, the WebView stays blank.
        if (url != null) {
            photopingWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a Back press that comes before the view is bound.
        if (photopingWebView != null && photopingWebView.canGoBack()) {
            photopingWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
