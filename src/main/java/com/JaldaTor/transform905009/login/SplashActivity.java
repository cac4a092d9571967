package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.login.presenter.SplashPresenter;
import com.JaldaTor.transform905009.login.presenter.SplashView;
import com.JaldaTor.transform905009.login.presenter.impl.SplashPresenterImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.CalenderActivity;
import com.JaldaTor.transform905009.on_boarding.NutritionActivity;
import com.JaldaTor.transform905009.on_boarding.SubscriptionActivity;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.google.gson.Gson;

import io.branch.referral.Branch;

/**
 * Launcher. The presenter decides the route: welcome (no login), the get-started onboarding
 * (profile not done), the paywall (not subscribed), the start-date picker (no start date) or home.
 */
public class SplashActivity extends BaseActivity implements SplashView {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final long SPLASH_DELAY = 2000;

    // Shared parser for the downloaded program, movement and workout files.
    public static Gson mGson = new Gson();

    private SplashPresenter mPresenter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOpenHome = this::onHome;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mPresenter = SplashPresenterImpl_.getInstance_(this);
        mPresenter.setRequirements(this);
        // The Branch session keeps the receiver code of an opened invitation link for Welcome,
        // Intro and the paywall to report; a start from a link is routed once it has answered.
        Uri link = getIntent().getData();
        Branch.getAutoInstance(getApplicationContext());
        Branch.sessionBuilder(this).withCallback((referringParams, error) -> {
            if (referringParams != null && !referringParams.optString("receiver_code").isEmpty()) {
                PreferenceConnector.writeString(PreferenceConnector.GET_RESPONSE_CODE, referringParams.optString("receiver_code"), this);
            }
            if (link != null) {
                route();
            }
        }).withData(link).init();
        if (link == null) {
            route();
        }
    }

    private void route() {
        if (mPresenter.hasUserSession()) {
            mPresenter.checkSubscription();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mOpenHome);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void delaySplash() {
        mHandler.postDelayed(mOpenHome, SPLASH_DELAY);
    }

    @Override
    public void onCalender() {
        CalenderActivity.openCalenderActivity(this);
    }

    @Override
    public void onRegistration() {
        WelcomeActivity.openWelcomeActivity(this);
        finish();
    }

    /**
     * Signed in but the profile is not done: the get-started flow begins at the body goal step,
     * which reads GET_STARTED_SCREEN to mark this as a first sign-up.
     */
    @Override
    public void onGetStart() {
        UserData userData = TransformApp.getInstance().getUserSession().get();
        PreferenceConnector.writeBoolean("GET_STARTED_SCREEN", true, this);
        NutritionActivity.startForResult(this, userData, TAG);
    }

    @Override
    public void onHome() {
        HomeActivity.openHomeActivity(this);
    }

    @Override
    public void subscribed() {
        mPresenter.checkProgramStartDate();
    }

    @Override
    public void needSubscription() {
        SubscriptionActivity.openSubscriptionsActivity(this, true);
    }
}
