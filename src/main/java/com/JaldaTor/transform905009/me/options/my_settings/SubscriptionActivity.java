/*
 * Shows subscription details from a bundled HTML page in a WebView. Views from subscription_detail
 * are injected, then onViewInjected logs a screen event, sets the header title and loads the page,
 * and the back icon closes the screen.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.subscription_detail)
public class SubscriptionActivity extends BaseActivity implements HeaderListener {

    @ViewById(R.id.detail_web_view)
    WebView mWebView ;
    @ViewById(R.id.header_navigation_back)
    ImageView mBack ;
    @ViewById(R.id.header_title)
    TextView mTitle ;
    @ViewById(R.id.right_corner_menu_item)
    ImageView homeLogoIV;
    public static void startActivity(Context context) {
        SubscriptionActivity_.intent(context).start();
    }

    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(this,"SubscriptionActivityScreen");
        // Passes a null title and the subscription_detail resource, so only the resource branch of
        // onHeaderUpdate sets the title.
        onHeaderUpdate(null,R.string.subscription_detail,false,true);
        setUpView();

    }

    @Click(R.id.header_navigation_back)
    void back() {
        super.onBackPressed();
    }

    private void setUpView(){
        setUserGymLogo(homeLogoIV);
        // The page is loaded from the app's assets, so no network access is needed to show it.
        mWebView.loadUrl("file:///android_asset/files/subscription-detail.html");
    }

    @Override
    public void onHeaderUpdate(String headerTitle, int headerTitleResource, boolean isBackButtonShow, boolean isLogoButtonShow) {
        // A value of -1 skips the resource. When both a string and a resource are given, the
        // string wins because it is set second. The back button is made visible whatever the two
        // flags say.
        if (headerTitleResource != -1)  {
            mTitle.setText(headerTitleResource);
        }
        if (headerTitle != null) {
            mTitle.setText(headerTitle);
        }
        mBack.setVisibility(View.VISIBLE);
    }
}
