/*
 * Subclass that makes ChooseDobActivity work: it copies intent extras into mDob and mUserData,
 * binds the picker and logo fields plus three click handlers once a layout is set, and offers the
 * intent builder used by newInstance. In onCreate it registers with its own view notifier, injects
 * extras, runs the parent's onCreate, and only then sets the layout. setContentView fires the
 * notifier, which calls onViewChanged, which ends in onViewInjected. Extras are therefore in place
 * before the pickers are filled.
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

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.HorizontalPicker;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseDobActivity_ extends ChooseDobActivity implements HasViews, OnViewChangedListener {
    /**
     * The result intent uses the same key for the dob string.
     */
    public static final String M_DOB_EXTRA = "unit";
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooseDobActivity_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds this activity to whichever notifier is
        // current, so the current one is swapped for this activity's own notifier and restored
        // after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound only after the extras and
        // the parent's setup.
        this.setContentView(R.layout.choose_dob_activity);
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.injectExtras_();
    }

    /**
     * Each overload notifies once the layout is in place, so views are rebound whichever way
     * content is set.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseDobActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseDobActivity_.IntentBuilder_(context);
    }

    public static ChooseDobActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseDobActivity_.IntentBuilder_(fragment);
    }

    public static ChooseDobActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseDobActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Looks views up through hasViews, which here is this activity via internalFindViewById.
        this.dayPicker = (HorizontalPicker) hasViews.internalFindViewById(R.id.dayPicker);
        this.monthPicker = (HorizontalPicker) hasViews.internalFindViewById(R.id.monthPicker);
        this.yearPicker = (HorizontalPicker) hasViews.internalFindViewById(R.id.yearPicker);
        this.mDotView = (CustomDotView) hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        this.homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.homeLogoIV);
        View view_footer_back = hasViews.internalFindViewById(R.id.footer_back);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_next = hasViews.internalFindViewById(R.id.next);
        // The null checks let a layout without one of these views skip its handler instead of
        // failing.
        if (view_footer_back != null) {
            view_footer_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChooseDobActivity_.this.cancel();
                }
            });
        }

        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChooseDobActivity_.this.cancelback();
                }
            });
        }

        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ChooseDobActivity_.this.done();
                }
            });
        }

        // Called last, because onViewInjected uses the picker, dot and logo fields assigned above.
        this.onViewInjected();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Only keys that are present overwrite a field, so a missing extra leaves the previous
        // value, which is null on first start.
        if (extras_ != null) {
            if (extras_.containsKey("unit")) {
                this.mDob = extras_.getString("unit");
            }

            if (extras_.containsKey("serializable_object")) {
                this.mUserData = (UserData) extras_.getSerializable("serializable_object");
            }
        }

    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent has its extras read into the fields again; views are not rebound
        // here.
        this.injectExtras_();
    }

    /**
     * Collects extras on an intent for ChooseDobActivity_ and starts it from a context, a platform
     * fragment or an androidx fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ChooseDobActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseDobActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so that
            // startForResult can launch from it.
            super(fragment.getActivity(), ChooseDobActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment  fragment) {
            super(fragment.getActivity(), ChooseDobActivity_.class);
            this.fragmentSupport_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference is androidx fragment, then platform fragment, then an Activity
            // context; any other context gets a plain start, which delivers no result.
            if (this.fragmentSupport_ != null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        public ChooseDobActivity_.IntentBuilder_ mDob(String mDob) {
            // These keys match the ones read in injectExtras_.
            return (ChooseDobActivity_.IntentBuilder_) super.extra("unit", mDob);
        }

        public ChooseDobActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return (ChooseDobActivity_.IntentBuilder_) super.extra("serializable_object", mUserData);
        }
    }
}
