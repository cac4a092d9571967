/*
 * Sets up the initial profile screen by extending InitialProfileSetUpActivity with dependency
 * wiring, view binding, click routing, intent-extra reading and result dispatch. onCreate injects
 * service singletons and extras, then setting the layout fires a view-changed notification that
 * lands in onViewChanged, which finds the views, attaches click listeners and finally calls
 * onViewInjected. Results from screens launched for a result are routed by request code to typed
 * update callbacks. Profile-image picking goes through a permission dispatcher guarded by a
 * re-entry flag. IntentBuilder_ builds launch intents that carry the user data and active flag
 * read back by injectExtras_.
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

public final class InitialProfileSetUpActivity_
    extends InitialProfileSetUpActivity
    implements HasViews, OnViewChangedListener
{

    public final static String IS_ACTIVE_EXTRA = "isActive";
    /**
     * Uses the same key as SERIALIZABLE_OBJECT_EXTRA, so the builder's mUserData extra and the
     * field read in injectExtras_ refer to one bundle entry.
     */
    public final static String M_USER_DATA_EXTRA = "serializable_object";
    /**
     * These keys match the literal strings read from result bundles in onActivityResult, but that
     * method uses the literals rather than these constants.
     */
    public final static String OUTPUT_EXTRA = "output";
    public final static String SERIALIZABLE_OBJECT_EXTRA = "serializable_object";
    public final static String UNIT_EXTRA = "unit";
    public final static String VALUE_EXTRA = "value";
    /**
     * Per-instance notifier that collects the view-changed listeners registered during init_ and
     * is fired each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Re-entry guard for getProfileImage: true between handing off to the permission dispatcher
     * and the next getProfileImage call or permission result.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registration done inside init_ attaches
        // this activity to its own notifier, and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so services and extras are already set when the
        // base class's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier triggers notifyViewChanged, which is
        // what drives onViewChanged and the view binding.
        setContentView(R.layout.profile_initial_setup_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Registers this activity for view-changed callbacks, assigns each collaborator from its
     * getInstance_ factory, then reads launch extras; the order means extras are read only after
     * every service field is populated.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        mUserServices = UserServicesImpl_.getInstance_(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(this);
        mActivityPresenter = MeActivityPresenterImpl_.getInstance_(this);
        mCommonServices = CommonServices_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload fires the notifier, so swapping the layout later rebinds
        // all view fields and reattaches listeners.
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
     * Entry points for launching this screen; the chosen overload decides whether startForResult
     * goes through a support fragment, a platform fragment or the context.
     */
    public static InitialProfileSetUpActivity_.IntentBuilder_ intent(Context context) {
        return new InitialProfileSetUpActivity_.IntentBuilder_(context);
    }

    public static InitialProfileSetUpActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new InitialProfileSetUpActivity_.IntentBuilder_(supportFragment);
    }

    public static InitialProfileSetUpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new InitialProfileSetUpActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds each view field by id, then attaches click handlers only to views that were found, so
     * a layout lacking an id leaves that field null without throwing. The four trainer and start
     * containers are held only in locals because they just need listeners.
     */
    public void onViewChanged(HasViews hasViews) {
        mTvName = ((TextView) hasViews.internalFindViewById(R.id.name));
        mTvGender = ((TextView) hasViews.internalFindViewById(R.id.gender));
        mTvAge = ((TextView) hasViews.internalFindViewById(R.id.age));
        mTvHeight = ((TextView) hasViews.internalFindViewById(R.id.height));
        mTvWeight = ((TextView) hasViews.internalFindViewById(R.id.weight));
        mTvBodyGoal = ((TextView) hasViews.internalFindViewById(R.id.body_goal));
        mTvTraining = ((TextView) hasViews.internalFindViewById(R.id.training));
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_header_text));
        mBack = ((ImageView) hasViews.internalFindViewById(R.id.back));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.appLogoIVToolbar));
        mImChris = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_image));
        mTvChris = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris_name));
        mImHeidi = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_image));
        mTvHeidi = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi_name));
        mImBoth = ((ImageView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_image));
        mTvBoth = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both_name));
        mProfilePic = ((CustomProfileCircularImageWithLoader) hasViews.internalFindViewById(R.id.my_p_a_profile_pic));
        mTvFullname = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_full_name));
        View view_my_p_a_program_trainer_chris = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_chris);
        View view_my_p_a_program_trainer_heidi = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_heidi);
        View view_my_p_a_program_trainer_both = hasViews.internalFindViewById(R.id.my_p_a_program_trainer_both);
        View view_start_my_transformation = hasViews.internalFindViewById(R.id.start_my_transformation);
        if (mBack!= null) {
            mBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackPressed();
                }

            }
            );
        }
        if (mTvGender!= null) {
            mTvGender.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectGender();
                }

            }
            );
        }
        if (mTvAge!= null) {
            mTvAge.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectAge();
                }

            }
            );
        }
        if (mTvHeight!= null) {
            mTvHeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectHeight();
                }

            }
            );
        }
        if (mTvWeight!= null) {
            mTvWeight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectWeight();
                }

            }
            );
        }
        if (mTvBodyGoal!= null) {
            mTvBodyGoal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectBodyGoal();
                }

            }
            );
        }
        if (mTvTraining!= null) {
            mTvTraining.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectTraining();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_chris!= null) {
            view_my_p_a_program_trainer_chris.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectChris();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_heidi!= null) {
            view_my_p_a_program_trainer_heidi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectHeidi();
                }

            }
            );
        }
        if (view_my_p_a_program_trainer_both!= null) {
            view_my_p_a_program_trainer_both.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    selectBoth();
                }

            }
            );
        }
        if (view_start_my_transformation!= null) {
            view_start_my_transformation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    startMyTransformation();
                }

            }
            );
        }
        if (mProfilePic!= null) {
            mProfilePic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changePick();
                }

            }
            );
        }
        if (mTvFullname!= null) {
            mTvFullname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editName();
                }

            }
            );
        }
        // Called last so the base class sees every bound field and listener already in place.
        onViewInjected();
    }

    /**
     * Reads the user data and active flag from the current intent; a missing bundle or missing key
     * leaves the existing field value untouched rather than resetting it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SERIALIZABLE_OBJECT_EXTRA)) {
                mUserData = ((UserData) extras_.getSerializable(SERIALIZABLE_OBJECT_EXTRA));
            }
            if (extras_.containsKey(IS_ACTIVE_EXTRA)) {
                isActive = extras_.getBoolean(IS_ACTIVE_EXTRA);
            }
        }
    }

    /**
     * Re-reading extras here keeps mUserData and isActive in step with an intent replaced after
     * creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Dispatches each request code to its typed callback, always passing resultCode through. When
     * the result intent or its extras are null an empty Bundle is used instead, so a cancelled
     * screen returning no data reaches for example onAgeUpdate(resultCode, null, 0), since Bundle
     * returns null for strings, 0 for ints and false for booleans.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  109 :
                Bundle extras_132 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onAgeUpdate(resultCode, extras_132 .getString("unit"), extras_132 .getInt("value"));
                break;
            case  105 :
                Bundle extras = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onHeightUpdate(resultCode, extras.getString("unit"), extras.getInt("value"));
                break;
            case  1256 :
                Bundle extras_6 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // The Serializable extra is cast to UserData without a type check, so a bundle
                // holding another type under this key would throw ClassCastException here.
                onTrainingStyle(resultCode, (UserData) extras_6 .getSerializable("serializable_object"));
                break;
            case  106 :
                Bundle extras_5 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onWeightUpdate(resultCode, extras_5 .getString("unit"), extras_5 .getInt("value"));
                break;
            case  1255 :
                Bundle extras_4 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onBodyGoalUpdate(resultCode, (UserData) extras_4 .getSerializable("serializable_object"));
                break;
            case  12342 :
                Bundle extras_3 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                // Codes 12342 and 6709 both read a Uri under the output key, feeding
                // imageFromCamera and afterCrop respectively; an absent key yields a null Uri.
                imageFromCamera(resultCode, ((Uri) extras_3 .getParcelable("output")));
                break;
            case  107 :
                Bundle extras_2 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                onGenderUpdate(resultCode, extras_2 .getBoolean("value"));
                break;
            case  6709 :
                Bundle extras_1 = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
                afterCrop(resultCode, ((Uri) extras_1 .getParcelable("output")));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher handles the grant result first; the flag is cleared afterwards so the
        // next getProfileImage call starts a fresh permission check.
        InitialProfileSetUpActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    /**
     * On the first call the flag is set and the request goes to the dispatcher's permission check;
     * a call made while the flag is still set clears it and runs the base implementation directly,
     * so a call coming back through this override does not loop into the dispatcher again.
     */
    @Override
    void getProfileImage(final Sources sources) {
        if (permissionDispatcherCalled_ == false) {
            permissionDispatcherCalled_ = true;
            InitialProfileSetUpActivityPermissionsDispatcher.getProfileImageWithPermissionCheck(this, sources);
        } else {
            permissionDispatcherCalled_ = false;
            super.getProfileImage(sources);
        }
    }

    /**
     * Holds at most one launching fragment, depending on which constructor was used;
     * startForResult picks the launch path from whichever is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<InitialProfileSetUpActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InitialProfileSetUpActivity_.class);
        }

        /**
         * The platform fragment's host activity serves as the builder's context, and the fragment
         * is kept so the result is delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InitialProfileSetUpActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InitialProfileSetUpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
        public InitialProfileSetUpActivity_.IntentBuilder_ mUserData(UserData mUserData) {
            return super.extra("serializable_object", mUserData);
        }

        /**
         * Read back into the isActive field by injectExtras_ when the activity is created or its
         * intent is replaced.
         */
        public InitialProfileSetUpActivity_.IntentBuilder_ isActive(boolean isActive) {
            return super.extra("isActive", isActive);
        }

    }

}
