/*
 * Shows a list of Integer image values full screen in a ViewPager through SliderPagerAdapter, with
 * a CirclePageIndicator under it. The list, the discard listener and the type string are supplied
 * through setters, and they must be set before the view is created. A short tap moves to the next
 * page, and a tap on the last page reports the type to the listener and dismisses the dialog.
 */
package com.JaldaTor.transform905009.widgets.full_screen_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.adapters.SliderPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

// here we are trying to make full screen ImageSlider Dialog
public class CustomImageSliderDialog extends DialogFragment {

    //variables declaration

    private ViewPager viewPager;
    /**
     * Bound to the pager in setAdapter, and made invisible when the list holds exactly one image.
     */
    private CirclePageIndicator indicator;
    /**
     * Called without a null check when the last page is tapped, so it must be set before the user
     * reaches that page.
     */
    private OnDiscardListener onDiscardListener;
    /**
     * Its size decides which page counts as last and whether the indicator shows.
     */
    private ArrayList<Integer> newArrayList;
    /**
     * Not read anywhere except the onDiscard call, which passes it back unchanged.
     */
    private String type;

    //method return the Instance of ImageSliderDialog
    public static CustomImageSliderDialog newInstance() {
        // Takes no arguments; the dialog is configured only through the setters.
        return new CustomImageSliderDialog();
    }

    //method set the reference of  OnDiscardListener
    public void setOnDiscardListener(OnDiscardListener onDiscardListener) {
        this.onDiscardListener = onDiscardListener;
    }

    //method set the referece of ArrayList
    public void setImageArrayList(ArrayList<Integer> newArrayList) {
        this.newArrayList = newArrayList;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme is set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to come before any content is added to the window, and the fragment's
        // view is attached only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_slider_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found first because setAdapter and setTouchListener both use viewPager, and
        // setAdapter also uses indicator.
        findViewsByIds(view);
        setAdapter();
        setTouchListener();

    }

    private void setTouchListener() {

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // Kept as fields of the listener so the ACTION_DOWN position and time are still there
            // when ACTION_UP arrives.
            int x_init_cord, y_init_cord;
            private long time_end = 0, time_start = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used so that movement of the pager during the gesture
                // does not change the measured distance.
                int x_cord = (int) event.getRawX();
                int y_cord = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        time_start = System.currentTimeMillis();

                        x_init_cord = x_cord;
                        y_init_cord = y_cord;
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, a press at (100,200) released at (110,215) gives
                        // differences of 10 and 15, both under 20, so it counts as a tap.
                        int x_diffrence = x_cord - x_init_cord;
                        int y_diffrence = y_cord - y_init_cord;

                        // a short tap advances to the next page, or discards on the last one
                        if (Math.abs(x_diffrence) < 20 && Math.abs(y_diffrence) < 20) {
                            time_end = System.currentTimeMillis();
                            long timeDiffrence = time_end - time_start;
                            // A tap held for 120 ms passes this check, while one held for 30 ms
                            // does nothing.
                            if (timeDiffrence > 50) {
                                // With three images the last page is item 2, so a tap there calls
                                // onDiscard and dismisses instead of advancing.
                                if (viewPager.getCurrentItem() == newArrayList.size() - 1) {
                                    onDiscardListener.onDiscard(type);
                                    getDialog().dismiss();
                                } else {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                }
                            }
                        }
                    // ACTION_UP falls through into this break, which only ends the switch.
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping between pages
                // still works.
                return false;
            }
        });
    }

    //Link VewPager by id
    private void findViewsByIds(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    }

    //method to Set VewPagerAdapter to ViewPager
    private void setAdapter() {
        // The adapter is created even when the list is null, and indicator visibility then stays
        // as the layout set it.
        SliderPagerAdapter adapter = new SliderPagerAdapter(getActivity(), newArrayList);
        viewPager.setAdapter(adapter);
        if (newArrayList != null) {
            // INVISIBLE keeps the indicator's layout space for a single image; two or more images
            // show it.
            if (newArrayList.size() > 0)
                indicator.setVisibility(newArrayList.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        // Called after setAdapter, so the indicator is bound to a pager that already has its
        // pages.
        indicator.setViewPager(viewPager);
    }

    /**
     * Receives the type string when the user taps past the last image.
     */
    public interface OnDiscardListener {
        void onDiscard(String type);
    }
}
