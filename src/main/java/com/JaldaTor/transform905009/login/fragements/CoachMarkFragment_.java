/*
 * Generated AndroidAnnotations subclass that wires up CoachMarkFragment. The builder stores the
 * coach mark in the arguments bundle as a Serializable. onCreate copies it back into mCoachMarks.
 * onCreateView inflates the layout and keeps it. onViewCreated fires the view-changed
 * notification, which looks up the four views and then runs initView. onDestroyView drops every
 * view reference, so none outlives its layout.
 */
package com.JaldaTor.transform905009.login.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.login.CoachMarks;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.Serializable;

@SuppressWarnings("ALL")
public final class CoachMarkFragment_
    extends CoachMarkFragment
    implements HasViews, OnViewChangedListener
{

    public final static String M_COACH_MARKS_ARG = "serializable_object";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // attaches to it. The previous notifier is restored afterwards, keeping other components
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // yield null views.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the coach mark layout only when the parent class supplies no view.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.coach_mark_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTitle = null;
        mTvDescription = null;
        mImBackground = null;
        mImIntroLogo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated. It triggers onViewChanged, which binds the views and
        // fills them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CoachMarkFragment_ .FragmentBuilder_ builder() {
        return new CoachMarkFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = ((TextView) hasViews.internalFindViewById(R.id.coachMarkTitleText));
        mTvDescription = ((TextView) hasViews.internalFindViewById(R.id.coachMarkDescriptionText));
        mImBackground = ((ImageView) hasViews.internalFindViewById(R.id.coachMarkBgImage));
        mImIntroLogo = ((ImageView) hasViews.internalFindViewById(R.id.introLogoImage));
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // This key matches M_COACH_MARKS_ARG and the key the builder writes. Without it,
            // mCoachMarks stays null and initView leaves the views empty.
            if (args_.containsKey("serializable_object")) {
                mCoachMarks = ((CoachMarks) args_.getSerializable("serializable_object"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CoachMarkFragment_.FragmentBuilder_, CoachMarkFragment>
    {


        @Override
        public CoachMarkFragment build() {
            CoachMarkFragment_ fragment_ = new CoachMarkFragment_();
            // args is the builder's bundle, so it carries whatever mCoachMarks(...) put in before
            // build().
            fragment_.setArguments(args);
            return fragment_;
        }

        public CoachMarkFragment_ .FragmentBuilder_ mCoachMarks(CoachMarks mCoachMarks) {
            args.putSerializable("serializable_object", ((Serializable) mCoachMarks));
            return this;
        }

    }

}
