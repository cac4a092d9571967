/*
 * Landing screen shown before sign-in: a four-page intro pager with arrow buttons, buttons leading
 * to email sign-up and sign-in, and terms text with clickable links. On creation it also posts any
 * stored receiver code to a backend as an install event and writes false to a subscription-check
 * preference. The arrow views are kept in static fields so that changeArrorIcon, a static method,
 * can reach them without an instance.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.login.adapters.IntroAdapter;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class IntroductionActivity extends SignupFacebookBaseActivity {

    private Context mContext;
    TextView mTvPrivacy;
    ViewPager mViewPager;
    IntroAdapter mViewPagerAdapter;
    /**
     * Static and overwritten on each onCreate, so they always point at the views of the most
     * recently created instance.
     */
    public static ImageView leftNav, rightNav;
    Button emailSignUpBtn;
    TextView signInBtn;

    /**
     * The three arrays run in parallel, one entry per page; page 0 has an empty title and
     * description and shows intro_0 only.
     */
    int images[] = {R.drawable.intro_0,R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3};
    String title[] = {"", "Eat", "Move", "Live",};
    String description[] = {"","Choose from hundreds of delicious meals\nfrom gourmet to grab-and-go, specifically\ncustomized for your body and your goal.",
            "With over 1000 workouts for weightloss,\nbody sculpting, muscle gain, or strength\nand performance.",
            "Track your progress, document your journey,\nlearn valuable life lessions and connect with\nfriends in our supportive community."};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        mContext = IntroductionActivity.this;
        mTvPrivacy = findViewById(R.id.policy_term);
        mViewPager = findViewById(R.id.viewPagerMain);
        leftNav = findViewById(R.id.left_nav);
        rightNav = findViewById(R.id.right_nav);
        // ViewPager raises values below 1 to its default of 1, so the neighbouring pages are still
        // kept.
        mViewPager.setOffscreenPageLimit(0);

        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from page 2 the pager moves to 1 and both arrows stay visible; from
                // page 1 it moves to 0 and the left arrow is hidden; on page 0 it stays put and
                // the left arrow is hidden.
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem > 0) {
                    currentItem--;
                    mViewPager.setCurrentItem(currentItem);
                } else if (currentItem == 0) {
                    mViewPager.setCurrentItem(currentItem);
                }
                leftNav.setVisibility(View.VISIBLE);
                rightNav.setVisibility(View.VISIBLE);
                if (currentItem == 0)
                    leftNav.setVisibility(View.GONE);

                Log.e("setOnClickListener", "" + currentItem);
                Log.e("mViewPager", "leftNav " + currentItem);
            }
        });
        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no bound here: from page 2 the pager moves to 3 and the right arrow is
                // hidden, and ViewPager itself limits any request past the last page.
                int currentItem = mViewPager.getCurrentItem();
                currentItem++;
                mViewPager.setCurrentItem(currentItem);
                rightNav.setVisibility(View.VISIBLE);
                leftNav.setVisibility(View.VISIBLE);
                if (currentItem == 3)
                    rightNav.setVisibility(View.GONE);
                Log.e("mViewPager", "rightNav " + currentItem);
            }
        });

        emailSignUpBtn = findViewById(R.id.emailSignUpBtn);
        signInBtn = findViewById(R.id.signInBtn);
        emailSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpActivity.openSignUpActivity(mContext);
            }
        });
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInActivity.openSignInActivity(mContext, null);
            }
        });


        mViewPagerAdapter = new IntroAdapter(this, images, title, description);
        mViewPager.setAdapter(mViewPagerAdapter);

        setUpView();

        // Runs on each onCreate, and nothing here clears the stored code, so each visit made while
        // a code is stored posts it again.
        checkInstallCode();

        PreferenceConnector.writeBoolean("CHECK_SUBSCRIPTION", false, getContext());


    }

    private void setUpView() {
        mTvPrivacy.setText(Html.fromHtml(getString(R.string.registration_screen_terms)));
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows both arrows, then hides the left one for position 0 and the right one for position 4;
     * for example, position 2 leaves both visible.
     */
    public static void changeArrorIcon(int postion) {
        Log.e("changeArrorIcon", " " + postion);
        leftNav.setVisibility(View.VISIBLE);
        rightNav.setVisibility(View.VISIBLE);

        if (postion == 0)
            leftNav.setVisibility(View.GONE);
        if (postion == 4)
            rightNav.setVisibility(View.GONE);
    }

    @Override
    public void getUserProfile(JSONObject currentProfile, GraphResponse response) {

    }

    public void checkInstallCode() {
        // CHECK_APPLY_CODE is reset to false every time, before any code is looked up.
        PreferenceConnector.writeBoolean("CHECK_APPLY_CODE", false, IntroductionActivity.this);
        // An empty string, the default, means no code is stored; otherwise the preference is read
        // again and that value is sent.
        if (!PreferenceConnector.readString("GET_RESPONSE_CODE", "", IntroductionActivity.this).isEmpty()) {
            String code = PreferenceConnector.readString("GET_RESPONSE_CODE", "", IntroductionActivity.this);
            installApp(code);
        } else {
            Log.e("checkInstallCode ", "checkInstallCode");
        }

    }

    public void installApp(String code) {

        JSONObject jsonObject = createGetCodeRequest(code);

        // An asynchronous POST of the JSON body; both outcomes are only logged, so the screen
        // neither waits for the reply nor reacts to it.
        AndroidNetworking.post("https://api.fitness-backend.example/api/get_receivercode")
                .addJSONObjectBody(jsonObject)
                .setTag("tag")
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolderGetCode.class, new ParsedRequestListener<ResponseHolderGetCode>() {
                    @Override
                    public void onResponse(ResponseHolderGetCode response) {
                        Log.e("GET_RESPONSE_CODE", "" + response);
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("GET_RESPONSE_CODE", "" + error.toString());
                    }
                });
    }

    private JSONObject createGetCodeRequest(String code) {

        // Produces an object with app_status set to installed and receiver_code set to the given
        // code; any exception is only logged, and the object is returned with whatever had been
        // added so far.
        JSONObject getCode = new JSONObject();
        try {
            getCode.put("app_status", "installed");
            getCode.put("receiver_code", code);
            Log.e("getCode", "" + getCode.toString());

        } catch (Exception e) {
            Log.e("JSON_ERROR", "" + e.toString());
            e.printStackTrace();
        }

        return getCode;
    }

}
