/*
 * Extends ChooseTrainingActivity to inject the launching UserData, bind views and route results,
 * and provides a builder for starting it. onCreate reads the extras and calls beforeView before
 * the parent's onCreate, then sets the layout. Setting the layout triggers onViewChanged, which
 * binds the list, title, dot view and logo, attaches the next and back handlers and calls
 * onViewInjected. Results with request code 1257 are passed to onTrainingStyle.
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseTrainingActivity_ extends ChooseTrainingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Both constants name the same key, used for the incoming user data and for the UserData in
     * returned results.
     */
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseTrainingActivity_()
    {
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    /**
     * injectExtras_ must come before beforeView, which resets the category on mUserData; in the
     * other order, beforeView would find the field still null on first creation.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        beforeView();
    }

    public void onCreate(Bundle bundle)
    {
        // This instance's notifier is current while init_ registers the listener and the parent's
        // onCreate runs, and afterwards the previous notifier is restored.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout after the parent's onCreate fires onViewChanged, so onViewInjected
        // runs with every field ready.
        setContentView(R.layout.choose_training_style_activity);
    }

    /**
     * Each overload notifies the listeners, so any later layout change rebinds the views and runs
     * onViewInjected again.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        mRvTrainingStyle = (RecyclerView)hasviews.internalFindViewById(R.id.training_style_recycler_view);
        mTitle = (TextView)hasviews.internalFindViewById(R.id.tv_header_text);
        mDotView = (CustomDotView)hasviews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        homeLogoIV = (ImageView)hasviews.internalFindViewById(R.id.imageLayoutHome);
        View nextView = hasviews.internalFindViewById(R.id.next);
        View backView = hasviews.internalFindViewById(R.id.footer_back);
        if (nextView != null)
        {
            nextView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView)
                {
                    // Next goes through showProgramDetail, which shows a dialog instead of moving
                    // on when nothing is selected.
                    showProgramDetail();
                }

            });
        }
        if (backView != null)
        {
            backView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View clickedView)
                {
                    back();
                }

            });
        }
        onViewInjected();
    }

    /**
     * A new intent re-reads the user data extra; if the key is missing, the old mUserData stays.
     */
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        injectExtras_();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 1257 is handled. A missing intent or missing extras yields an empty Bundle, so
        // onTrainingStyle gets null user data rather than failing.
        if (requestCode == 1257) {
            Bundle bundle;
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
            } else {
                bundle = new Bundle();
            }
            onTrainingStyle(resultCode, (UserData)bundle.getSerializable("serializable_object"));
        }
    }

    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("serializable_object")) {
                mUserData = (UserData)bundle.getSerializable("serializable_object");
            }
        }
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context, and
         * finally a plain start that returns no result and leaves the request code unused.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ mUserData(UserData userdata)
        {
            return super.extra("serializable_object", userdata);
        }

        public IntentBuilder_(Context context)
        {
            super(context, ChooseTrainingActivity_.class);
        }

        /**
         * Keeps the fragment so that its startActivityForResult is used and the result returns to
         * it, with the host activity as context.
         */
        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), ChooseTrainingActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment)
        {
            super(fragment.getActivity(), ChooseTrainingActivity_.class);
            this.fragmentSupport_ = fragment;
        }
    }

}
