/*
 * Extends the height screen with view binding, click wiring, extra injection and an intent
 * builder. onCreate registers this instance with its own OnViewChangedNotifier and reads the
 * extras before the parent onCreate runs. setContentView then triggers onViewChanged, which looks
 * up the views, attaches the unit, done and cancel listeners, and finally calls onViewInjected.
 * IntentBuilder_ puts height, unit and UserData under fixed keys and picks a starter that routes
 * the result back to a fragment or an activity.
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
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.RulerView;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseHeightActivity_
    extends ChooseHeightActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the same "value" and "unit" keys the parent writes into its result bundle.
     */
    public final static String M_HEIGHT_EXTRA = "value";
    public final static String M_UNIT_EXTRA = "unit";
    public final static String M_USER_DATA_EXTRA = "serializable_object";
    /**
     * Owned by this instance; onViewChanged is dispatched through it whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and the parent onCreate, so the
        // registration made there attaches to this instance; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The extras must be in the fields before onViewInjected reads mHeight, mUnit and
        // mUserData.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the parent has created the sound player; this call is what triggers
        // onViewChanged.
        setContentView(R.layout.choose_height_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Because the cast is unchecked, a view of the wrong type fails with ClassCastException
        // only where the result is assigned.
        View view = this.findViewById(id);
        return ((T) view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the bindings and onViewInjected run again for
        // any new layout.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Overload for framework fragments; the next one covers androidx fragments.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the layout that was just set.
        mTvSelectedHeight = hasViews.internalFindViewById(R.id.tv_selected_height);
        mTvUnitCentimeter = hasViews.internalFindViewById(R.id.height_unit_cm);
        mTvUnitInch = hasViews.internalFindViewById(R.id.height_unit_inch);
        mTvSelectedUnit = hasViews.internalFindViewById(R.id.tv_selected_unit);
        mTvHeightInFeet = hasViews.internalFindViewById(R.id.heightinfeet);
        mRvHeight = hasViews.internalFindViewById(R.id.rulerView);
        mDotView = hasViews.internalFindViewById(R.id.on_boarding_footer_dot_container);
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        // next maps to done, footer_back maps to cancel, and back maps to cancelback.
        View view_done_2 = hasViews.internalFindViewById(R.id.next);
        View view_cancel_3 = hasViews.internalFindViewById(R.id.footer_back);
        View view_cancelback_4 = hasViews.internalFindViewById(R.id.back);
        // Each listener is attached only if its view exists in the layout.
        if (mTvUnitInch!= null) {
            mTvUnitInch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightActivity_.this.selectUnitInch();
                }

            });
        }
        if (mTvUnitCentimeter!= null) {
            mTvUnitCentimeter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightActivity_.this.selectUnitCentimeter();
                }

            });
        }
        if (view_done_2!= null) {
            view_done_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightActivity_.this.done();
                }

            });
        }
        if (view_cancel_3!= null) {
            view_cancel_3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightActivity_.this.cancel();
                }

            });
        }
        if (view_cancelback_4!= null) {
            view_cancelback_4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseHeightActivity_.this.cancelback();
                }

            });
        }
        // Called last, so the parent sees every bound field.
        onViewInjected();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields; with no extras, mHeight stays 0 and
        // onViewInjected applies its default.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_HEIGHT_EXTRA)) {
                // Read with getFloat, which matches the float stored by the builder's mHeight.
                mHeight = ((float) extras_.getFloat(M_HEIGHT_EXTRA));
            }
            if (extras_.containsKey(M_UNIT_EXTRA)) {
                mUnit = ((String) extras_.getString(M_UNIT_EXTRA));
            }
            if (extras_.containsKey(M_USER_DATA_EXTRA)) {
                mUserData = ((UserData) extras_.getSerializable(M_USER_DATA_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into the fields for a replacement intent; it does not rerun
        // onViewInjected.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Collects extras into its intent and remembers which kind of fragment, if any, should start
     * the screen.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseHeightActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseHeightActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context becomes the fragment's host activity, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), ChooseHeightActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseHeightActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch prefers a support fragment, then a framework fragment, then an Activity
            // context. Any other context starts the screen without a request code, so no result
            // comes back. Only the support-fragment branch drops lastOptions.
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

        public ChooseHeightActivity_.IntentBuilder_ mHeight(float mHeight) {
            // Each setter stores its extra under the shared key and returns this builder for
            // chaining.
            return ((ChooseHeightActivity_.IntentBuilder_) super.extra(M_HEIGHT_EXTRA, mHeight));
        }

        public ChooseHeightActivity_.IntentBuilder_ mUnit(String mUnit) {
            return ((ChooseHeightActivity_.IntentBuilder_) super.extra(M_UNIT_EXTRA, mUnit));
        }

        public ChooseHeightActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return ((ChooseHeightActivity_.IntentBuilder_) super.extra(M_USER_DATA_EXTRA, mUserData));
        }

    }

}
