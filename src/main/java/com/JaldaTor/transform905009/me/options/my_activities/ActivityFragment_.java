/*
 * Wires ActivityFragment to its views and helpers: onCreate injects the presenter and progress
 * dialog, registers for view binding and calls beforeViews; onCreateView inflates the profile
 * layout when the superclass gives none; onViewCreated then triggers onViewChanged, which looks up
 * views, sets click handlers and calls init. Activity results for two request codes are unpacked
 * into a uri and sent to imageFromCamera or afterCrop, getProfileImage is routed through the
 * camera permission dispatcher, and FragmentBuilder_ builds instances for newInstance.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.options.my_activities.presenter.impl.MeActivityPresenterImpl_;
import com.JaldaTor.transform905009.widgets.CustomProfileImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityFragment_
    extends ActivityFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read for the image uri in both handled results.
     */
    public final static String  OUTPUT_EXTRA = "output";
    /**
     * Tells getProfileImage whether the dispatcher has already been entered, so the call passed
     * back from it reaches the base method instead of looping.
     */
    private boolean permissionDispatcherCalled_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fresh notifier is current only for init_, so the registration inside it lands on
        // this fragment's notifier; the earlier one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then find nothing.
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass creates no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile_activity_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Super runs first so ActivityFragment can release the presenter while views exist;
        // dropping them then keeps the statically cached fragment from holding the old view tree.
        super.onDestroyView();
        contentView_ = null;
        mImProfilePic = null;
        mTvFullName = null;
        mTvJoiningDate = null;
        mTvProgramType = null;
        mJournalSection = null;
        mRvJournalEntries = null;
        mBadgesSection = null;
        mRvBadgesList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both helpers are obtained against the hosting activity, so getActivity must already be
        // set when onCreate runs.
        mActivityPresenter = MeActivityPresenterImpl_.getInstance_(getActivity());
        mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        beforeViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here makes onViewChanged bind views only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityFragment_.FragmentBuilder_ builder() {
        return new ActivityFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mImProfilePic = ((CustomProfileImageWithLoader) hasViews.internalFindViewById(R.id.my_p_a_profile_pic));
        mTvFullName = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_full_name));
        mTvJoiningDate = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_joining_date));
        mTvProgramType = ((TextView) hasViews.internalFindViewById(R.id.my_p_a_program_type));
        mJournalSection = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_activity_journal_section));
        mRvJournalEntries = ((RecyclerView) hasViews.internalFindViewById(R.id.my_p_a_journal_entries_list));
        mBadgesSection = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_activity_badges_section));
        mRvBadgesList = ((RecyclerView) hasViews.internalFindViewById(R.id.my_p_a_badges_list));
        View view_my_journal = hasViews.internalFindViewById(R.id.my_p_a_my_journal);
        View view_help_me = hasViews.internalFindViewById(R.id.my_p_a_help_me);
        View view_all_badges = hasViews.internalFindViewById(R.id.my_p_a_all_badges);
        View view_archives = hasViews.internalFindViewById(R.id.my_p_a_archives);
        View view_Statistics = hasViews.internalFindViewById(R.id.ll_Statistics);
        // Each listener is set only when its view is in the layout; a missing id is skipped.
        if (view_my_journal!= null) {
            view_my_journal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.myJournals();
                }
            });
        }
        if (view_help_me!= null) {
            view_help_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.helpMe();
                }
            });
        }
        if (view_all_badges!= null) {
            view_all_badges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.allBadges();
                }
            });
        }
        if (view_archives!= null) {
            view_archives.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.showArchives();
                }
            });
        }
        if (mTvFullName!= null) {
            mTvFullName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.editName();
                }
            });
        }
        // Tapping the picture opens the crop screen, not getProfileImage.
        if (mImProfilePic!= null) {
            mImProfilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.changePick();
                }
            });
        }
        if (view_Statistics!= null) {
            view_Statistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityFragment_.this.goToUserStats(view);
                }
            });
        }
        // init runs last, after every field and handler is set, so whatever it starts finds the
        // views bound.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle extras;
        // The superclass sees the result first; ActivityFragment only passes it up.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12342:
                // Missing data or extras become an empty bundle, so filePath is null and
                // imageFromCamera returns without asking; the same holds for the crop code below.
                if (data != null) {
                    if (data.getExtras() != null) {
                        extras = data.getExtras();
                    } else {
                        extras = new Bundle();
                    }
                } else {
                    extras = new Bundle();
                }
                Uri filePath = ((Uri) extras.getParcelable(OUTPUT_EXTRA));
                imageFromCamera(resultCode, filePath);
                break;
            case 6709:
                if (data != null) {
                    if (data.getExtras() != null) {
                        extras = data.getExtras();
                    } else {
                        extras = new Bundle();
                    }
                } else {
                    extras = new Bundle();
                }
                // filePath is the variable declared in the case above, since a switch body shares
                // one scope.
                filePath = ((Uri) extras.getParcelable(OUTPUT_EXTRA));
                afterCrop(resultCode, filePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher runs before the flag is reset, so a grant's call back into
        // getProfileImage still sees true and goes to the base method.
        ActivityFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    void getProfileImage(final Sources sources) {
        // First call: false becomes true and the dispatcher checks; with the permission held it
        // calls this method again, true becomes false, and the base method runs. Without it, the
        // flag stays true until onRequestPermissionsResult.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            ActivityFragmentPermissionsDispatcher.getProfileImageWithPermissionCheck(this, sources);
        } else {
            permissionDispatcherCalled_ = false;
            super.getProfileImage(sources);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ActivityFragment>
    {


        @Override
        public ActivityFragment build() {
            // Builds this subclass, not ActivityFragment, and attaches the builder's arguments.
            ActivityFragment_ fragment_ = new ActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
