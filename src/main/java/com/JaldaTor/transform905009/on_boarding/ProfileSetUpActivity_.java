/*
 * Wires the profile set-up screen to its base class ProfileSetUpActivity. onCreate injects shared
 * service instances and intent extras into inherited fields, then inflates the layout, and each
 * setContentView variant fires onViewChanged to bind views and click handlers to base-class
 * methods before onViewInjected runs. onActivityResult routes results from child screens by
 * request code, unpacks their extras and passes them to typed callbacks. Picking a profile image
 * goes through a permission dispatcher, with a flag so the check runs once per request.
 * IntentBuilder_ builds the launch intent carrying the user data and active flag, and starts it
 * from an activity, a framework fragment or a support fragment.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.impl.MeActivityPresenterImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImplOneDayWorkout_;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.webservice.CommonServices_;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl_;
import com.JaldaTor.transform905009.widgets.CustomProfileCircularImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileSetUpActivity_
        extends ProfileSetUpActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys for the launch extras and for values read back from child results. M_USER_DATA_EXTRA
     * and SERIALIZABLE_OBJECT_EXTRA share one key, so a UserData put under either name is found by
     * the other. onActivityResult and IntentBuilder_ use matching string literals instead of these
     * constants, so a key changed here must also be changed there.
     */
    public static final String IS_ACTIVE_EXTRA = "isActive";
    public static final String M_USER_DATA_EXTRA = "serializable_object";
    public static final String OUTPUT_EXTRA = "output";
    public static final String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public static final String UNIT_EXTRA = "unit";
    public static final String VALUE_EXTRA = "value";
    /**
     * Per-instance notifier holding the listener registered in init_. Each setContentView override
     * fires it, so the view fields are bound again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts a builder chain for launching this screen from a Context, for example startForResult
     * on the returned IntentBuilder_.
     */
    public static ProfileSetUpActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new ProfileSetUpActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads take their context from the fragment's activity and start the screen
     * through that fragment, so the result returns to the fragment.
     */
    public static ProfileSetUpActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProfileSetUpActivity_.IntentBuilder_(fragment);
    }

    public static ProfileSetUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProfileSetUpActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own while injection and the base
        // onCreate run, so the listener registration in init_ lands on onViewChangedNotifier_ and
        // not on whichever notifier was current. The previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services and extras injected into inherited fields are
        // already set by the time the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged. The notifier swap is
        // already undone here, but notification uses onViewChangedNotifier_ directly, so the
        // listener still fires.
        setContentView(R.layout.profile_setup_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which is why every handler
        // binding in onViewChanged is null-guarded.
        return this.findViewById(id);
    }

    /**
     * Fills the inherited collaborator fields from each class's getInstance_ factory, with this
     * activity as context, then reads the intent extras. Registration comes first so this activity
     * is the listener notified once the layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mActivityPresenter = MeActivityPresenterImpl_.getInstance_(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mCommonServices = CommonServices_.getInstance_(this);
        mProgramWorkoutSessionOneDayWorkout = ProgramWorkoutSessionImplOneDayWorkout_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the base call, so the lookups in
        // onViewChanged see the newly set hierarchy.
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
        // Looks up every view by id and stores it in the inherited fields. A view missing from the
        // layout leaves its field null.
        mTvName = hasViews.internalFindViewById(R.id.name);
        mTvGender = hasViews.internalFindViewById(R.id.gender);
        mTvAge = hasViews.internalFindViewById(R.id.age);
        mTvHeight = hasViews.internalFindViewById(R.id.height);
        mTvWeight = hasViews.internalFindViewById(R.id.weight);
        mTvBodyGoal = hasViews.internalFindViewById(R.id.body_goal);
        mTvTraining = hasViews.internalFindViewById(R.id.training);
        mTvTraining1 = hasViews.internalFindViewById(R.id.training1);
        mTvBodyGoal1 = hasViews.internalFindViewById(R.id.body_goal1);
        mTitle = hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = hasViews.internalFindViewById(R.id.back);
        // This id comes from R.id, while every other lookup here uses R.id.
        homeLogoIV = hasViews.internalFindViewById(R.id.homeLogoIV);
        ivBodyGoal = hasViews.internalFindViewById(R.id.ivBodyGoal);
        ivBodyGoal1 = hasViews.internalFindViewById(R.id.ivBodyGoal1);
        ivtraining = hasViews.internalFindViewById(R.id.ivtraining);
        ivtraining1 = hasViews.internalFindViewById(R.id.ivtraining1);
        mImChris = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_image);
        mTvChris = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_name);
        mImHeidi = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_image);
        mTvHeidi = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_name);
        mImBoth = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_image);
        mTvBoth = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_name);
        mProfilePic = hasViews.internalFindViewById(R.id.my_p_a_profile_pic);
        mTvFullname = hasViews.internalFindViewById(R.id.my_p_a_full_name);
        trainer = hasViews.internalFindViewById(R.id.trainer);
        // These four views only receive click handlers and are not kept in fields.
        View view_my_p_a_program_trainer_chris = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris);
        View view_my_p_a_program_trainer_heidi = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi);
        View view_my_p_a_program_trainer_both = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both);
        View view_startMyTransformation = hasViews.internalFindViewById(R.id.start_my_transformation);
        // Each handler forwards to one base-class method. A view that is null gets no handler, and
        // no error is raised.
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.onBackPressed();
                }
            });
        }
        if (mTvGender != null) {
            mTvGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectGender();
                }
            });
        }
        if (mTvAge != null) {
            mTvAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectAge();
                }
            });
        }
        if (mTvHeight != null) {
            mTvHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectHeight();
                }
            });
        }
        if (mTvWeight != null) {
            mTvWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectWeight();
                }
            });
        }
        if (mTvBodyGoal != null) {
            mTvBodyGoal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectBodyGoal();
                }
            });
        }
        if (mTvTraining != null) {
            mTvTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectTraining();
                }
            });
        }
        if (view_my_p_a_program_trainer_chris != null) {
            view_my_p_a_program_trainer_chris.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectChris();
                }
            });
        }
        if (view_my_p_a_program_trainer_heidi != null) {
            view_my_p_a_program_trainer_heidi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectHeidi();
                }
            });
        }
        if (view_my_p_a_program_trainer_both != null) {
            view_my_p_a_program_trainer_both.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.selectBoth();
                }
            });
        }
        if (view_startMyTransformation != null) {
            view_startMyTransformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.startMyTransformation();
                }
            });
        }
        if (mProfilePic != null) {
            mProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.changePick();
                }
            });
        }
        if (mTvFullname != null) {
            mTvFullname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileSetUpActivity_.this.editName();
                }
            });
        }
        // Called last, after all fields and handlers are in place, so the base class can work with
        // every bound view.
        onViewInjected();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A field is assigned only when its key is present. A replacement intent that lacks a key
        // keeps the earlier value instead of resetting it, and with no extras at all nothing
        // changes.
        if (extras_!= null) {
            if (extras_.containsKey(M_USER_DATA_EXTRA)) {
                // The cast throws ClassCastException if something other than a UserData is stored
                // under this key.
                mUserData = ((UserData) extras_.getSerializable(M_USER_DATA_EXTRA));
            }
            if (extras_.containsKey(IS_ACTIVE_EXTRA)) {
                isActive = extras_.getBoolean(IS_ACTIVE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the replacement intent, under the
        // keep-if-absent rule in injectExtras_.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one callback. Codes not listed are ignored here once the base
        // class has seen them.
        switch (requestCode) {
            case 1256:
                // When the child returns no data or no extras, null is passed. The callbacks
                // therefore receive a null UserData or Uri, for example on a cancelled result.
                onTrainingStyle(resultCode, (((data!= null)&&(data.getExtras()!= null))?((UserData) data.getExtras().getSerializable("serializable_object")):null));
                break;
            case 1255:
                onBodyGoalUpdate(resultCode, (((data!= null)&&(data.getExtras()!= null))?((UserData) data.getExtras().getSerializable("serializable_object")):null));
                break;
            case 12342:
                imageFromCamera(resultCode, (((data!= null)&&(data.getExtras()!= null))?((Uri) data.getExtras().getParcelable("output")):null));
                break;
            case 6709:
                afterCrop(resultCode, (((data!= null)&&(data.getExtras()!= null))?((Uri) data.getExtras().getParcelable("output")):null));
                break;
            case 109:
                {
                    // An empty Bundle is used when extras are missing. A result with no data then
                    // gives onAgeUpdate(resultCode, null, 0), because getString yields null and
                    // getInt yields 0 for an absent key.
                    Bundle extras_ = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                    onAgeUpdate(resultCode, extras_.getString("unit"), extras_.getInt("value"));
                }
                break;
            case 105:
                {
                    Bundle extras_ = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                    onHeightUpdate(resultCode, extras_.getString("unit"), extras_.getInt("value"));
                }
                break;
            case 106:
                {
                    Bundle extras_ = (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle());
                    onWeightUpdate(resultCode, extras_.getString("unit"), extras_.getInt("value"));
                }
                break;
            case 107:
                // The same empty-Bundle fallback gives false when the value key is absent.
                onGenderUpdate(resultCode, (((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle()).getBoolean("value"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base handler runs first, then the dispatcher acts on requestCode and grantResults.
        // The flag is cleared afterwards so the next getProfileImage call goes through the
        // permission check again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProfileSetUpActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    /**
     * Set true when getProfileImage enters the permission-checked path. It is cleared by the next
     * getProfileImage call or by onRequestPermissionsResult.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    void getProfileImage(final Sources sources) {
        // On a call with the flag false, the flag is set and the dispatcher runs the permission
        // check with the same sources. A call made while the flag is true clears it and runs the
        // base implementation directly, so a second call reaches the real work instead of
        // repeating the check.
        if(!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            ProfileSetUpActivityPermissionsDispatcher.getProfileImageWithPermissionCheck(ProfileSetUpActivity_.this, sources);
        } else {
            permissionDispatcherCalled_ = false;
            super.getProfileImage(sources);
        }
    }
    /**
     * Builds the launch intent for this screen. Its setters put extras under the keys that
     * injectExtras_ reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ProfileSetUpActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileSetUpActivity_.class);
        }

        /**
         * The fragment must be attached to an activity, because getActivity supplies the builder's
         * context.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileSetUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileSetUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks how to start. A support fragment comes first, then a framework fragment, so
            // the result returns to that fragment. Otherwise an Activity context starts the screen
            // for a result. A plain Context can only start it normally, so requestCode has no
            // effect and no result comes back.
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
         * Stored under the same key that injectExtras_ reads into mUserData.
         */
        public ProfileSetUpActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return super.extra("serializable_object", mUserData);
        }

        /**
         * Read back into isActive on launch. If this is never called, the extra is absent and
         * isActive keeps its prior value.
         */
        public ProfileSetUpActivity_.IntentBuilder_ isActive(boolean isActive) {
            return super.extra("isActive", isActive);
        }

    }

}
