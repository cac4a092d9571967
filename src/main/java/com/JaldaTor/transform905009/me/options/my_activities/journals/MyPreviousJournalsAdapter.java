/*
 * Adapts a list of Journals entries to swipe-to-reveal rows whose edit and delete buttons and row
 * taps are reported through JournalEntriesOptions. Rows come from
 * MyPreviousJournalsAdapter_.ItemView_.build, and ItemView.bind fills each one from the entry plus
 * the single UserData held by the adapter. setUserData must be called before any row is bound, or
 * binding throws. A ViewBinderHelper keyed by position keeps swipe state per row and allows only
 * one row open at a time.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

public class MyPreviousJournalsAdapter
        extends RecyclerViewAdapterBase<Journals, MyPreviousJournalsAdapter.ItemView> {


    private Context mContext;
    /**
     * Optional listener; when it is null, taps only close the swiped row.
     */
    private JournalEntriesOptions mJournalEntriesOptions;
    private ViewBinderHelper mItemMange;
    /**
     * Owner shown on every row: all entries display this user's name and picture.
     */
    private UserData mUserData;

    MyPreviousJournalsAdapter(Context context) {
        mContext = context;
        //Initialize an item management helper to allow only one open at a time
        mItemMange = new ViewBinderHelper();
    }

    public void setJournalEntriesOptions(JournalEntriesOptions options) {
        mJournalEntriesOptions = options;
    }

    public void setUserData(UserData user) {
        mUserData = user;
    }

    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        // Rows are built in code as ItemView_ instances, which inflate their own layout, so parent
        // and viewType are not used.
        return MyPreviousJournalsAdapter_.ItemView_.build(mContext);
    }


    @Override
    public void onBindViewHolder(final ViewWrapper<ItemView> viewHolder, int position) {

        final ItemView view = viewHolder.getView();
        if(mUserData == null) {
            // Fails fast, because bind dereferences the user data for the owner name and picture.
            throw new RuntimeException("User data can't be null");
        }
        view.bind(getItem(position), mUserData);

        ///---Delete option
        view.mLLJournalDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close opened item
                view.mSwipeRevealLayout.close(true);
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after items above it are inserted or removed.
                int pos = viewHolder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the item is removed or pending
                // layout, so such clicks are ignored.
                if(mJournalEntriesOptions != null && pos >= 0) {
                    mJournalEntriesOptions.onDelete(getItem(pos), pos);
                }

            }
        });


        ///---Edit option
        view.mLLJournalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close opened item
                view.mSwipeRevealLayout.close(true);
                int pos = viewHolder.getAdapterPosition();
                if(mJournalEntriesOptions != null && pos >= 0) {
                    mJournalEntriesOptions.onEdit(getItem(pos), pos);
                }

            }
        });

        view.mJournalEntryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close opened item
                view.mSwipeRevealLayout.close(true);
                int pos = viewHolder.getAdapterPosition();
                if(mJournalEntriesOptions != null) {
                    mJournalEntriesOptions.onDetail(getItem(pos));
                }

            }
        });



        // Swipe state is keyed by the position as a string, for example "3" for the fourth row, so
        // a recycled view picks up the open or closed state of the position it now shows.
        mItemMange.bind(view.mSwipeRevealLayout, ""+position);
        // Opening one row closes any other row that is open.
        mItemMange.setOpenOnlyOne(true);

    }



    public static class ItemView extends RelativeLayout {

        SwipeRevealLayout mSwipeRevealLayout;
        LinearLayout mJournalEntryRow;
        TextView mTvOwnerName;
        ImageView mImvOwnerProfile;
        TextView mTvPostedTime;
        TextView mTvDescription;
        CustomImageWithLoader mImageWithLoader;
        TextView mLLJournalEdit, mLLJournalDelete;
        private Context mContext;


        public ItemView(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * Views are recycled, so every field is set on each call; journal text and time come from
         * the entry, while owner name and picture come from mUserData.
         */
        public void bind(Journals journal, UserData mUserData) {

            ImageLoading.load(mContext,
                    mUserData.getFormattedProfileUrl(),
                    mImvOwnerProfile,
                    R.drawable.user);


            mTvOwnerName.setText(mUserData.getUser().getFullName());
            mTvDescription.setText(journal.getContent());
            String relativeDuration = DateHelper.getRelativeTime(journal.getUpdatedTime());
            mTvPostedTime.setText(relativeDuration);

            // Hidden first so a recycled row never keeps the previous entry's image; it is shown
            // again only when this entry has a non-empty URL.
            mImageWithLoader.setVisibility(View.GONE);
            String newImage = journal.getImageUrl();
            if(!TextUtils.isEmpty(newImage)){
                mImageWithLoader.setShowPlay(false);
                mImageWithLoader.setUrl(newImage);
                mImageWithLoader.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Callbacks for row actions; onDelete and onEdit also get the adapter position so the caller
     * can update that row.
     */
    public interface JournalEntriesOptions {
        void onDelete(Journals journal, int pos);
        void onEdit(Journals journal, int pos);
        void onDetail(Journals journal);
    }



}
