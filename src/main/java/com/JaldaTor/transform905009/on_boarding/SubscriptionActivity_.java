/*
 * Wires the subscription screen to its base class SubscriptionActivity. onCreate injects the
 * subscription services, user session and progress dialog into inherited fields and reads a
 * boolean extra, then sets the layout, and setContentView triggers onViewChanged to bind views and
 * click handlers before onViewInjected runs. Taps on the plan rows, the free-trial row, the
 * already-paid view, the details view, the back view and the info view are each forwarded to one
 * base-class method. IntentBuilder_ builds the launch intent with that boolean and starts it from
 * an activity, a framework fragment or a support fragment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.webservice.services.impl.SubscriptionServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionActivity_
        extends SubscriptionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The subscription-check flag travels under the generic key value. IntentBuilder_ writes the
     * same literal, so the two must change together.
     */
    public static final String M_CHECK_SUBSCRIPTION_EXTRA = "value";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts the builder chain for launching from a Context. The fragment overloads below start
     * through the fragment instead, so the result goes back to it.
     */
    public static SubscriptionActivity_.IntentBuilder_ intent(Context context) {
        return new SubscriptionActivity_.IntentBuilder_(context);
    }

    public static SubscriptionActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SubscriptionActivity_.IntentBuilder_(fragment);
    }

    public static SubscriptionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SubscriptionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ attach to this instance's notifier. It
        // is undone before the layout is set, and notification then goes through
        // onViewChangedNotifier_ directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services and the flag are set by the time the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_subscription);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is absent from the layout, hence the null check before each
        // handler is attached.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registered first so this activity is the listener that onViewChangedNotifier_ calls once
        // a layout is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mSubscriptionServices = SubscriptionServicesImpl_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the base call so the lookups see the new view hierarchy. The other two
        // variants do the same.
        super.setContentView(layoutResID);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every view field again each time content is set. Fields whose ids are missing from
        // the layout become null.
        mTitle = hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = hasViews.internalFindViewById(R.id.back);
        // The view with id info is stored as mLogout, and its click calls logout().
        mLogout = hasViews.internalFindViewById(R.id.info);
        homeLogoIV = hasViews.internalFindViewById(R.id.homeLogoIV);
        llTwelveMonthSubscription = hasViews.internalFindViewById(R.id.ll_twelve_month_subscription);
        rlThreeMonthSubscription = hasViews.internalFindViewById(R.id.rl_three_month_subscription);
        llFreeTrail = hasViews.internalFindViewById(R.id.ll_free_trail);
        tvYear = hasViews.internalFindViewById(R.id.tvYear);
        tv_year_weekly = hasViews.internalFindViewById(R.id.tv_year_weekly);
        tv_yearly = hasViews.internalFindViewById(R.id.tv_yearly);
        tv_Annually = hasViews.internalFindViewById(R.id.tv_Annually);
        threeMonth = hasViews.internalFindViewById(R.id.threeMonth);
        tv_three_month_week = hasViews.internalFindViewById(R.id.tv_three_month_week);
        tv_quarterly_price = hasViews.internalFindViewById(R.id.tv_quarterly_price);
        tv_quarterly = hasViews.internalFindViewById(R.id.tv_quarterly);
        month = hasViews.internalFindViewById(R.id.month);
        tv_month_week = hasViews.internalFindViewById(R.id.tv_month_week);
        tv_pricing = hasViews.internalFindViewById(R.id.tv_pricing);
        tv_month = hasViews.internalFindViewById(R.id.tv_month);
        rl_selected_three = hasViews.internalFindViewById(R.id.rl_selected_three);
        rl_selected_month = hasViews.internalFindViewById(R.id.rl_selected_month);
        rl_selected = hasViews.internalFindViewById(R.id.rl_selected);
        already_paid = hasViews.internalFindViewById(R.id.already_paid);
        // This view only receives a click handler and is not kept in a field.
        View view_subscription_detail = hasViews.internalFindViewById(R.id.subscription_detail);
        // A null view simply gets no handler.
        if (already_paid != null) {
            already_paid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.alreadyPaid();
                }
            });
        }
        if (llFreeTrail != null) {
            llFreeTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.freeTrail();
                }
            });
        }
        if (llTwelveMonthSubscription != null) {
            llTwelveMonthSubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.twelveMonthSubscription();
                }
            });
        }
        if (rlThreeMonthSubscription != null) {
            rlThreeMonthSubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.threeMonthSubscription();
                }
            });
        }
        if (mBack!= null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.onBackPressed();
                }
            });
        }
        if (view_subscription_detail != null) {
            view_subscription_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.subscriptionsDetail();
                }
            });
        }
        if (mLogout!= null) {
            mLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionActivity_.this.logout();
                }
            });
        }
        // Runs after all bindings, so the base class can use every view field.
        onViewInjected();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // mCheckSubscription changes only when the key is present. An intent without it, including
        // one passed to setIntent, keeps the earlier value, and with no extras at all the field
        // keeps its default.
        if (extras_!= null) {
            if (extras_.containsKey(M_CHECK_SUBSCRIPTION_EXTRA)) {
                mCheckSubscription = extras_.getBoolean(M_CHECK_SUBSCRIPTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the flag follows the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<SubscriptionActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubscriptionActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Needs an attached fragment, since getActivity provides the context.
            super(fragment.getActivity(), SubscriptionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SubscriptionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a framework fragment, and either one gets the result
            // back. With neither, an Activity context starts the screen for a result, while a
            // non-Activity Context falls back to a plain start that ignores requestCode.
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
         * Writes the flag under value, the key injectExtras_ reads.
         */
        public SubscriptionActivity_.IntentBuilder_ mCheckSubscription(boolean mCheckSubscription) {
            return super.extra("value", mCheckSubscription);
        }

    }

}
