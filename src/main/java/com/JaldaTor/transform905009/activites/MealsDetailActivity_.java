/*
 * Extends the meal detail screen with view binding, click routing, result and permission handling,
 * and a builder for launching it. onCreate installs this instance's view-change notifier while the
 * parent's onCreate runs, then inflates the layout. Every setContentView variant fires that
 * notifier, whose callback onViewChanged looks up each widget into the parent's fields, attaches
 * click listeners that forward to the parent's handlers, and ends by calling onViewInjected.
 * Results for two request codes are unpacked into a Uri and handed on, and two handlers pass
 * through a permissions dispatcher that shares one flag.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MealsDetailActivity_ extends MealsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which a result intent's extras are expected to carry the output Uri in
     * onActivityResult.
     */
    public final static String OUTPUT_EXTRA = "output";
    /**
     * Shared by onClickMealPic and getProfileImage: false means the next call is routed to the
     * permissions dispatcher, true means the next call runs the parent's handler directly.
     */
    private boolean permissionDispatcherCalled_ = false;
    /**
     * Notifier owned by this instance; the setContentView overrides fire it so onViewChanged runs
     * once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first means the listener registered inside init_ attaches to
        // it; the returned previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, which still works because
        // setContentView fires the instance field directly; this is what triggers onViewChanged.
        setContentView(R.layout.activity_meals_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the binding code in onViewChanged look views up through the activity's own
        // findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so the lookups in onViewChanged
        // can find the views.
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
     * Entry points for building a launch intent from a Context, a platform Fragment or an AndroidX
     * Fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields null here, which is why every listener below is
        // attached only behind a null check.
        imgBack = (ImageButton) hasViews.internalFindViewById(R.id.imgBack);
        tvHeader = (TextView) hasViews.internalFindViewById(R.id.tvHeader);
        btnAdRemoveMeal = (ImageButton) hasViews.internalFindViewById(R.id.btnAdRemoveMeal);
        ivMeal = (ImageView) hasViews.internalFindViewById(R.id.ivMeal);
        recyclerViewMealIncludes = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewMealIncludes);
        recyclerViewIngredients = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerViewIngredients);
        tvMealName = (TextView) hasViews.internalFindViewById(R.id.tvMealName);
        tvProtein = (TextView) hasViews.internalFindViewById(R.id.tvProtein);
        tvCarb = (TextView) hasViews.internalFindViewById(R.id.tvCarb);
        tvFat = (TextView) hasViews.internalFindViewById(R.id.tvFat);
        tvCal = (TextView) hasViews.internalFindViewById(R.id.tvCal);
        tvPreparation = (TextView) hasViews.internalFindViewById(R.id.tvPreparation);
        tvAddRemoveFav = (ImageView) hasViews.internalFindViewById(R.id.tvAddRemoveFav);
        rlimg = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_img_share);
        shareimg = (ImageView) hasViews.internalFindViewById(R.id.share_img);
        closeimg = (ImageView) hasViews.internalFindViewById(R.id.close_img);
        llBuyNow = (LinearLayout) hasViews.internalFindViewById(R.id.llBuyNow);
        tvBuyNow = (TextView) hasViews.internalFindViewById(R.id.tvBuyNow);
        homeLogoIV = (ImageView) hasViews.internalFindViewById(R.id.homeLogoIV);
        imgVideo = (ImageView) hasViews.internalFindViewById(R.id.imgVideo);
        imgCross = (ImageView) hasViews.internalFindViewById(R.id.imgCross);
        dance_accelerate_video = (CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.dance_accelerate_video);
        // These three views are needed only to attach click listeners, so they stay local instead
        // of becoming fields.
        View view_rlShare = hasViews.internalFindViewById(R.id.rlShare);
        View view_rlmeal = hasViews.internalFindViewById(R.id.rlmeal);
        View view_print = hasViews.internalFindViewById(R.id.print);
        if (view_rlShare!= null) {
            view_rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onClickShareMeal(view);
                }
            });
        }
        if (closeimg!= null) {
            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onClickClose(view);
                }
            });
        }
        if (view_rlmeal!= null) {
            view_rlmeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onClickMealPic(view);
                }
            });
        }
        if (view_print!= null) {
            view_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onClickPrint(view);
                }
            });
        }
        if (imgBack!= null) {
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onClickBack(view);
                }
            });
        }
        if (btnAdRemoveMeal!= null) {
            btnAdRemoveMeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onCLickAddToPlanner(view);
                }
            });
        }
        if (tvAddRemoveFav!= null) {
            tvAddRemoveFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onCLickAddRemoveFromFavourite(view);
                }
            });
        }
        if (imgVideo!= null) {
            imgVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onCLickVideoPlay(view);
                }
            });
        }
        if (imgCross!= null) {
            imgCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MealsDetailActivity_.this.onCLickCross(view);
                }
            });
        }
        // Called last, after every field and listener is set, so the parent's onViewInjected can
        // rely on all of them.
        onViewInjected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent sees every result first; only the two codes below get extra handling here,
        // and any other code stops after this call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6709:
                // A missing intent or missing extras both fall back to an empty Bundle, so
                // afterCrop is still called with the result code.
                if (data!= null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    Uri output = bundle.getParcelable(OUTPUT_EXTRA);
                    afterCrop(resultCode, output);
                } else {
                    // An empty Bundle holds no OUTPUT_EXTRA entry, so getParcelable returns null
                    // and afterCrop receives a null Uri alongside the result code.
                    Bundle bundle = new Bundle();
                    Uri output = bundle.getParcelable(OUTPUT_EXTRA);
                    afterCrop(resultCode, output);
                }
                break;
            // Same unpacking as the 6709 case, but the Uri and result code go to imageFromCamera.
            case 12342:
                if (data!= null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    Uri output = bundle.getParcelable(OUTPUT_EXTRA);
                    imageFromCamera(resultCode, output);
                } else {
                    Bundle bundle = new Bundle();
                    Uri output = bundle.getParcelable(OUTPUT_EXTRA);
                    imageFromCamera(resultCode, output);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int earlyRequestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(earlyRequestCode, permissions, results);
        // Results go to the dispatcher first, and the flag is cleared afterwards so the next click
        // begins a fresh permission check.
        MealsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, earlyRequestCode, results);
        permissionDispatcherCalled_ = false;
    }

    @Override
    void onClickMealPic(final View view) {
        // The first call sets the flag and goes to the dispatcher's checked variant; a call made
        // while the flag is set is treated as the permitted pass, clears the flag and runs the
        // parent's handler.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            MealsDetailActivityPermissionsDispatcher.onClickMealPicWithPermissionCheck(this, view);
        } else {
            permissionDispatcherCalled_ = false;
            super.onClickMealPic(view);
        }
    }

    @Override
    void getProfileImage(final Sources source) {
        // Same scheme as onClickMealPic and the same flag, so while a check started by either
        // method is pending, a call to the other also takes the direct branch.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            MealsDetailActivityPermissionsDispatcher.getProfileImageWithPermissionCheck(this, source);
        } else {
            permissionDispatcherCalled_ = false;
            super.getProfileImage(source);
        }
    }

    /**
     * Builder for an intent targeting this class; it remembers which kind of fragment, if any,
     * started it so that results return there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MealsDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult can launch through it.
            super(fragment.getActivity(), MealsDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MealsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order: AndroidX fragment, then platform fragment, then an Activity
            // context, and finally any other context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
