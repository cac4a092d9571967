/*
 * Concrete CalenderActivity that supplies its services and views and builds launch intents for it.
 * onCreate installs its own OnViewChangedNotifier and lets init_ register this activity and fetch
 * the user service, sessions and progress dialog. It then restores the previous notifier and sets
 * the layout. Each setContentView variant notifies the listener, so onViewChanged looks up the
 * views, wires the back and next buttons to back and onClickNext, and finally calls
 * onViewInjected. IntentBuilder_ starts the screen from a Context, a platform Fragment or an
 * androidx Fragment.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalenderActivity_
        extends CalenderActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap makes it land
        // on this activity's own notifier; the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after init_ has filled the service and session fields, because
        // it triggers onViewInjected, which reads mUserSession.
        setContentView(R.layout.activity_calender);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails only where the caller assigns or casts it.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and runs onViewInjected again, which reseeds the
        // day list and builds a new adapter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CalenderActivity_.IntentBuilder_ intent(Context context) {
        return new CalenderActivity_.IntentBuilder_(context);
    }

    public static CalenderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CalenderActivity_.IntentBuilder_(fragment);
    }

    public static CalenderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CalenderActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvStartDate = (TypefaceTextView) hasViews.internalFindViewById(R.id.tv_start_date_text);
        mTvHeader = (TypefaceTextView) hasViews.internalFindViewById(R.id.tv_header_text);
        mGVCalender = (GridView) hasViews.internalFindViewById(R.id.gridview1);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.homeLogoIV);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        // Only these two buttons are null-checked; if the layout lacks one, that button simply
        // gets no handler.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalenderActivity_.this.back();
                }
            });
        }
        if (view_nextBtn != null) {
            view_nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalenderActivity_.this.onClickNext(view);
                }
            });
        }
        // Called only after all views are assigned, because onViewInjected uses mTvHeader,
        // mTvStartDate, mGVCalender and homeLogoIV.
        onViewInjected();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CalenderActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CalenderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), CalenderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CalenderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // An androidx fragment takes precedence, then a platform fragment, then an Activity
            // context; the result is delivered to whichever one started the activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so this path starts the
                        // activity plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
