/*
 * Wires MyJournalsDetailFragment into the Android fragment lifecycle. It reads the journal
 * argument, injects the session and progress dialog, inflates the detail layout, binds the view
 * fields and the share click, and clears the view fields when the view is destroyed.
 * onCreate(Bundle) registers the fragment on a private OnViewChangedNotifier. onViewCreated later
 * fires that notifier, and onViewChanged then looks up views through internalFindViewById on
 * contentView_ and calls onViewInjected. FragmentBuilder_ is how newInstance creates instances; it
 * puts the journal into the arguments bundle under M_JOURNAL_ARG.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyJournalsDetailFragment_
    extends MyJournalsDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by the builder's mJournal setter and injectFragmentArguments_.
     */
    public static final String M_JOURNAL_ARG = "mJournal";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is made current only while init_ runs, so
        // registerOnViewChangedListener inside init_ attaches this fragment to it. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments, injected fields and the no-argument
        // onCreate() are all in place before the base class's creation step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made then yields
        // null fields.
        return ((contentView_) == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the detail layout only when the superclass supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_journal_entry_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is gone, so the old view hierarchy is not held while
        // the fragment instance lives on. onViewChanged binds them again for the next view.
        contentView_ = null;
        mTvOwnerName = null;
        mImvOwnerProfile = null;
        mTvDescription = null;
        mImageWithLoader = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Injected before the next steps, because onCreate() reads mUserSession right after.
        mUserSession = UserSessionImpl_.getInstance_(getActivity());
        mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
        onCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment, which can happen only now that contentView_
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyJournalsDetailFragment_.FragmentBuilder_ builder() {
        return new MyJournalsDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTvOwnerName = ((TextView) hasViews.internalFindViewById(R.id.journal_owner_name));
        mImvOwnerProfile = ((ImageView) hasViews.internalFindViewById(R.id.journal_owner_image));
        mTvDescription = ((TextView) hasViews.internalFindViewById(R.id.description));
        mImageWithLoader = ((CustomImageWithLoader) hasViews.internalFindViewById(R.id.journal_entry_image));
        {
            View view = hasViews.internalFindViewById(R.id.journal_share);
            // The share listener is attached only when the layout contains the share view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyJournalsDetailFragment_.this.share();
                    }
                });
            }
        }
        // Called last, so every view field is bound before onViewInjected fills the views.
        onViewInjected();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there is no bundle, or no key, mJournal is left as it is (null on a new instance). A
        // key holding null sets mJournal to null.
        if (args_!= null) {
            if (args_.containsKey(M_JOURNAL_ARG)) {
                mJournal = ((Journals) args_.getSerializable(M_JOURNAL_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyJournalsDetailFragment_.FragmentBuilder_, MyJournalsDetailFragment>
    {


        @Override
        public MyJournalsDetailFragment build() {
            MyJournalsDetailFragment_ fragment_ = new MyJournalsDetailFragment_();
            // The builder's args bundle, filled by setters such as mJournal, becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Journals goes through putSerializable, so it must be Serializable. The key is written
         * even for a null journal.
         */
        public MyJournalsDetailFragment_.FragmentBuilder_ mJournal(Journals mJournal) {
            args.putSerializable(M_JOURNAL_ARG, mJournal);
            return this;
        }

    }

}
