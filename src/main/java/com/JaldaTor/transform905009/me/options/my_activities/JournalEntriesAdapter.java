/*
 * Adapter for a mixed journal list whose JournalEntriesDto items come in three kinds: badges,
 * completed workouts and journal texts. onBindViewHolder checks each item's runtime type and calls
 * the matching BadgesItemView.bind overload; badges are resolved through mBadgesList by id. Each
 * row's share icon carries the bound item as its tag, and shareJournal passes that tag to the
 * JournalEntriesOptions given to the adapter. The adapter registers itself as the row click
 * listener, so tapping a Journals row opens its detail screen while the other kinds do nothing.
 */
package com.JaldaTor.transform905009.me.options.my_activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.model.dto.UserBadgesDto;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.widgets.CustomCircularImageWithLoader;

import java.util.List;

/**
 * Adapter for the journal entries RecyclerView.
 */
public class JournalEntriesAdapter extends
        RecyclerViewAdapterBase<JournalEntriesDto, JournalEntriesAdapter.BadgesItemView> implements OnItemClickListener<JournalEntriesDto> {

    /**
     * Badge lookup table indexed by badge id. It must be set with setBadgesList before any
     * UserBadgesDto row is bound.
     */
    private List<Badges> mBadgesList;
    /**
     * Handed to each row view when it is created, so it must be set before the RecyclerView asks
     * for views. Rows created earlier keep null and ignore share taps.
     */
    private JournalEntriesOptions mJournalEntriesOptions;
    private Context mContext;

    JournalEntriesAdapter(Context context) {
        mContext = context;
    }

    public void setJournalEntriesOptions(JournalEntriesOptions journalEntriesOptions) {
        mJournalEntriesOptions = journalEntriesOptions;
    }

    public void setBadgesList(List<Badges> mBadgesList) {
        this.mBadgesList = mBadgesList;
    }

    @Override
    protected BadgesItemView onCreateItemView(ViewGroup parent, int viewType) {
        BadgesItemView badgesItemView = JournalEntriesAdapter_.BadgesItemView_.build(mContext);
        badgesItemView.attachListener(mJournalEntriesOptions);
        // Runs for every created view, each time passing this adapter, so onItemClick below
        // handles row taps.
        setOnItemClick(this);
        return badgesItemView;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BadgesItemView> holder, int position) {
        BadgesItemView badgesItemView = holder.getView();
        // The current position is passed on each bind, because recycled views move between
        // positions.
        setOnItemClickListener(badgesItemView, position);
        JournalEntriesDto journalEntriesDto = getItem(position);
        if (journalEntriesDto instanceof UserBadgesDto) {
            UserBadgesDto userBadgesDto = (UserBadgesDto) journalEntriesDto;
            // A badge id is used as an index into mBadgesList; ids of -1 or past the end are
            // not bound to a badge and the row is cleared instead.
            // mBadgesList must be set before binding.
            if (userBadgesDto.getId() != -1 && userBadgesDto.getId() < mBadgesList.size()) {
                badgesItemView.bind(mBadgesList.get(userBadgesDto.getId()),
                        userBadgesDto.getFormattedDate());
            } else {
                badgesItemView.mTvBadgeTitle.setText(null);
                badgesItemView.mTvBadgeDescription.setText(null);
                badgesItemView.mImvBadgeIcon.setVisibility(View.GONE);
                // With the tag cleared, a share tap on this row passes null to onShare.
                badgesItemView.mImvShare.setTag(null);
            }
        } else if (journalEntriesDto instanceof CompletedWorkoutDto) {
            badgesItemView.bind((CompletedWorkoutDto) journalEntriesDto);
        } else if (journalEntriesDto instanceof Journals) {
            badgesItemView.bind((Journals) journalEntriesDto);
        }
        // Applied to every row kind, including rows whose icon is hidden.
        badgesItemView.mImvBadgeIcon.setCanSeeFullScreen(true);
    }

    @Override
    public void onItemClick(int pos, JournalEntriesDto item) {
        if (item instanceof Journals) {
            MyJournalActivity.startActivityJournalDetail(mContext, (Journals) item);
        }
    }

    public static class BadgesItemView extends RelativeLayout {

        TextView mTvBadgeTitle;

        TextView mTvBadgeDescription;

        CustomCircularImageWithLoader mImvBadgeIcon;

        ImageView mImvShare;
        private JournalEntriesOptions mJournalEntriesOptions;
        private Context mContext;


        public BadgesItemView(Context context) {
            super(context);
            mContext = context;
        }

        public void bind(Badges badges, String date) {
            mImvBadgeIcon.setUrl(badges.getFullThumbUrl(), R.drawable.ic_phoenix);
            mTvBadgeTitle.setText(badges.getFormattedTitle());
            mTvBadgeDescription.setText(date);
            // Visibility is restored here because a recycled row may have been hidden by an
            // earlier workout bind, journal bind or unresolved badge.
            mImvBadgeIcon.setVisibility(View.VISIBLE);
            mImvShare.setTag(badges);
        }

        public void bind(CompletedWorkoutDto completedWorkoutDto) {
            // Hidden first so a recycled row does not keep the previous item's image. It is shown
            // again only when both the selfie and its url are present.
            mImvBadgeIcon.setVisibility(View.GONE);
            WorkoutSelfie workoutSelfie = completedWorkoutDto.getWorkOutSelfie();
            if (workoutSelfie != null && workoutSelfie.getAnySelfieUrl() != null) {
                mImvBadgeIcon.setVisibility(View.VISIBLE);
                mImvBadgeIcon.setUrl(workoutSelfie.getAnySelfieUrl(), R.drawable.user);
            }
            mTvBadgeTitle.setText(completedWorkoutDto.getTitle());
            mTvBadgeDescription.setText(completedWorkoutDto.getFormattedDate());
            mImvShare.setTag(completedWorkoutDto);
        }

        public void bind(Journals journals) {
            mImvBadgeIcon.setVisibility(View.GONE);
            // The content is inserted into the journal_entry string resource as a format argument.
            mTvBadgeTitle.setText(mContext.getString(R.string.journal_entry, journals.getContent()));
            mTvBadgeDescription.setText(journals.getFormattedDate());
            mImvShare.setTag(journals);
            String imageUrl = journals.getImageUrl();
            // A null or empty image url leaves the icon hidden.
            if (!TextUtils.isEmpty(imageUrl)) {
                mImvBadgeIcon.setVisibility(View.VISIBLE);
                mImvBadgeIcon.setUrl(imageUrl, R.drawable.user);
            }
        }

        void attachListener(JournalEntriesOptions journalEntriesOptions) {
            this.mJournalEntriesOptions = journalEntriesOptions;
        }

        /**
         * Triggered by the share icon's click. The tag set by the last bind decides what is
         * shared, and nothing happens if no options are attached.
         */
        void shareJournal(View view) {
            Object obj = view.getTag();
            if (mJournalEntriesOptions != null) {
                mJournalEntriesOptions.onShare(obj);
            }
        }
    }

    /**
     * Interface between recyclerView item and its activity.
     */
    public interface JournalEntriesOptions {
        /**
         * Receives the Badges, CompletedWorkoutDto or Journals tagged on the tapped row, or null
         * for an unresolved badge.
         */
        void onShare(Object item);

        void onImageZoom(Object item);
    }
}
