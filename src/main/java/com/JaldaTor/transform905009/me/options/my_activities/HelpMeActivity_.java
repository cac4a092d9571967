/*
 * Supplies HelpMeActivity's layout, view lookup and click wiring through the androidannotations
 * view notifier. onCreate registers this activity with its own OnViewChangedNotifier, runs the
 * parent onCreate, restores the previous notifier and then sets the layout. Each setContentView
 * override fires the notifier, which calls onViewChanged. onViewChanged finds the views by id,
 * attaches the row click handlers and finally calls showHelpMeContent, so content is loaded only
 * once the views exist. IntentBuilder_ builds an intent for this class from a Context or from
 * either kind of Fragment, and starts it for a result.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpMeActivity_ extends HelpMeActivity implements HasViews, OnViewChangedListener {
    /**
     * Per-activity notifier. It is swapped in while init_ runs, so the registration lands here
     * rather than on whichever notifier was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and put back after super.onCreate, so the swap stays
        // limited to this activity's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged through the override below, which is why
        // HelpMeActivity.onCreate cannot touch views.
        setContentView(R.layout.my_profile_help_me_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Serves lookups for onViewChanged through HasViews. The cast is unchecked, so an id
        // paired with the wrong view type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the parent call, so the views are already in the hierarchy when
        // onViewChanged looks them up. Every call re-runs onViewChanged, including
        // showHelpMeContent.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout yields null, which is why each click target below is
        // null-checked before a listener is attached.
        mTitle = (TextView) hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = (ImageView) hasViews.internalFindViewById(R.id.back);
        mTvTutorialSectionTitle = (TextView) hasViews.internalFindViewById(R.id.help_me_tutorial_section_title);
        mRView = (RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view);
        mTvFaqTitle = (TextView) hasViews.internalFindViewById(R.id.help_me_faq_title);
        mTvContactSupportTitle = (TextView) hasViews.internalFindViewById(R.id.help_me_contact_support_title);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.home_logo);
        tv_starter_guide = (TextView) hasViews.internalFindViewById(R.id.tv_starter_guide);
        View view_help_me_faq = hasViews.internalFindViewById(R.id.help_me_faq);
        View view_help_me_contact_support = hasViews.internalFindViewById(R.id.help_me_contact_support);
        View view_rl_starter_guide = hasViews.internalFindViewById(R.id.rl_starter_guide);
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpMeActivity_.this.back();
                }
            });
        }
        if (view_help_me_faq != null) {
            view_help_me_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpMeActivity_.this.faq();
                }
            });
        }
        if (view_help_me_contact_support != null) {
            view_help_me_contact_support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpMeActivity_.this.contactSupport();
                }
            });
        }
        if (view_rl_starter_guide != null) {
            view_rl_starter_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpMeActivity_.this.starterGuide();
                }
            });
        }
        // Runs last, so every field it reads has already been assigned above.
        showHelpMeContent();
    }

    /**
     * Builds an intent that targets HelpMeActivity_. The fragment constructors take the context
     * from fragment.getActivity().
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpMeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HelpMeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpMeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: support fragment, platform fragment, Activity,
            // then any other Context. The last branch uses startActivity, so requestCode is
            // dropped and no result comes back. The support-fragment branch does not pass
            // lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned after the start so the caller can chain further calls; it wraps the
            // builder's context.
            return new PostActivityStarter(context);
        }
    }
}
