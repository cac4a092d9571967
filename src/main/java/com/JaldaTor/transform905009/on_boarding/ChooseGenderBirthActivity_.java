/*
 * Binds the views and click handlers of a screen for gender, height, weight and birth month onto
 * ChooseGenderBirthActivity, and offers a typed way to start it. onCreate registers this activity
 * with its own notifier, fetches the user session and copies four extras into fields: the male
 * flag, the user data, the unit and a date-of-birth string. All of this happens before the
 * superclass onCreate runs, and the layout is set after it. Setting the layout fires
 * onViewChanged, which looks up the views, routes taps to selectMale, selectFemale, selectHeight,
 * selectWeight, selectMonth, back, cancelback and next, and ends with onViewInjected.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseGenderBirthActivity_ extends ChooseGenderBirthActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Uses the same key "value" as ChooseGenderActivity_, so an extras bundle built for either
     * screen carries a male flag the other can read.
     */
    public static final String IS_MALE_EXTRA = "value";
    /**
     * Extra key constant for mDob, with the value "dob". It is written by IntentBuilder_.mDob and
     * read in injectExtras_.
     */
    public static final String M_DOB_EXTRA = "dob";
    /**
     * Key for mUnit, read with getString; when the key is missing, mUnit keeps its current value.
     */
    public static final String M_UNIT_EXTRA = "unit";
    /**
     * Key for mUserData; injectExtras_ casts the stored object to UserData, so another
     * Serializable type under this key throws ClassCastException.
     */
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    /**
     * Fired by every setContentView overload, so a content change binds views and listeners again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the static current one so the registration in init_ attaches to it;
        // the previous notifier is saved for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Session and extras are ready before super.onCreate, so the superclass can use
        // mUserSession, mUnit and mDob there; the views are not yet bound, since the layout is set
        // only below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous static notifier so later registrations do not land on this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires onViewChanged once the layout exists.
        setContentView(R.layout.choose_gender_birth_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Backs every lookup in onViewChanged; findViewById yields null for an id missing from the
        // layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The session comes from UserSessionImpl_.getInstance_ with this activity as the context,
        // and is obtained before the extras are read.
        mUserSession = UserSessionImpl_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView means the new views exist when onViewChanged looks
        // them up; both other overloads keep this order.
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
     * Start of the builder chain; isMale, mUserData, mUnit and mDob can be added before launching.
     */
    public static ChooseGenderBirthActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseGenderBirthActivity_.IntentBuilder_(context);
    }

    public static ChooseGenderBirthActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseGenderBirthActivity_.IntentBuilder_(fragment);
    }

    public static ChooseGenderBirthActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseGenderBirthActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned even if its lookup returns null; the listeners below are
        // attached only to views that were found.
        tvMale = ((TextView) hasViews.internalFindViewById(R.id.tvMale));
        tvFemale = ((TextView) hasViews.internalFindViewById(R.id.tvFemale));
        mImMen = ((ImageView) hasViews.internalFindViewById(R.id.ivMan));
        mImWomen = ((ImageView) hasViews.internalFindViewById(R.id.ivWomen));
        mDotView = ((CustomDotView) hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.home_logo));
        tv_month = ((TextView) hasViews.internalFindViewById(R.id.tv_month));
        fl_female = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_female));
        fl_male = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_male));
        tvFemaleSelect = ((TextView) hasViews.internalFindViewById(R.id.tvFemaleSelect));
        tvMaleSelect = ((TextView) hasViews.internalFindViewById(R.id.tvMaleSelect));
        fl_height = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_height));
        fl_weight = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_weight));
        tvHeightSelect = ((TextView) hasViews.internalFindViewById(R.id.tvHeightSelect));
        tvWeightSelect = ((TextView) hasViews.internalFindViewById(R.id.tvWeightSelect));
        // These five views are only used to attach listeners and are not kept in fields.
        View view_llMenContainer = hasViews.internalFindViewById(R.id.ll_men_container);
        View view_llWomenContainer = hasViews.internalFindViewById(R.id.ll_women_container);
        View view_footerBack = hasViews.internalFindViewById(R.id.footer_back);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_next = hasViews.internalFindViewById(R.id.next);
        // Three views select male: the men container, the men image and fl_male. The female side
        // below mirrors this with three views calling selectFemale.
        if (view_llMenContainer!= null) {
            view_llMenContainer.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectMale();
                }

            });
        }
        if (mImMen!= null) {
            mImMen.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectMale();
                }

            });
        }
        if (fl_male!= null) {
            fl_male.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectMale();
                }

            });
        }
        if (view_llWomenContainer!= null) {
            view_llWomenContainer.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectFemale();
                }

            });
        }
        if (mImWomen!= null) {
            mImWomen.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectFemale();
                }

            });
        }
        if (fl_female!= null) {
            fl_female.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectFemale();
                }

            });
        }
        // footer_back runs back() while the separate back view runs cancelback().
        if (view_footerBack!= null) {
            view_footerBack.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.back();
                }

            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.cancelback();
                }

            });
        }
        // The height and weight frames lead to selectHeight and selectWeight; tv_month is both a
        // bound field and the trigger for selectMonth.
        if (fl_height!= null) {
            fl_height.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectHeight();
                }

            });
        }
        if (fl_weight!= null) {
            fl_weight.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectWeight();
                }

            });
        }
        if (tv_month!= null) {
            tv_month.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.selectMonth();
                }

            });
        }
        if (view_next!= null) {
            view_next.setOnClickListener(new View.OnClickListener() {


                @Override
            public void onClick(View view) {
                    ChooseGenderBirthActivity_.this.next();
                }

            });
        }
        // Called last, once every field and listener is set, and again after each later
        // setContentView.
        onViewInjected();
    }

    private void injectExtras_() {
        // When the intent has no extras, all four fields keep their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present, so absent keys leave earlier
            // values in place.
            if (extras_.containsKey("value")) {
                isMale = extras_.getBoolean("value");
            }
            if (extras_.containsKey("serializable_object")) {
                // The cast throws ClassCastException if the object under this key is not a
                // UserData.
                mUserData = ((UserData) extras_.getSerializable("serializable_object"));
            }
            if (extras_.containsKey("unit")) {
                mUnit = extras_.getString("unit");
            }
            // Unlike the other keys, this lookup goes through the constant, which holds the same
            // "dob" that IntentBuilder_.mDob writes.
            if (extras_.containsKey(M_DOB_EXTRA)) {
                mDob = extras_.getString(M_DOB_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the replacement intent's extras into the fields; views and listeners are not bound
        // again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds an Intent aimed at ChooseGenderBirthActivity_ and launches it from a context, a
     * platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseGenderBirthActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseGenderBirthActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The attached fragment's activity becomes the context, and the fragment is kept so
            // that a result returns to it.
            super(fragment.getActivity(), ChooseGenderBirthActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseGenderBirthActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is tried in order: support fragment (lastOptions not passed),
            // platform fragment, then activity context. A context that is not an Activity uses
            // startActivity, which drops requestCode, so no result is delivered.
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
            // Returned whichever launch path ran, built from the builder's context.
            return new PostActivityStarter(context);
        }

        public ChooseGenderBirthActivity_.IntentBuilder_ isMale(boolean isMale) {
            // Written under "value", which injectExtras_ reads into isMale.
            return super.extra("value", isMale);
        }

        public ChooseGenderBirthActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            // Typed as UserData, which matches the cast in injectExtras_.
            return super.extra("serializable_object", mUserData);
        }

        public ChooseGenderBirthActivity_.IntentBuilder_ mUnit(String mUnit) {
            // Written under "unit" and read back into mUnit as a String.
            return super.extra("unit", mUnit);
        }

        public ChooseGenderBirthActivity_.IntentBuilder_ mDob(String mDob) {
            // The string is passed through unchanged; nothing here checks its format.
            return super.extra(M_DOB_EXTRA, mDob);
        }

    }

}
