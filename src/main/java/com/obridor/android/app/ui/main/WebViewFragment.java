/*
 * Puts a title bar over a WebView and fills both from three strings. Only the three-argument
 * constructor sets them, and they are not put into the arguments. An instance made with the
 * no-argument constructor therefore keeps "" for all three, shows an empty title and calls loadUrl
 * with "".
 */
package com.obridor.android.app.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

/**
 * Title bar with a back button over a WebView. It shows htmlContent when that is not empty,
 * otherwise it loads urlLink; links open inside the same view.
 */
public class WebViewFragment extends BaseFragment {
    /**
     * The empty defaults are what the no-argument constructor leaves in place.
     */
    private String title = "", urlLink = "", htmlContent = "";

    public WebViewFragment() {
    }

    @SuppressLint("ValidFragment")
    public WebViewFragment(String title, String urlLink, String htmlContent) {
        this.title = title;
        this.urlLink = urlLink;
        this.htmlContent = htmlContent;
    }

    public static WebViewFragment newInstance(String title, String urlLink, String htmlContent) {
        return new WebViewFragment(title, urlLink, htmlContent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        CommonTitleBar common_titleBar = v.findViewById(R.id.fragment_webview_CommonTitleBar);
        common_titleBar.setData(new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                MyUtils.onBack();
            }

            @Override
            public void onRightClick() {
            }
        }, title, R.drawable.back_1, 0);

        WebView fragment_webview_WebView = v.findViewById(R.id.fragment_webview_WebView);
        // JavaScript is turned on for both the inline HTML and the loaded address.
        fragment_webview_WebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the address to another app.
        fragment_webview_WebView.setWebViewClient(new WebViewClient());
        // Any non-empty htmlContent wins: when both strings are set, urlLink is ignored.
        if (htmlContent.length() > 0) {
            // With a null base URL the page has no real origin, so relative links and images in
            // the markup have nothing to resolve against.
            fragment_webview_WebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        } else {
            fragment_webview_WebView.loadUrl(urlLink);
        }
        return v;
    }
}
