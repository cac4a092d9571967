/*
 * Binds the gender-choice screen's views and click handlers onto ChooseGenderActivity and lets
 * callers start it with typed extras. onCreate first registers this activity with its own
 * OnViewChangedNotifier and copies intent extras into isMale and mUserData. It then runs the
 * superclass onCreate and only afterwards sets the layout. Setting the layout fires onViewChanged,
 * which looks up the views, wires taps to selectMale, selectFemale, back, cancelback and next, and
 * ends with onViewInjected. The nested IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads, so both sides must stay in step.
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

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseGenderActivity_ extends ChooseGenderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The male flag travels under this key, but IntentBuilder_.isMale and injectExtras_ both use
     * the literal "value" rather than this constant, so a change to the key must be made in all
     * three places.
     */
    public static final String IS_MALE_EXTRA = "value";
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    /**
     * Holds this instance's listeners; every setContentView overload fires it, so views and click
     * handlers are bound again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so that the registration inside
        // init_ lands on it; the previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the superclass onCreate already sees
        // isMale and mUserData, but its view fields are still unbound because the layout is set
        // only after it returns.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the prior static notifier back, so later registrations elsewhere do not attach to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which fires onViewChanged and binds the
        // views.
        setContentView(R.layout.choose_gender_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup; findViewById yields null for an id absent from
        // the layout, and the null checks there tolerate that.
        return findViewById(id);
    }

    /**
     * Only works while onViewChangedNotifier_ is the current static notifier, which onCreate
     * arranges around this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the superclass has installed the layout so the lookups in onViewChanged
        // find the new views; the other two overloads follow the same order.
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

    /**
     * Start of the builder chain; callers add isMale and mUserData to the returned builder before
     * launching.
     */
    public static ChooseGenderActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseGenderActivity_.IntentBuilder_(context);
    }

    public static ChooseGenderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseGenderActivity_.IntentBuilder_(fragment);
    }

    public static ChooseGenderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseGenderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when a lookup returns null, while listeners below are attached
        // only to views that were found.
        tvMale = ((TextView) hasViews.internalFindViewById(R.id.tvMale));
        tvFemale = ((TextView) hasViews.internalFindViewById(R.id.tvFemale));
        mImMen = ((ImageView) hasViews.internalFindViewById(R.id.ivMan));
        mImWomen = ((ImageView) hasViews.internalFindViewById(R.id.ivWomen));
        mDotView = ((CustomDotView) hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.home_logo));
        View view_llMenContainer = hasViews.internalFindViewById(R.id.ll_men_container);
        View view_llWomenContainer = hasViews.internalFindViewById(R.id.ll_women_container);
        View view_footerBack = hasViews.internalFindViewById(R.id.footer_back);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_next = hasViews.internalFindViewById(R.id.next);
        // The men container and the men image both lead to selectMale, so a tap on either has the
        // same effect; the women pair below mirrors this with selectFemale.
        if (view_llMenContainer!= null) {
            view_llMenContainer.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.selectMale();
                }

            });
        }
        if (mImMen!= null) {
            mImMen.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.selectMale();
                }

            });
        }
        if (view_llWomenContainer!= null) {
            view_llWomenContainer.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.selectFemale();
                }

            });
        }
        if (mImWomen!= null) {
            mImWomen.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.selectFemale();
                }

            });
        }
        // footer_back runs back() while the separate back view runs cancelback(), two different
        // handlers.
        if (view_footerBack!= null) {
            view_footerBack.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.back();
                }

            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.cancelback();
                }

            });
        }
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderActivity_.this.next();
                }

            });
        }
        // Runs last so the hook sees every view field and listener in place; it runs again on each
        // setContentView call, not only once.
        onViewInjected();
    }

    private void injectExtras_() {
        // getExtras yields null when the intent carries no extras, and then both fields keep their
        // current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A field changes only when its key is present; for example, after setIntent with an
            // intent lacking "value", isMale keeps its earlier value.
            if (extras_.containsKey("value")) {
                isMale = extras_.getBoolean("value");
            }
            if (extras_.containsKey("serializable_object")) {
                mUserData = extras_.getSerializable("serializable_object");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacement intent so the fields follow it; views and listeners
        // are not bound again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds an Intent aimed at ChooseGenderActivity_ and launches it from a context, a platform
     * fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseGenderActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseGenderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made; the fragment is kept so that a result returns to it.
            super(fragment.getActivity(), ChooseGenderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseGenderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in order: support fragment (without lastOptions), platform
            // fragment, then activity context. A context that is not an Activity falls back to
            // startActivity, which drops requestCode, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "value", the key injectExtras_ reads into isMale.
         */
        public ChooseGenderActivity_.IntentBuilder_ isMale(boolean isMale) {
            return super.extra("value", isMale);
        }

        /**
         * Stored under "serializable_object", read back into mUserData.
         */
        public ChooseGenderActivity_.IntentBuilder_ mUserData(Serializable mUserData) {
            return super.extra("serializable_object", mUserData);
        }

    }

}
