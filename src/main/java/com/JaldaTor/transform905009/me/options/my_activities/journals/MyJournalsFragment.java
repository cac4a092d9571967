/*
 * Screen for writing, editing, listing and deleting journal entries. A JournalsPresenter fetches,
 * saves, updates and deletes entries and reports back through JournalsView. During view setup the
 * list adapter starts empty, and fetch() fills it through updateJournalsRecyclerView. Entries come
 * back through addJournal(Journals), which moves the entry to the top and checks for a badge. Edit
 * state lives in mJournalEntry and mJournalFile, and clearForm resets both. Item taps arrive
 * through the JournalEntriesOptions callbacks, and detail requests are handed to the host
 * activity, which must implement HeaderListener and JournalEntriesOptions.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.JournalsPresenter;
import com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.JournalsView;
import com.JaldaTor.transform905009.model.Badges;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceMultilineEditText;
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyJournalsFragment extends MeBaseFragment implements JournalsView,
        CustomIosImagePicker.ImagePickerListener, MyPreviousJournalsAdapter.JournalEntriesOptions {

    public static final String TAG = "MyJournalsFragment";
    /**
     * Must be set before onCreate() runs, since that method hands this fragment to it as its view.
     */
    JournalsPresenter mJournalsPresenter;

    RecyclerView mRvJournalEntries;

    TextView mAddEntry;

    /**
     * Journal content
     */
    TypefaceMultilineEditText mEtJournalContent;
    /**
     * Share
     */
    LinearLayout mShareImage;

    /**
     * Delete
     */
    LinearLayout mDeleteImage;

    LinearLayout mCvSelfieContainer;
    CustomImageWithLoader mImageWithLoader;

    LinearLayout mUpdateEntryContainer;
    CustomProgressDialog mCustomProgressDialog;
    private Context mContext;
    /**
     * The host activity, cast in onAttach; onDetail is forwarded to it.
     */
    private MyPreviousJournalsAdapter.JournalEntriesOptions mEntriesOptions;
    /**
     * The entry being edited, taken from Utility.deepClone of the tapped item and carrying its
     * list position. Null means the form is in add mode.
     */
    private Journals mJournalEntry;
    /**
     * Image picked or cropped for the current form. It is null when nothing was picked, and
     * deleteImage and clearForm set it back to null.
     */
    private File mJournalFile;
    /**
     * RecyclerView Adapter
     */
    private MyPreviousJournalsAdapter mJournalEntriesAdapter;
    private HeaderListener mHeaderListener;

    public static MyJournalsFragment newInstance() {
        return MyJournalsFragment_.builder().build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts run against the host here, so a host missing either interface fails at
            // attach time with a RuntimeException rather than later at first use.
            mHeaderListener = (HeaderListener) context;
            mEntriesOptions = (MyPreviousJournalsAdapter.JournalEntriesOptions) context;
        } catch (ClassCastException e) {
            throw new RuntimeException
                    ("Please implement the Header Listener" + e.getMessage());
        }
    }

    public void onCreate() {
        mContext = getContext();
        // Registers this fragment with the presenter before onViewInjected calls fetch, so the
        // fetch result has a view to report to.
        mJournalsPresenter.setRequirements(this);
        TransformApp.getInstance().sendEvent(getActivity(), "MyJournalsFragmentScreen");
    }

    void onViewInjected() {
        mHeaderListener.onHeaderUpdate(null, R.string.my_journals, false, false);
        mEtJournalContent.handleTouchInScrollView(1);
        mEtJournalContent.setHint(R.string.type_your_text_here);
        mShareImage.setVisibility(View.GONE);
        mImageWithLoader.setShowPlay(false);
        setJournalRecyclerView();
    }

    /**
     * Setting List view
     */

    private void setJournalRecyclerView() {
        mRvJournalEntries.setLayoutManager(new LinearLayoutManager(mContext));
        mRvJournalEntries.setNestedScrollingEnabled(false);
        mRvJournalEntries.setHasFixedSize(false);

        mJournalEntriesAdapter = new MyPreviousJournalsAdapter(mContext);
        mJournalEntriesAdapter.setUserData(mJournalsPresenter.getUserData());
        // The finder returns an empty list, so the list stays empty until fetch() answers through
        // updateJournalsRecyclerView.
        mJournalEntriesAdapter.init(new ListFinder<Journals>() {
            @Override
            public List<Journals> findAll() {
                return new ArrayList<>();
            }
        });
        mJournalEntriesAdapter.setJournalEntriesOptions(this);
        mRvJournalEntries.setAdapter(mJournalEntriesAdapter);
        // Called last, after the adapter is attached, so a reply has an adapter to fill.
        mJournalsPresenter.fetch();
    }

    /**
     * Does nothing when the edit text is not bound.
     */
    private void setContent(String text) {
        if (mEtJournalContent != null)
            mEtJournalContent.setText(text);

    }

    /**
     * The row at journal.getIndex() is removed and the returned journal is inserted at position 0.
     * For example, an entry edited from position 3 leaves position 3 and reappears at the top.
     */
    @Override
    public void addJournal(Journals journal) {
        mJournalEntriesAdapter.remove(journal.getIndex());
        mJournalEntriesAdapter.addAtFirstIndex(journal);
        // Detaching the adapter and layout manager, then attaching them again with a new
        // LinearLayoutManager, makes the RecyclerView lay out its rows afresh from the top.
        mRvJournalEntries.setAdapter(null);
        mRvJournalEntries.setLayoutManager(null);
        mRvJournalEntries.setAdapter(mJournalEntriesAdapter);
        mRvJournalEntries.setLayoutManager(new LinearLayoutManager(mContext));
        mJournalEntriesAdapter.notifyDataSetChanged();
        // Runs after the list change, so the badge check sees the new item count.
        checkForBadges();
    }

    private void checkForBadges() {
        if (mJournalEntriesAdapter == null) return;
        // The presenter decides from the current item count. A null result means no badge, and no
        // popup is shown.
        Badges badges = mJournalsPresenter.checkBadges(mJournalEntriesAdapter.getItemCount());
        if (badges != null) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), badges.getFormattedCongratulationTitle(), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
        }
    }

    void addJournal() {
        // Sends the typed text together with any picked image file; the form itself is not reset
        // here.
        mJournalsPresenter.save(getTextFromView(mEtJournalContent), mJournalFile);
        Utility.hideKeyBord(mEtJournalContent, mContext);
    }

    void editJournal() {
        // Does nothing outside edit mode. The presenter gets a Utility.deepClone of mJournalEntry,
        // with the new text and the list position set in onEdit, along with mJournalFile.
        if (mJournalEntry == null) return;
        mJournalEntry.setContent(getTextFromView(mEtJournalContent));
        mJournalsPresenter.update((Journals) Utility.deepClone(mJournalEntry),
                mJournalFile);

        Utility.hideKeyBord(mEtJournalContent, mContext);
    }

    @Override
    public void clearForm() {
        // Going back to add mode also nulls mJournalEntry, so a later editJournal call does
        // nothing.
        showEditAddView(false);
        setContent("");
        deleteImage();
    }

    @Override
    public void onEdit(Journals journals, int pos) {
        // showImage is called with no file, so an existing image is shown from its URL without
        // setting mJournalFile. The list position is stored on the clone for the later update.
        mJournalEntry = (Journals) Utility.deepClone(journals);
        showEditAddView(true);
        setContent(mJournalEntry.getContent());
        showImage(null, mJournalEntry.getImageUrl());
        mJournalEntry.setIndex(pos);
    }

    @Override
    public void onDetail(Journals journals) {
        mEntriesOptions.onDetail(journals);
    }

    void showEditAddView(boolean isEdit) {
        if (isEdit) {
            if (mAddEntry != null) mAddEntry.setVisibility(View.GONE);
            if (mUpdateEntryContainer != null) mUpdateEntryContainer.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode drops the entry being edited.
            mJournalEntry = null;
            if (mAddEntry != null) mAddEntry.setVisibility(View.VISIBLE);
            if (mUpdateEntryContainer != null) mUpdateEntryContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A file takes priority over a URL, and only the file case sets mJournalFile. When both are
     * null the container is hidden and the loader is left untouched.
     */
    private void showImage(File file, String imageUrl) {
        int visibility = file != null || imageUrl != null ? View.VISIBLE : View.GONE;
        mCvSelfieContainer.setVisibility(visibility);
        if (file != null) {

            mJournalFile = file;
            mImageWithLoader.setVisibility(View.VISIBLE);
            mImageWithLoader.setUrl(null, file);
        } else if (imageUrl != null) {
            mImageWithLoader.setVisibility(View.VISIBLE);
            mImageWithLoader.setUrl(imageUrl, null);
        }
    }

    void imageFromCamera(int resultCode, Uri filePath) {
        // Cancelled or failed results, and null URIs, change nothing. Otherwise the URI's path
        // becomes mJournalFile and is shown.
        if (resultCode != Activity.RESULT_OK) return;
        if (filePath != null) {
            showImage(new File(filePath.getPath()), null);
        }
    }

    void afterCrop(int resultCode, Uri filePath) {
        // Same handling as imageFromCamera, used for the cropped image's result.
        if (resultCode != Activity.RESULT_OK) return;
        if (filePath != null) {
            showImage(new File(filePath.getPath()), null);
        }
    }

    void takeSelfie() {
        CropImageActivityV1.startCrop(mContext, this);
    }

    @Override
    public void onCamera() {
        getImage(Sources.CAMERA);
    }

    @Override
    public void onGallery() {
        getImage(Sources.GALLERY);
    }

    void getImage(Sources sources) {
        // MyJournalsFragmentPermissionsDispatcher calls this once the camera and storage
        // permissions are held. The last argument comes from CommonFuntions.getJournalPic.
        getImage(sources, mContext, this, CommonFuntions.getJournalPic(mContext));
    }

    void deleteImage() {
        // Also clears the edited entry's image name, so the clone that editJournal sends has a
        // null image name.
        mJournalFile = null;
        if (mJournalEntry != null) {
            mJournalEntry.setImageName(null);
        }
        mCvSelfieContainer.setVisibility(View.GONE);
    }

    @Override
    public void deleteJournal(int pos) {
        // Removes only the adapter row at pos.
        mJournalEntriesAdapter.remove(pos);
    }

    @Override
    public void onDelete(Journals o, int pos) {
        // The form is cleared first, which drops any entry being edited. The presenter's delete
        // runs only if the user confirms the popup.
        clearForm();
        deleteJournal(o, pos);
    }

    private void deleteJournal(final Journals o, final int pos) {
        Utility.showPopup(getActivity(), getString(R.string.are_you_sure),
                getStringFromResources(R.string.journal_permission), new TwoButtonClick() {
                    @Override
                    public void ok() {
                        mJournalsPresenter.delete(o, pos);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    @Override
    public void showHideProgress(boolean show) {
        if (show) {
            mCustomProgressDialog.showDialog();
        } else {
            mCustomProgressDialog.dismissDialog();
        }
    }

    @Override
    public void updateJournalsRecyclerView(List<Journals> journalsList) {
        // Replaces the whole list with the presenter's result.
        mJournalEntriesAdapter.clear();
        mJournalEntriesAdapter.addAll(journalsList);
        mJournalEntriesAdapter.notifyDataSetChanged();

    }
}
