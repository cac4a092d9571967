package com.JaldaTor.transform905009.login.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.JaldaTor.transform905009.login.CoachMarks;
import com.JaldaTor.transform905009.login.fragements.CoachMarkFragment;

import java.util.List;

/**
 * Feeds a ViewPager one CoachMarkFragment per CoachMarks entry. The list is read once, when the
 * adapter is constructed, so the page count stays fixed for the adapter's life.
 */
public class CoachMarkAdapter extends FragmentPagerAdapter {

    List<CoachMarks> mMarksList = CoachMarks.getCoachMarks();

    public CoachMarkAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
       return mMarksList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each time it is called. The position must lie in 0 to
        // getCount()-1, or List.get throws.
        return CoachMarkFragment.newInstance(mMarksList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
