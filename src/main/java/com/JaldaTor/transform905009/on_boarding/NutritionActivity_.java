/*
 * Adds intent-extra injection, view binding and click wiring to NutritionActivity, plus a builder
 * for launching it. onCreate installs this instance's notifier while init_ registers the activity
 * as listener, loads the presenter, copies user data and body goal from the launching intent and
 * calls beforeView, all before the parent onCreate runs. The following setContentView inflates the
 * layout and fires onViewChanged, which binds view fields, attaches the back, next and info click
 * handlers and finally calls init. IntentBuilder_ writes extras under the same keys injectExtras_
 * reads and starts the activity from an activity, framework fragment or support fragment. Results
 * carrying request code 6445 are unpacked and passed to onSetMacro.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.NutritionPlanDetail;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.on_boarding.presenter.impl.OnBoardingPresenterImpl_;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NutritionActivity_ extends NutritionActivity
    implements HasViews, OnViewChangedListener
{

    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public static final String MACRO_OBJECT_EXTRA = "macro_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NutritionActivity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The notifier swap makes the registration inside init_ land on onViewChangedNotifier_;
        // the previous notifier is put back once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ before super.onCreate means mPresenter, mUserData and mBodyGoal are
        // already set when the parent onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers notifyViewChanged and so onViewChanged; it works only because init_
        // has already registered this activity as the listener.
        setContentView(R.layout.activity_nutrition);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Unchecked cast: a view of the wrong type only fails with ClassCastException at the
        // assignment in onViewChanged.
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mPresenter = OnBoardingPresenterImpl_.getInstance_(this);
        injectExtras_();
        // Called after injectExtras_, so beforeView can read the injected user data and body goal.
        beforeView();
    }

    public void setContentView(int layoutResID)
    {
        // Each setContentView overload re-runs onViewChanged, so replacing the content re-binds
        // every view field and click listener and calls init again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment)
    {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Views missing from the layout leave their field null and get no listener; init runs last,
     * once every field has been looked up.
     */
    public void onViewChanged(HasViews hasViews)
    {
        mTitle = (TextView)hasViews.internalFindViewById(R.id.tv_header_text);
        mHeaderContainer = (CardView)hasViews.internalFindViewById(R.id.boarding_header);
        mInfoIcon = (ImageView)hasViews.internalFindViewById(R.id.info);
        mDotView = (CustomDotView)hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        homeLogoIV = (ImageView)hasViews.internalFindViewById(R.id.homeLogo);
        next = (TextView)hasViews.internalFindViewById(R.id.next);
        View view = hasViews.internalFindViewById(R.id.footer_back);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    onBackPressed();
                }
            });
        if(next != null)
            next.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    next();
                }
            });
        if(mInfoIcon != null)
            mInfoIcon.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    showInfo();
                }
            });
        init();
    }

    private void injectExtras_()
    {
        // A missing extras bundle or missing key leaves the field at its current value instead of
        // clearing it.
        Bundle extras_ = getIntent().getExtras();
        if(extras_ != null)
        {
            if(extras_.containsKey("serializable_object"))
                mUserData = (UserData)extras_.getSerializable("serializable_object");
            if(extras_.containsKey("mBodyGoal"))
                mBodyGoal = (BodyGoal)extras_.getSerializable("mBodyGoal");
        }
    }

    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-injecting here lets a newly set intent overwrite mUserData and mBodyGoal for any keys
        // it carries.
        injectExtras_();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6445 is handled; a null result intent becomes an empty Bundle, so
        // onSetMacro then gets null for both objects alongside the result code.
        if(requestCode == 6445)
        {
            Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
            onSetMacro(resultCode, (NutritionPlanDetail)extras.getSerializable("serializable_object"), (MacrosGoals)extras.getSerializable("macro_object"));
        }
    }


    public static final String M_BODY_GOAL_EXTRA = "mBodyGoal";
    /**
     * Same key as SERIALIZABLE_OBJECT_EXTRA, which onActivityResult also uses to read the plan
     * detail from a result.
     */
    public static final String M_USER_DATA_EXTRA = "serializable_object";


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public PostActivityStarter startForResult(int requestCode)
        {
            // Starter priority is support fragment, framework fragment, Activity context, then
            // plain startActivity, where no result comes back; the support-fragment path does not
            // pass lastOptions.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if(fragment_ != null)
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mUserData(UserData userData)
        {
            // Writes under the key that injectExtras_ reads into mUserData.
            return super.extra("serializable_object", userData);
        }

        public IntentBuilder_ mBodyGoal(BodyGoal bodyGoal)
        {
            return super.extra("mBodyGoal", bodyGoal);
        }

        public IntentBuilder_(Context context)
        {
            super(context, com.JaldaTor.transform905009.on_boarding.NutritionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            // The fragment's activity becomes the builder context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), com.JaldaTor.transform905009.on_boarding.NutritionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), com.JaldaTor.transform905009.on_boarding.NutritionActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
