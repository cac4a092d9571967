package com.JaldaTor.transform905009.login.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.login.IntroductionActivity;

/**
 * Pages of the intro pager: a picture with its title and description, from three parallel arrays.
 * The screen's arrows follow the page shown.
 */
public class IntroAdapter extends PagerAdapter {

    private final IntroductionActivity activity;
    private final int[] images;
    private final String[] titles;
    private final String[] descriptions;
    private int mPrimaryPosition = -1;

    public IntroAdapter(IntroductionActivity activity, int[] images, String[] titles, String[] descriptions) {
        this.activity = activity;
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.intro_page_item, container, false);
        ((ImageView) page.findViewById(R.id.intro_image)).setImageResource(images[position]);
        ((TextView) page.findViewById(R.id.intro_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.intro_description)).setText(descriptions[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != mPrimaryPosition) {
            mPrimaryPosition = position;
            IntroductionActivity.changeArrorIcon(position);
        }
    }
}
