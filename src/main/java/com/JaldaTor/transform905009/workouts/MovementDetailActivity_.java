/*
 * Adds the wiring for MovementDetailActivity. During onCreate it installs its own view-change
 * notifier, registers itself, looks up the user session and reads the movement detail from the
 * launch intent, then puts the previous notifier back. Every setContentView overload then notifies
 * the listeners, so onViewChanged binds the view fields, attaches the back and modify click
 * handlers and calls init. IntentBuilder_ builds the launching intent, storing the MovementDetail
 * under the same extra key that injectExtras_ reads, and starts the screen from a context or from
 * either kind of fragment.
 */
package com.JaldaTor.transform905009.workouts;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MovementDetailActivity_ extends MovementDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered while onCreate has this notifier installed are the ones told when the
     * content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Shared by the builder's mMovementDetail setter and by injectExtras_; changing it on one side
     * only would leave mMovementDetail unset.
     */
    public static final String M_MOVEMENT_DETAIL_EXTRA = "serializable_object";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that the registration in init_ lands on this
        // activity's own notifier. The old one is restored after super.onCreate so that later
        // objects register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so code running in the superclass onCreate
        // already sees mUserSession and mMovementDetail.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored; the setContentView override then
        // fires onViewChanged.
        setContentView(R.layout.movement_detail_activity);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is whatever the caller expects, so a wrong pairing of id and view type
        // fails at the caller's cast.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserSession = UserSessionImpl_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the superclass call so the views exist when onViewChanged
        // looks them up. Calling any overload again rebinds every field and runs init again.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder that carries the extras; it is launched with start or startForResult.
     */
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
        // Any lookup returns null when the layout lacks that id; only the two views that get click
        // handlers are checked below.
        mTitle = (TextView) hasViews.internalFindViewById(R.id.tv_header_text);
        mBack = (ImageView) hasViews.internalFindViewById(R.id.back);
        mExoPlayerWithLoader = (CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.video_view_with_controller);
        mTvMovementTitle = (TextView) hasViews.internalFindViewById(R.id.movement_detail_title);
        mTvMovementDescription = (TextView) hasViews.internalFindViewById(R.id.description);
        mLlAlternateMovementContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_alternate_movement_container);
        mRvMovements = (RecyclerView) hasViews.internalFindViewById(R.id.rv_movements);
        mTvModify = (TextView) hasViews.internalFindViewById(R.id.movement_detail_modify);
        mLlAlternateModifiersContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_alternate_movement_modifiers);
        mRvModifiers = (RecyclerView) hasViews.internalFindViewById(R.id.rv_modifiers);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.image);
        // Handlers are attached only when the view was found, so a layout without the back or
        // modify view skips that wiring instead of throwing.
        if (mBack != null) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MovementDetailActivity_.this.back();
                }
            });
        }
        if (mTvModify != null) {
            mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MovementDetailActivity_.this.playAlternateVideo();
                }
            });
        }
        // init runs after every field is bound and both handlers are attached, so it can use any
        // view found here.
        init();
    }

    private void injectExtras_() {
        // With no extras, or no entry under the key, mMovementDetail keeps its previous value
        // instead of becoming null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_MOVEMENT_DETAIL_EXTRA)) {
                this.mMovementDetail = ((MovementDetail) extras_.getSerializable(M_MOVEMENT_DETAIL_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps mMovementDetail in step with the newest intent given to the
        // activity.
        injectExtras_();
    }

    /**
     * The constructor used decides which object startForResult launches through.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MovementDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MovementDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MovementDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Stores the detail as a Serializable extra under the key that injectExtras_ reads.
         */
        public IntentBuilder_ mMovementDetail(MovementDetail mMovementDetail) {
            return super.extra(M_MOVEMENT_DETAIL_EXTRA, mMovementDetail);
        }

    }

}
