/*
 * Hosts the journal screen. It wires injected collaborators, view fields and click handlers onto
 * MyJournalsFragment and routes activity and permission results back to it. onCreate swaps in this
 * fragment's OnViewChangedNotifier so that init_ can register the fragment as a view listener and
 * fill mCustomProgressDialog and mJournalsPresenter before super.onCreate runs. After onCreateView
 * stores the root in contentView_, onViewCreated fires the notifier, which calls onViewChanged to
 * look up views by id and attach listeners. onDestroyView drops every view reference again, and
 * getImage shares permissionDispatcherCalled_ with onRequestPermissionsResult to pass image
 * requests through the permission dispatcher.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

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
import com.JaldaTor.transform905009.me.options.my_activities.journals.presenter.impl.JournalsPresenterImpl_;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;
import com.JaldaTor.transform905009.widgets.TypefaceMultilineEditText;
import com.mlsdev.rximagepicker.Sources;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyJournalsFragment_
    extends MyJournalsFragment
    implements HasViews, OnViewChangedListener
{

    public final static String OUTPUT_EXTRA = "output";
    /**
     * Private notifier that onCreate installs as the current one while init_ runs, so the
     * registration in init_ attaches to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * True while a getImage call has been handed to the permission dispatcher and the matching
     * direct call has not yet happened.
     */
    private boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored two lines below, so the swap only affects
        // registrations made during init_ and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected progress dialog and presenter are already set
        // when the superclass's creation code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // windows yield null rather than throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the my_journal_f layout is inflated without
        // attaching it, because the fragment manager adds the returned view to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_journal_f, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these references are cleared to avoid holding a
        // destroyed view tree; they are looked up again on the next onViewCreated.
        contentView_ = null;
        mEtJournalContent = null;
        mCvSelfieContainer = null;
        mDeleteImage = null;
        mShareImage = null;
        mImageWithLoader = null;
        mRvJournalEntries = null;
        mUpdateEntryContainer = null;
        mAddEntry = null;
    }

    private void init_(Bundle savedInstanceState) {
        /// Register our view change listener
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        /// Get our injected instances
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        mJournalsPresenter = JournalsPresenterImpl_.getInstance_(getActivity());
        // Calls the superclass's no-argument onCreate hook only after both injected fields are
        // assigned.
        onCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, so the view fields are
        // only populated once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building instances; build() returns this subclass, so the wiring above
     * applies to fragments created through it.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEtJournalContent = ((TypefaceMultilineEditText) hasViews.internalFindViewById(R.id.my_journals_content));
        mCvSelfieContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_selfie_container));
        mDeleteImage = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_delete_image));
        mShareImage = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_share_image));
        mImageWithLoader = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.workout_complete_selfie_image));
        mRvJournalEntries = ((RecyclerView) hasViews.internalFindViewById(R.id.common_recycler_view));
        mUpdateEntryContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_edit_entry));
        mAddEntry = ((TextView) hasViews.internalFindViewById(R.id.add_entry));
        // These three views are only needed to attach click handlers, so they stay local instead
        // of becoming fields.
        View add_entry_ui = hasViews.internalFindViewById(R.id.edit_entry);
        View cancel_edit_view = hasViews.internalFindViewById(R.id.cancel_edit_entry);
        View add_image_ui = hasViews.internalFindViewById(R.id.add_image);
        // A lookup returns null when the inflated layout lacks that id, so each listener is
        // attached only if its view was found.
        if (mAddEntry != null) {
            mAddEntry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyJournalsFragment_.this.addJournal();
                }

            });
        }
        if (add_entry_ui != null) {
            add_entry_ui.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyJournalsFragment_.this.editJournal();
                }

            });
        }
        if (cancel_edit_view != null) {
            cancel_edit_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyJournalsFragment_.this.clearForm();
                }

            });
        }
        if (add_image_ui != null) {
            add_image_ui.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyJournalsFragment_.this.takeSelfie();
                }

            });
        }
        if (mDeleteImage != null) {
            mDeleteImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyJournalsFragment_.this.deleteImage();
                }

            });
        }
        // Called last so the superclass hook sees every field bound and every listener attached.
        onViewInjected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests other than 12342 and 6709 are left to the superclass call above.
            case 12342:
                // A missing result Intent or missing extras becomes an empty Bundle, so the
                // superclass method receives a null Uri instead of hitting a NullPointerException;
                // resultCode is passed unchanged.
                Bundle args = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                imageFromCamera(resultCode, (Uri) args.getParcelable(OUTPUT_EXTRA));
                break;
            case 6709:
                Bundle args0 = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                afterCrop(resultCode, (Uri) args0.getParcelable(OUTPUT_EXTRA));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is reset after every permission result, so the next getImage call goes through
        // the dispatcher again whatever the outcome.
        MyJournalsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    void getImage(final Sources sources) {
        ///---Need to avoid calling the proxy twice when not explicitly used
        if (!permissionDispatcherCalled_) {
            // First call: marks the request as pending and lets the dispatcher check permissions;
            // if the dispatcher calls getImage back, that nested call takes the else branch.
            permissionDispatcherCalled_ = true;
            MyJournalsFragmentPermissionsDispatcher.getImageWithPermissionCheck(this, sources);
        } else {
            // Second call: clears the flag and runs the real image pick, so a later request starts
            // again with the permission check.
            permissionDispatcherCalled_ = false;
            super.getImage(sources);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder < MyJournalsFragment_.FragmentBuilder_, MyJournalsFragment >
    {


        @Override
        public MyJournalsFragment build() {
            MyJournalsFragment_ fragment_ = new MyJournalsFragment_();
            // args is the Bundle built up by the FragmentBuilder setters; setting it before the
            // fragment is returned makes it available through getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
