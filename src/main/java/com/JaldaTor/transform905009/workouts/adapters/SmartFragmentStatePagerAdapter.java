/*
 * Keeps a position-to-fragment map in step with FragmentStatePagerAdapter's page lifecycle.
 * instantiateItem records the fragment the parent returns, whether new or restored, and
 * destroyItem drops it before the parent removes it. restoreState lets the parent rebuild its
 * saved pages and tolerates an IllegalStateException. Subclasses supply getItem and getCount.
 */
package com.JaldaTor.transform905009.workouts.adapters;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter that remembers the fragment it created for each position while it is alive, so
 * the page's fragment can be reached with getRegisteredFragment (null once destroyed).
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by page position; only pages that are currently instantiated are present.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed first, so getRegisteredFragment does not hand out a fragment that is being torn
        // down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * A fragment removed and put back (a tab shown again) restores the view state it saved on
     * removal, which names pages of its former child manager that no longer exist: those pages
     * are then made anew.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException pagesGone) {
            // nothing of the live pages was restored: instantiateItem makes them from getItem
        }
    }

    public Fragment getRegisteredFragment(int position) {
        // Null for any position without a live page.
        return registeredFragments.get(position);
    }
}
