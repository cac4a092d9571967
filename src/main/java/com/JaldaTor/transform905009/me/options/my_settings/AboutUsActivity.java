/*
 * Shows a bundled HTML about page in a WebView, with a header title, a back button and the user's
 * gym logo. The views are injected by id before onViewInjected runs. onViewInjected sets the
 * header, logs the screen event, loads the page and sets the logo. startActivity opens the screen
 * through the AboutUsActivity_ intent builder.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity implements HeaderListener {

    @ViewById
    WebView mWebView;


    @ViewById
    ImageView homeLogoIV;

    @ViewById
    ImageView mBack;

    @ViewById
    TextView mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    public static void startActivity(Context context) {
        AboutUsActivity_.intent(context).start();
    }

    @AfterViews
    void onViewInjected() {
        // A null title leaves the string resource as the header text; the two flags are not read
        // by onHeaderUpdate.
        onHeaderUpdate(null, R.string.about_transform, false, true);
        setUpView();
        setUserGymLogo(homeLogoIV);
    }

    @Click(R.id.mBack)
    void back() {
        // super is called directly, so any onBackPressed override in this class would be bypassed.
        super.onBackPressed();
    }

    private void setUpView() {
        TransformApp.getInstance().sendEvent(this, "About_Screen");
        mWebView.loadUrl("file:///android_asset/about/aboutNew.html");
    }

    @Override
    public void onHeaderUpdate(String title, int resourceId, boolean isButtonShown, boolean isBackShow) {
        // -1 means no resource; when both a resource and a title are given, the title wins because
        // it is set last.
        if (resourceId != -1)
            mTitle.setText(resourceId);
        if (title != null)
            mTitle.setText(title);
        // The back button is shown whatever isBackShow says.
        mBack.setVisibility(View.VISIBLE);
    }
}
