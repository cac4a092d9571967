/*
 * Builds one ViewPager page per selfie in a list shared with ImagePreviewCustomPager, loading the
 * URL that matches the current type and labelling the page with its week. Because getItemPosition
 * always returns POSITION_NONE, every change to the list or type followed by notifyDataSetChanged
 * rebuilds every page.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.utils.ImageLoading;

import java.util.List;

public class ImagePreviewCustomPagerAdapter extends PagerAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * The list is used as given rather than copied, so changes made by the caller show up after
     * notifyDataSetChanged.
     */
    private List<WorkoutSelfie> mImagesList;
    private Context mContext;
    /**
     * Defaults to the front selfie until setType is called.
     */
    private String type = "frontImg";

    public ImagePreviewCustomPagerAdapter(List<WorkoutSelfie> imageUrls, Context context) {
        this.mImagesList = imageUrls;
        this.mContext = context;
        this.mLayoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mImagesList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity with the view that instantiateItem returned; the cast requires the
        // item layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.image_preview_item, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_image);
        TextView textView = (TextView) itemView.findViewById(R.id.pick_after_week);
        WorkoutSelfie selfie = mImagesList.get(position);
        String url = null;
        // Any type outside the three known ones, such as "none", falls back to getAnySelfieUrl.
        switch (type) {
            case "frontImg":
                url = selfie.getFrontSelfieUrl();
                break;
            case "sideImg":
                url = selfie.getCustomSelfieUrl();
                break;
            case "poseImg":
                url = selfie.getBackSelfieUrl();
                break;
            default:
                url = selfie.getAnySelfieUrl();
        }
        // A week number of -1 hides the label. Any other value is shown plus one, so a stored week
        // 0 is displayed as week 1.
        int week = selfie.getWeekNumber();
        textView.setVisibility(week == -1 ? View.GONE : View.VISIBLE);
        textView.setText(mContext.getString(R.string.week, week + 1));
        ImageLoading.load(mContext,url,imageView);
        // The page has to be added to the container and returned as its key so that
        // isViewFromObject and destroyItem can find it again.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added, using the same object as the key.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed so that notifyDataSetChanged discards it and calls
        // instantiateItem again.
        return POSITION_NONE;

    }
}
