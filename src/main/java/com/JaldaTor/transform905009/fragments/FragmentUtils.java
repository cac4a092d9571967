/*
 * Static helpers that each open a FragmentManager transaction, apply one add, remove, replace,
 * show or hide, and commit it with commitAllowingStateLoss. That commit does not throw once the
 * host's state has been saved, but the change may be lost if the state is later restored. The
 * nested FragmentTags class holds the string tags and keys used with these helpers.
 */
package com.JaldaTor.transform905009.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Shared by every helper and overwritten on each call, so it only ever refers to the most
     * recent transaction.
     */
    private static FragmentTransaction ft;

    public static void addFragments(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        // The transaction is opened before the isAdded check; when the fragment is already added
        // it is left uncommitted and nothing changes.
        ft = fragmentManager.beginTransaction();

        //If fragment is already added then don't add it again
        if (fragment.isAdded())
            return;

        ft.add(containerId, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        ft = fragmentManager.beginTransaction();
        ft.replace(containerId, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    public static void showActiveFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public static void hideOtherFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {

        //Nothing to hide if fragment isn't added
        if (!fragment.isAdded())
            return;

        ft = fragmentManager.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public static void removeCurrentFragment(FragmentManager fragmentManager, int containerId) {
        ft = fragmentManager.beginTransaction();
        // With no fragment in the container, the transaction is left uncommitted and the call does
        // nothing.
        if (fragmentManager.findFragmentById(containerId) != null) {
            ft.remove(fragmentManager.findFragmentById(containerId));
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Only IS_TAB_CHANGE_BY_USER is final; the other fields are mutable statics, so reassigning
     * one changes the value that every caller uses for lookups.
     */
    public static class FragmentTags {
        public static final String IS_TAB_CHANGE_BY_USER = "IS_TAB_CHANGE_BY_USER";
        public static String ACTIVE_PROGRAM_TIMER_FRAGMENT = "ACTIVE_PROGRAM_TIMER_FRAGMENT";
        public static String HOME_FRAGMENT_TAG = "HOME_FRAGMENT";
        public static String COMMUNITY_FRAGMENT_TAG = "COMMUNITY_FRAGMENT";
        public static String NUTRITION_FRAGMENT_TAG = "NUTRITION_FRAGMENT";

        public static String SHOPLISTING_FRAGMENT_KEY = "SHOPISTING_FRAGMENT_KEY";

        public static String INPROGRESS_FRAGMENT_KEY = "NPROGRESS_FRAGMENT_KEY";
        public static String LEARN_FRAGMENT_KEY = "LEARN_FRAGMENT_KEY";
        public static String STEP_FRAGMENT_KEY = "STEP_FRAGMENT_KEY";
        public static String HYDRATION_FRAGMENT_KEY = "HYDRATION_FRAGMENT_KEY";
        public static String CURRENT_FRAGMENT_KEY = "CURRENT_FRAGMENT_KEY";
        public static String MEALS_FRAGMENT_KEY = "MEALS_FRAGMENT_KEY";
        public static String PLANNER_FRAGMENT_KEY = "PLANNER_FRAGMENT_KEY";
        public static String CALORIES_FRAGMENT_KEY = "CALORIES_FRAGMENT_KEY";

    }

}
