/*
 * Subclass that wires the annotated activity at run time. It injects the session bean and the
 * intent extras, binds each view by id, connects the click handlers and then calls onViewInjected.
 * onCreate prepares injection before the parent's onCreate runs and inflates the layout
 * afterwards. Each setContentView overload fires onViewChanged through the notifier. The nested
 * IntentBuilder_ builds the launch intent with typed setters and starts it from a support
 * fragment, a platform fragment or a context.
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
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseHeightSignUpActivity_
    extends ChooseHeightSignUpActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys; height and weight share "value", so one extra fills both mHeight and mWeight.
     */
    public final static String M_HEIGHT_EXTRA = "value";
    public final static String M_UNIT_EXTRA = "unit";
    public final static String M_USER_DATA_EXTRA = "serializable_object";
    public final static String M_WEIGHT_EXTRA = "value";
    /**
     * Per-instance notifier that collects this activity's view-change listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers listeners, then restores the previous
        // one so other injection in progress keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so mUserSession and the extras are ready when the parent's
        // onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout notifies the listener, which binds views and ends in
        // onViewInjected.
        setContentView(R.layout.choose_height_signup_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the view type the caller expects must match the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies again, so views are rebound after any content change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChooseHeightSignUpActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseHeightSignUpActivity_.IntentBuilder_(context);
    }

    public static ChooseHeightSignUpActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChooseHeightSignUpActivity_.IntentBuilder_(fragment);
    }

    public static ChooseHeightSignUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseHeightSignUpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup that finds no view leaves its field null, and the matching click listener
        // below is then skipped.
        mTvSelectedHeight = ((TextView) hasViews.internalFindViewById(R.id.tv_selected_height));
        mTvUnitCentimeter = ((TextView) hasViews.internalFindViewById(R.id.height_unit_cm));
        mTvUnitInch = ((TextView) hasViews.internalFindViewById(R.id.height_unit_inch));
        mTvSelectedUnit = ((TypefaceTextView) hasViews.internalFindViewById(R.id.tv_selected_unit));
        mTvHeightInFeet = ((TypefaceTextView) hasViews.internalFindViewById(R.id.heightinfeet));
        mRvHeight = ((RulerView) hasViews.internalFindViewById(R.id.rulerView));
        mDotView = ((CustomDotView) hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogo));
        mTvTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_weight_title));
        tvResult = ((TextView) hasViews.internalFindViewById(R.id.tvResult));
        rulerViewWeight = ((RulerView) hasViews.internalFindViewById(R.id.rulerViewWeight));
        mTvSelectedUnits = ((TextView) hasViews.internalFindViewById(R.id.tv_cms_no));
        mTvUnitLbs = ((TextView) hasViews.internalFindViewById(R.id.tv_lbs2));
        mTvUnitKg = ((TextView) hasViews.internalFindViewById(R.id.tv_kg));
        View view_next = hasViews.internalFindViewById(R.id.next);
        View view_footer_back = hasViews.internalFindViewById(R.id.footer_back);
        View view_back = hasViews.internalFindViewById(R.id.back);
        if (mTvUnitInch!= null) {
            mTvUnitInch.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.selectUnitInch();
                }
            });
        }
        if (mTvUnitCentimeter!= null) {
            mTvUnitCentimeter.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.selectUnitCentimeter();
                }
            });
        }
        if (view_next!= null) {
            view_next.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.done();
                }
            });
        }
        if (view_footer_back!= null) {
            view_footer_back.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.cancel();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.cancelback();
                }
            });
        }
        if (mTvUnitLbs!= null) {
            mTvUnitLbs.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.selectLbs();
                }
            });
        }
        if (mTvUnitKg!= null) {
            mTvUnitKg.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightSignUpActivity_.this.selectKilogram();
                }
            });
        }
        // Called last, once every field and listener is in place.
        onViewInjected();
    }

    /**
     * Only keys present in the extras are copied; absent ones keep their defaults, for example
     * mHeight stays 0 and the parent falls back to 65.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_HEIGHT_EXTRA)) {
                mHeight = ((float) extras_.getFloat(M_HEIGHT_EXTRA));
            }
            if (extras_.containsKey(M_UNIT_EXTRA)) {
                mUnit = ((String) extras_.getString(M_UNIT_EXTRA));
            }
            if (extras_.containsKey(M_USER_DATA_EXTRA)) {
                mUserData = ((UserData) extras_.getSerializable(M_USER_DATA_EXTRA));
            }
            // This key equals the height key, so mWeight receives the same float as mHeight.
            if (extras_.containsKey(M_WEIGHT_EXTRA)) {
                mWeight = ((float) extras_.getFloat(M_WEIGHT_EXTRA));
            }
        }
    }

    /**
     * Re-injects extras when the intent is replaced; views already set up are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder; each constructor sets at most one of the two fragment fields.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseHeightSignUpActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseHeightSignUpActivity_.class);
        }

        /**
         * The intent's context comes from the fragment's host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseHeightSignUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseHeightSignUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context;
         * a plain context starts the activity with no result, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path does not pass lastOptions.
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

        public ChooseHeightSignUpActivity_.IntentBuilder_ mHeight(float mHeight) {
            // Written under "value", the same key mWeight uses, so whichever setter is called
            // later wins.
            return super.extra(M_HEIGHT_EXTRA, mHeight);
        }

        public ChooseHeightSignUpActivity_.IntentBuilder_ mUnit(String mUnit) {
            return super.extra(M_UNIT_EXTRA, mUnit);
        }

        public ChooseHeightSignUpActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return super.extra(M_USER_DATA_EXTRA, mUserData);
        }

        public ChooseHeightSignUpActivity_.IntentBuilder_ mWeight(float mWeight) {
            return super.extra(M_WEIGHT_EXTRA, mWeight);
        }

    }

}
