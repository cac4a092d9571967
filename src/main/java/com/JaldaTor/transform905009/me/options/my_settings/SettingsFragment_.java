/*
 * Extends SettingsFragment with the lifecycle steps that fill its widget fields and click
 * handlers. onCreate makes this fragment's own OnViewChangedNotifier current. While it is current,
 * init_ registers the fragment as a listener and obtains the progress dialog, presenter and
 * workout session objects. onCreate then puts the previous notifier back. onCreateView keeps the
 * root in contentView_, and onViewCreated fires the notifier, so onViewChanged looks up each
 * widget through internalFindViewById, attaches listeners that call the parent's handlers, and
 * finally calls init(). onDestroyView clears the root and every widget field, and onActivityResult
 * turns results for request codes 105 and 109 into update calls.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_settings.presenter.impl.SettingPresenterImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceMultilineEditText;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsFragment_
    extends SettingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key names equal to the literals "unit" and "value" read in onActivityResult; the switch uses
     * the literals directly, so editing these constants alone does not change which extras are
     * read.
     */
    public static final String UNIT_EXTRA = "unit";
    public static final String VALUE_EXTRA = "value";
    /**
     * Notifier owned by this instance; init_ registers the listener on it because onCreate makes
     * it current, and onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; while it is null,
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier so the registerOnViewChangedListener call in init_
        // attaches to onViewChangedNotifier_ and not to whatever notifier was current; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the dialog, presenter and session fields are
        // already set when the parent's onCreate(Bundle) executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView instead of throwing; the generic
        // cast is unchecked, so a wrong widget type surfaces as a ClassCastException at the
        // caller's explicit cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is my_profile_setting_f
        // inflated, with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_setting_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown, drop the root and every widget reference so the fragment,
        // which can outlive its view, holds no destroyed views; onViewChanged refills them when a
        // new view is created.
        super.onDestroyView();
        contentView_ = null;
        mEtFullName = null;
        mEtEmail = null;
        mTvMyAge = null;
        mTvMyHeight = null;
        mTvMyWeight = null;
        stepProviderNameTV = null;
        mEtMyWhyDes = null;
        mTvWakeUpTime = null;
        mNotificationOnOff = null;
        mBiometricOnOff = null;
        mBiometricView = null;
        mHydrationFrequency = null;
        mImVWaterDuration = null;
        mMealFrequency = null;
        mImVMealDuration = null;
        mWorkoutFrequency = null;
        mImVWorkoutDuration = null;
        mProgressFrequency = null;
        mImVProgressUpdateDuration = null;
        mImWellnessServeyUpdate = null;
        mImVWellness = null;
        mInstabugOnOff = null;
        mInviteFrndOnOff = null;
        take_wellness_servey = null;
        ivUpdateProgram = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate made current, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The collaborators are obtained with getActivity() as context, so this step relies on the
        // fragment being attached when onCreate runs.
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mPresenter = SettingPresenterImpl_.getInstance_(getActivity());
        mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(getActivity());
        // The parent's no-argument onCreate hook runs after the three fields above are assigned,
        // so it can use them.
        onCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source; contentView_ already
        // holds the root from onCreateView, so the lookups find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build() creates this subclass, so fragments made through it get the
     * view binding and result routing defined here.
     */
    public static SettingsFragment_.FragmentBuilder_ builder() {
        return new SettingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; fields are assigned
        // regardless, and listeners below are attached only to non-null views.
        mEtFullName = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_full_name));
        mEtEmail = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_email));
        mTvMyAge = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_age));
        mTvMyHeight = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_height));
        mTvMyWeight = ((TextView) hasViews.internalFindViewById(R.id.my_p_info_weight));
        stepProviderNameTV = ((TextView) hasViews.internalFindViewById(R.id.stepProviderNameTV));
        mEtMyWhyDes = ((TypefaceMultilineEditText) hasViews.internalFindViewById(R.id.my_p_m_info_my_why));
        mTvWakeUpTime = ((TextView) hasViews.internalFindViewById(R.id.my_p_m_info_wake_up_time));
        mNotificationOnOff = ((SwitchCompat) hasViews.internalFindViewById(R.id.settings_notifications_switch));
        mBiometricOnOff = ((SwitchCompat) hasViews.internalFindViewById(R.id.settings_biometric_switch));
        mBiometricView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBiometric));
        mHydrationFrequency = ((TextView) hasViews.internalFindViewById(R.id.notification_hydration_frequency));
        mImVWaterDuration = ((ImageView) hasViews.internalFindViewById(R.id.apply_water_duration));
        mMealFrequency = ((TextView) hasViews.internalFindViewById(R.id.notification_meal_frequency));
        mImVMealDuration = ((ImageView) hasViews.internalFindViewById(R.id.apply_meal_duration));
        mWorkoutFrequency = ((TextView) hasViews.internalFindViewById(R.id.notification_workout_frequency));
        mImVWorkoutDuration = ((ImageView) hasViews.internalFindViewById(R.id.apply_workout_duration));
        mProgressFrequency = ((TextView) hasViews.internalFindViewById(R.id.progress_update_duration));
        mImVProgressUpdateDuration = ((ImageView) hasViews.internalFindViewById(R.id.apply_progress_update_duration));
        mImWellnessServeyUpdate = ((ImageView) hasViews.internalFindViewById(R.id.apply_wellness_servey));
        mImVWellness = ((ImageView) hasViews.internalFindViewById(R.id.apply_wellness));
        mInstabugOnOff = ((SwitchCompat) hasViews.internalFindViewById(R.id.settings_instabug_switch));
        mInviteFrndOnOff = ((ImageView) hasViews.internalFindViewById(R.id.settings_invite_switch));
        take_wellness_servey = ((TypefaceTextView) hasViews.internalFindViewById(R.id.take_wellness_servey));
        ivUpdateProgram = ((ImageView) hasViews.internalFindViewById(R.id.ivUpdateProgram));
        // Views that are only clicked are held in locals and not kept after their listeners are
        // set.
        View view_btnFindWhy = hasViews.internalFindViewById(R.id.my_p_m_info_find_my_why);
        View view_invite = hasViews.internalFindViewById(R.id.rl_invite_friend);
        View view_about = hasViews.internalFindViewById(R.id.my_p_other_about);
        View view_invite_friends = hasViews.internalFindViewById(R.id.invite_screen_nav_icon);
        View view_subscriptionDetail = hasViews.internalFindViewById(R.id.my_p_other_subscription);
        View view_resetPassword = hasViews.internalFindViewById(R.id.my_p_other_reset_password);
        View view_logout = hasViews.internalFindViewById(R.id.my_p_other_logout);
        View view_changeStepProvider = hasViews.internalFindViewById(R.id.changeStepProviderTV);
        // Each listener below only forwards the click to a method of SettingsFragment; the null
        // checks skip widgets missing from the layout.
        if (mTvMyAge!= null) {
            mTvMyAge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.pickMyAge();
                }

            }
            );
        }
        if (mTvMyHeight!= null) {
            mTvMyHeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.pickMyHeight();
                }

            }
            );
        }
        if (mTvMyWeight!= null) {
            mTvMyWeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.pickMyWeight();
                }

            }
            );
        }
        if (view_btnFindWhy!= null) {
            view_btnFindWhy.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.findMyWhy();
                }

            }
            );
        }
        if (mTvWakeUpTime!= null) {
            mTvWakeUpTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.pickWakeUpTime();
                }

            }
            );
        }
        if (view_invite!= null) {
            view_invite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.inviteFriend();
                }

            }
            );
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.aboutUs();
                }

            }
            );
        }
        if (view_invite_friends!= null) {
            view_invite_friends.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.inviteFriends();
                }

            }
            );
        }
        if (view_subscriptionDetail!= null) {
            view_subscriptionDetail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.subscriptionDetail();
                }

            }
            );
        }
        if (view_resetPassword!= null) {
            view_resetPassword.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.resetPassword();
                }

            }
            );
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.logout();
                }

            }
            );
        }
        // Seven image views share apply(view), and each passes the clicked view so the parent can
        // tell them apart.
        if (mImVWaterDuration!= null) {
            mImVWaterDuration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mImVMealDuration!= null) {
            mImVMealDuration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mImVWorkoutDuration!= null) {
            mImVWorkoutDuration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mImVProgressUpdateDuration!= null) {
            mImVProgressUpdateDuration.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mImVWellness!= null) {
            mImVWellness.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mImWellnessServeyUpdate!= null) {
            mImWellnessServeyUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        if (mInviteFrndOnOff!= null) {
            mInviteFrndOnOff.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.apply(view);
                }

            }
            );
        }
        // A click listener, not a checked-change listener, so onNotificationChange runs on user
        // taps but not when code calls setChecked.
        if (mNotificationOnOff!= null) {
            mNotificationOnOff.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.onNotificationChange();
                }

            }
            );
        }
        if (mHydrationFrequency!= null) {
            mHydrationFrequency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.waterNotificationsFrequency();
                }

            }
            );
        }
        if (mMealFrequency!= null) {
            mMealFrequency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.mealNotificationsFrequency();
                }

            }
            );
        }
        if (mWorkoutFrequency!= null) {
            mWorkoutFrequency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.workoutNotificationsFrequency();
                }

            }
            );
        }
        if (mProgressFrequency!= null) {
            mProgressFrequency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.progressNotificationsFrequency();
                }

            }
            );
        }
        if (view_changeStepProvider!= null) {
            view_changeStepProvider.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.changeStepProvider();
                }

            }
            );
        }
        if (ivUpdateProgram!= null) {
            ivUpdateProgram.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingsFragment_.this.checkUpdateProgram();
                }

            }
            );
        }
        // init() runs last, after every field is bound and every listener attached, so it can read
        // and update the widgets.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees the result first; only request codes 105 and 109 get further handling
        // here, and other codes fall through the switch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 105 :
                Bundle bundle_105;
                // A missing Intent or missing extras become an empty Bundle, so getString yields
                // null and getInt yields 0; for example a result with no data calls
                // onHeightUpdate(resultCode, null, 0).
                if (data!= null) {
                    if (data.getExtras()!= null) {
                        bundle_105 = data.getExtras();
                    } else {
                        bundle_105 = new Bundle();
                    }
                } else {
                    bundle_105 = new Bundle();
                }
                // Request code 105 goes to onHeightUpdate with the result code and the unit and
                // value extras.
                onHeightUpdate(resultCode, bundle_105 .getString("unit"), bundle_105 .getInt("value"));
                break;
            case 109 :
                Bundle bundle_109;
                if (data!= null) {
                    if (data.getExtras()!= null) {
                        bundle_109 = data.getExtras();
                    } else {
                        bundle_109 = new Bundle();
                    }
                } else {
                    bundle_109 = new Bundle();
                }
                // Request code 109 goes to onAgeUpdate with the same extraction as above.
                onAgeUpdate(resultCode, bundle_109 .getString("unit"), bundle_109 .getInt("value"));
                break;
        }
    }

    /**
     * Builder for this fragment; argument collection into args comes from FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsFragment_.FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            // Instantiates the subclass so the binding in this class applies, then attaches the
            // builder's args bundle.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
