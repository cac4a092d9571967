/*
 * Subclass of CommunityFragment that provides its layout, progress dialog, view lookups and
 * back-button wiring. onCreate swaps in this instance's notifier so init_ registers the fragment
 * as its listener and obtains the dialog. onCreateView keeps a view from the superclass or
 * inflates community_fragment_layout. onViewCreated fires onViewChanged, which fills the view
 * fields, hooks imgBack to onClickBack and then calls onViewInjected to load the page.
 * onDestroyView nulls the view fields, so the parent's null checks on the WebView apply after that
 * point.
 */
package com.JaldaTor.transform905009.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommunityFragment_
    extends CommunityFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives the listener during onCreate and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is saved and restored after super.onCreate, so only
        // registrations made inside init_ go to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no root view, which leaves the bound fields null rather than
        // failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the layout is inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.community_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared here; mProgressDialog is not touched.
        contentView_ = null;
        mWebCommunity = null;
        tvHeader = null;
        imgBack = null;
        homeLogoIV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The dialog is obtained during onCreate, before any view exists, so it is ready when the
        // WebViewClient callbacks show or dismiss it.
        mProgressDialog = CustomProgressDialog_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first, then the notify call reaches onViewChanged with
        // contentView_ already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommunityFragment_.FragmentBuilder_ builder() {
        return new CommunityFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWebCommunity = ((WebView) hasViews.internalFindViewById(R.id.wv_community));
        tvHeader = ((TextView) hasViews.internalFindViewById(R.id.tvHeader));
        imgBack = ((ImageButton) hasViews.internalFindViewById(R.id.imgBack));
        homeLogoIV = ((ImageView) hasViews.internalFindViewById(R.id.homeLogoIV));
        {
            View view = hasViews.internalFindViewById(R.id.imgBack);
            // The click handler is attached only if imgBack is present in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CommunityFragment_.this.onClickBack();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is set, so setWebView can use mWebCommunity and the
        // dialog.
        onViewInjected();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommunityFragment_.FragmentBuilder_, CommunityFragment>
    {


        @Override
        public CommunityFragment build() {
            CommunityFragment_ fragment_ = new CommunityFragment_();
            // Attaches the arguments collected by the builder base before handing out the
            // fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
