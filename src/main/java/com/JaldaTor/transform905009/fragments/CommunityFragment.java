/*
 * Shows the community page in a WebView with a back button that follows the page history. The
 * generated subclass binds the views and then calls onViewInjected, which logs the screen event,
 * sets the header and configures and loads the WebView. The WebViewClient keeps link navigation
 * inside the WebView, showing the progress dialog until a page finishes. The back button's
 * visibility is re-evaluated on each navigation and each back press.
 */
package com.JaldaTor.transform905009.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

public class CommunityFragment extends BaseFragment {
    WebView mWebCommunity;
    TextView tvHeader;
    ImageButton imgBack;
    ImageView homeLogoIV;

    CustomProgressDialog mProgressDialog;

    public static CommunityFragment newInstance(String tag) {
        // The tag argument is unused; building the generated subclass is what gets the views and
        // dialog injected.
        CommunityFragment fragment=CommunityFragment_.builder().build();
        return fragment;
    }

    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "Community_Screen");
        tvHeader.setText(getResources().getString(R.string.community).toUpperCase());
        setWebView();
        setUserGymLogo(homeLogoIV);
    }

    void setWebView() {
        mWebCommunity.getSettings().setJavaScriptEnabled(true);
        mWebCommunity.getSettings().setLoadWithOverviewMode(true);
        mWebCommunity.getSettings().setUseWideViewPort(true);

        /* setting Web View Client */
        mWebCommunity.setWebChromeClient(new WebChromeClient());
        mWebCommunity.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps the navigation inside this WebView, and the
                // dialog stays up until onPageFinished.
                mProgressDialog.showDialog();
                changeBackButtonVisibility();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                mProgressDialog.dismissDialog();
                changeBackButtonVisibility();
            }
        });

        // The start page URL comes from the fbcommunityurl string resource.
        mWebCommunity.loadUrl(getResources().getString(R.string.fbcommunityurl));
    }

    void onClickBack() {
        checkIfPreviousPageInQueue();
    }


    public void checkIfPreviousPageInQueue() {
        // The WebView field is nulled in the subclass's onDestroyView, hence the guard.
        if (mWebCommunity == null) return;
        if (mWebCommunity.canGoBack()) mWebCommunity.goBack();
        changeBackButtonVisibility();
    }

    public boolean canGoBack() {
        // Reports false once the view is gone, so callers treat it as having no history.
        if (mWebCommunity == null) return false;
        return mWebCommunity.canGoBack();
    }

    void changeBackButtonVisibility() {
        if (mWebCommunity == null) return;
        // INVISIBLE hides the button but keeps its space in the layout, so the header does not
        // shift.
        if (mWebCommunity.canGoBack()) imgBack.setVisibility(View.VISIBLE);
        else imgBack.setVisibility(View.INVISIBLE);
    }

}
