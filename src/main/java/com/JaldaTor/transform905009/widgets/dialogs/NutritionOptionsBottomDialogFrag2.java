/*
 * Shows a full-screen, transparent dialog whose option buttons fly out of the cancel button along
 * an arc, and fly back into it before the chosen option is reported. Arguments read in onCreate
 * pick the layout and give the rectangles used to place the cancel button and the menu area.
 * onViewCreated positions those views, wires the clicks and, after a short delay, starts the show
 * animation. Each close path, including back press, goes through hideMenu, which disables the
 * buttons and plays the reverse animation. Only when that animation ends does it call the listener
 * for the chosen option and dismiss the dialog.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener;
import com.JaldaTor.transform905009.utils.AnimatorUtils;
import com.ogaclejapan.arclayout.ArcLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NutritionOptionsBottomDialogFrag2 extends BaseDialogFragment implements View.OnClickListener{

    public static final String TAG = "NutritionOptionsBottomDialogFrag2";

    private AppCompatImageView cancelBtn;
    private ArcLayout arcLayout;
    private FrameLayout menuLayout;

    private NutritionOptionsDialogListener mListener;

    private LinearLayout transformMenuLLBtn, searchFoodLibLLBtn, quickAddLLBtn, savedMealsLLBtn, savedDaysLLBtn;
    /**
     * Read from the "IS_SAVED_DAY_NEEDED" argument. Together with boxRectf it selects the
     * three-option layout, and on its own it decides whether the saved-days button is visible.
     */
    private boolean shouldShowSaveDayOption =  false;

    public NutritionOptionsBottomDialogFrag2() {
        // Required empty public constructor
    }

    /**
     * The Bundle is kept as the fragment arguments, so the flag and rectangles read in onCreate
     * are available again when the fragment is recreated.
     */
    public static NutritionOptionsBottomDialogFrag2 newInstance(Bundle b) {
        NutritionOptionsBottomDialogFrag2 fragment = new NutritionOptionsBottomDialogFrag2();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The listener is not part of the arguments, so a recreated fragment has none until this is
     * called again; hideMenu then dismisses without reporting anything.
     */
    public void setListener(NutritionOptionsDialogListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // Without arguments both rectangles stay null and the flag stays false, so the two-option
        // layout is used and onViewCreated does no repositioning.
        if(b != null){
            shouldShowSaveDayOption = b.getBoolean("IS_SAVED_DAY_NEEDED");
            rectf = b.getParcelable("MEASUREMENT");
            boxRectf = b.getParcelable("BOX_MEASUREMENT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The three-option layout needs both the flag and boxRectf; any other combination inflates
        // the two-option layout.
        if(shouldShowSaveDayOption && boxRectf != null){
            return inflater.inflate(R.layout.add_nutrition_options_view_three, container, false);
        }else {
            return inflater.inflate(R.layout.add_nutrition_options_view_two, container, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A MATCH_PARENT window with a transparent background lets the arc layout span the
            // whole screen while what is behind stays visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * rectf anchors the cancel button, and its top has the status bar height subtracted before
     * use. boxRectf gives the width and left edge of the menu in the three-option layout.
     */
    private Rect rectf, boxRectf;

    /**
     * The top of the activity's visible display frame is taken as the status bar height, e.g. a
     * frame starting at 63 gives 63. requireNonNull throws if the fragment is not attached to an
     * activity.
     */
    private int getStatuBarHeight(){
        Rect rectangle= new Rect();
        Window window= Objects.requireNonNull(getActivity()).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int StatusBarHeight= rectangle.top;
        Log.e("NOBD_1", "StatusBar Height= " + StatusBarHeight);
        return StatusBarHeight;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelBtn = view.findViewById(R.id.tvCancelMenu);
        arcLayout = (ArcLayout) view.findViewById(R.id.arc_layout);
        menuLayout = (FrameLayout) view.findViewById(R.id.menu_layout);

        transformMenuLLBtn = (LinearLayout) view.findViewById(R.id.rlTransformmMeals);
        searchFoodLibLLBtn = (LinearLayout) view.findViewById(R.id.rl_foodlib);
        quickAddLLBtn = (LinearLayout) view.findViewById(R.id.rl_quickadd);
        savedMealsLLBtn = (LinearLayout) view.findViewById(R.id.rl_saved_meals);
        savedDaysLLBtn = (LinearLayout) view.findViewById(R.id.ll_saved_days);

        // Without rectf, the cancel button and the menu area keep the positions given by the
        // layout.
        if(rectf != null){
            int statusBarHeight = getStatuBarHeight();

            cancelBtn.setX(rectf.left);
            // For rectf.top 1500 and a 60 px status bar, y is 1440. That value becomes both the
            // cancel button's Y and the height of the menu area, so the menu fills the space above
            // the anchor.
            int y = rectf.top - statusBarHeight;
            Log.e("NOBD_2", rectf.width() + ", " + rectf.height());
            ViewGroup.LayoutParams onItemLP;
            // In the three-option layout the menu is as wide as boxRectf and moved to its left
            // edge; otherwise it spans the full width.
            if(shouldShowSaveDayOption && boxRectf != null){
                onItemLP = new RelativeLayout.LayoutParams(boxRectf.width(), y);
                menuLayout.setX(boxRectf.left);
            }else {
                onItemLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, y);
            }
            cancelBtn.setY(y);
            // Using RelativeLayout.LayoutParams requires menuLayout's parent in both layouts to be
            // a RelativeLayout.
            menuLayout.setLayoutParams(onItemLP);
        }


        // A single listener serves all six views, and onClick dispatches on the view id.
        cancelBtn.setOnClickListener(this);

        transformMenuLLBtn.setOnClickListener(this);
        searchFoodLibLLBtn.setOnClickListener(this);
        quickAddLLBtn.setOnClickListener(this);
        savedMealsLLBtn.setOnClickListener(this);
        savedDaysLLBtn.setOnClickListener(this);

        if(shouldShowSaveDayOption){
            savedDaysLLBtn.setVisibility(View.VISIBLE);
        }else {
            savedDaysLLBtn.setVisibility(View.GONE);
        }


        // createShowItemAnimator reads each arc child's X and Y, so the show animation is posted
        // to run 100 ms later on this thread instead of starting at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMenu();
            }
        }, 100);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = null;
        if(getActivity() != null) {
            // Back press is routed to hideMenu(0) instead of the default cancel, so the closing
            // animation still plays; code 0 makes no listener call.
            dialog = new Dialog(getActivity(), getTheme()) {

                @Override
                public void onBackPressed() {
                    hideMenu(0);
                }
            };
        }else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override public void onClick(View v) {
        // Codes 1 to 5 stand for the five options, and hideMenu turns them into listener calls;
        // code 0 means cancel.
        switch (v.getId()) {
            case R.id.tvCancelMenu:
                hideMenu(0);
                break;

            case R.id.rlTransformmMeals:
                hideMenu(1);
                break;

            case R.id.rl_foodlib:
                hideMenu(2);
                break;

            case R.id.rl_quickadd:
                hideMenu(3);
                break;

            case R.id.rl_saved_meals:
                hideMenu(4);
                break;

            case R.id.ll_saved_days:
                hideMenu(5);
                break;
        }
    }

    /**
     * Each child starts at the cancel button and turns two full rotations while sliding back to
     * its own place. All children play together for 400 ms with an overshoot, so they briefly pass
     * their final spot.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        List<Animator> animList = new ArrayList<>();
        int childCount = arcLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }

    /**
     * The buttons are made unclickable first, so a second tap during the 400 ms animation cannot
     * start another hide or report a second option. They are made clickable again after dismiss.
     */
    private void hideMenu(final int tabClicked) {
        setButtonClickable(false);
        List<Animator> animList = new ArrayList<>();
        // Children are collected in reverse order, but playTogether still starts them all at the
        // same moment.
        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(400);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The listener is called after the animation ends, so the chosen action starts
                // only once the items have collapsed into the cancel button.
                if(mListener != null){
                    if(tabClicked == 1)
                        mListener.onTransformMenuOptionClick();

                    if(tabClicked == 2)
                        mListener.onSearchFoodLibraryOptionClick();

                    if(tabClicked == 3)
                        mListener.onQuickAddOptionClick();

                    if(tabClicked == 4)
                        mListener.onSavedMealsOptionClick();

                    if(tabClicked == 5)
                        mListener.onSavedDaysOptionClick();
                }

                menuLayout.setVisibility(View.INVISIBLE);
                dismiss();

                setButtonClickable(true);
            }
        });
        animSet.start();
    }

    /**
     * dx and dy are the offset from the item to the cancel button: with the cancel button at (500,
     * 1400) and the item at (300, 1100) they are 200 and 300. The item is first moved there by
     * translation, then animated back to translation 0.
     */
    private Animator createShowItemAnimator(View item) {
        float dx = cancelBtn.getX() - item.getX();
        float dy = cancelBtn.getY() - item.getY();

        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        Animator anim =
                ObjectAnimator.ofPropertyValuesHolder(item, AnimatorUtils.rotation(0f, 720f), AnimatorUtils.translationX(dx, 0f),
                        AnimatorUtils.translationY(dy, 0f));

        return anim;
    }

    /**
     * Reverses the show animation, rotating from 720 to 0 and translating from 0 out to the cancel
     * button's offset.
     */
    private Animator createHideItemAnimator(final View item) {
        float dx = cancelBtn.getX() - item.getX();
        float dy = cancelBtn.getY() - item.getY();

        Animator anim =
                ObjectAnimator.ofPropertyValuesHolder(item, AnimatorUtils.rotation(720f, 0f), AnimatorUtils.translationX(0f, dx),
                        AnimatorUtils.translationY(0f, dy));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Translation is reset once the item has finished, so it sits at its layout
                // position again for the next showMenu.
                item.setTranslationX(0f);
                item.setTranslationY(0f);
            }
        });

        return anim;
    }

    /**
     * Toggles all six buttons together, so none can be tapped while hideMenu is running.
     */
    private void setButtonClickable(boolean flag){
        cancelBtn.setClickable(flag);

        transformMenuLLBtn.setClickable(flag);
        searchFoodLibLLBtn.setClickable(flag);
        quickAddLLBtn.setClickable(flag);
        savedMealsLLBtn.setClickable(flag);
        savedDaysLLBtn.setClickable(flag);
    }
}
