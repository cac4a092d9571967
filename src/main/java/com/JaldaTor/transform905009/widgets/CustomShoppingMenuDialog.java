/*
 * Overlay menu view that toggles a dimmed background and a list of two choices, meal or aisle, and
 * reports the choice to an OnShoppingMenuEventListener. Its view fields are package-private and
 * are assigned by the CustomShoppingMenuDialog_ subclass after inflation, and that subclass also
 * wires the click handlers to the views. A listener must be set before the menu button or a choice
 * is clicked, otherwise a RuntimeException is thrown.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

public class CustomShoppingMenuDialog
		extends RelativeLayout {
	RelativeLayout rlBackgroundShoppingMenu;

	LinearLayout llMenuItems;

	TextView btnByAisle;

	TextView btnByMeal;


	private OnShoppingMenuEventListener mMenuListener;

	private Context mContext;

	public CustomShoppingMenuDialog(Context context) {
		super(context);
		init(context);
	}

	public CustomShoppingMenuDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomShoppingMenuDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setMenuListener(OnShoppingMenuEventListener servingSizeListener) {
		this.mMenuListener = servingSizeListener;
	}

	private void init(Context context) {
		this.mContext = context;
	}

	private void checkListenerNull() {
		if (mMenuListener == null) {
			throw new RuntimeException("Image Listener is null, Set Picker listener first");
		}
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	void onClickMenuButtom(View v){
		checkListenerNull();

		// Background visibility stands for the menu state: GONE means closed, so the click opens
		// it; VISIBLE or INVISIBLE closes it.
		if(rlBackgroundShoppingMenu.getVisibility()== View.GONE){
			openMenu();
		}else {
			closeMenu();
		}
	}

	public void hide() {
		setVisibility(GONE);
	}

	void onClickMeal(View v){
		// Text colors change before the listener check, so the highlight moves even if the call
		// then throws.
		disableViewsBasedOnSelection(btnByAisle);
		enableViewsBasedOnSelection(btnByMeal);
		checkListenerNull();
		mMenuListener.onMeals();
	}

	void onClickAisle(View v){
		disableViewsBasedOnSelection(btnByMeal);
		enableViewsBasedOnSelection(btnByAisle);
		checkListenerNull();
		mMenuListener.onAisle();
	}


	/**
	 * Tapping the dimmed area only closes the menu and needs no listener.
	 */
	void onClickOnBackground(View v){
		closeMenu();
	}

	void openMenu(){
		rlBackgroundShoppingMenu.setVisibility(View.VISIBLE);
		llMenuItems.setVisibility(View.VISIBLE);

	}

	void closeMenu(){
		rlBackgroundShoppingMenu.setVisibility(View.GONE);
		llMenuItems.setVisibility(View.GONE);
	}

	/**
	 * The selected choice takes app_color and the other text_color; each choice handler calls
	 * both, so after any choice click only one is highlighted.
	 */
	void enableViewsBasedOnSelection(TextView slectedTv){
		slectedTv.setTextColor(getResources().getColor(R.color.app_color));
	}

	void disableViewsBasedOnSelection(TextView unselectedTv){
		unselectedTv.setTextColor(getResources().getColor(R.color.text_color));
	}

	public interface OnShoppingMenuEventListener {

		void onMeals();
		void onAisle();

	}
}
