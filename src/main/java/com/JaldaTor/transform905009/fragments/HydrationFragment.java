/*
 * Shows the hydration screen as a fragment and reports its close event to whichever host holds it.
 * newInstance packs the arguments, onCreate picks the callback target (the parent fragment when
 * nested, otherwise the activity) and reads the tab flag, and onViewCreated sends an analytics
 * event and hands the inflated view and flag to HydrationLayoutView. The view's hydration event
 * then closes the fragment through that callback.
 */
package com.JaldaTor.transform905009.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.interfaces.FragmentEventCallBack;
import com.JaldaTor.transform905009.model.HydrationLayoutView;

public class HydrationFragment extends Fragment {

    private AppCompatActivity activity;
    private FragmentEventCallBack frgCallBacks;
    /**
     * Copied from the IS_TAB_CHANGE_BY_USER argument in onCreate and passed to
     * HydrationLayoutView.
     */
    private boolean isUserChangeTheTabs = false;

    public HydrationFragment() {
    }

    //newInstance constructor method to get the reference for the fragment
    public static HydrationFragment newInstance(String currentFragment, boolean isTabChangeByUser) {
        HydrationFragment fragment = new HydrationFragment();
        Bundle args = new Bundle();
        args.putString(FragmentUtils.FragmentTags.CURRENT_FRAGMENT_KEY, currentFragment);
        args.putBoolean("IS_TAB_CHANGE_BY_USER", isTabChangeByUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAttachFragment(getContext(), getParentFragment());
        // getArguments() is non-null only when the fragment was created through newInstance; the
        // no-argument constructor alone leaves it null and this line throws.
        isUserChangeTheTabs = getArguments().getBoolean("IS_TAB_CHANGE_BY_USER");
    }

    /**
     * To set the context and work based on to which fragment it is getting added
     * @param context
     * @param parentFragment
     */
    private void onAttachFragment(Context context, Fragment parentFragment) {
        // Whichever host is chosen must implement FragmentEventCallBack; otherwise the cast throws
        // ClassCastException.
        if(parentFragment == null){
            activity = (AppCompatActivity) context;
            frgCallBacks = (FragmentEventCallBack) activity;
        }
        else {
            frgCallBacks = (FragmentEventCallBack) parentFragment;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hydration_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics event
        TransformApp.getInstance().sendEvent(this.getActivity(), "HydrationFragmentScreen");

        // Overwrites the activity set in onAttachFragment, so it is also assigned when the
        // fragment is nested.
        activity = (AppCompatActivity) getContext();
        HydrationLayoutView hydrationLayoutView = new HydrationLayoutView(getContext(),
                view, isUserChangeTheTabs);
        // The close request always passes an empty string to onCloseSelectedFragment.
        hydrationLayoutView.setOnHydrationEventListener(() ->
                frgCallBacks.onCloseSelectedFragment(""));
    }
}
