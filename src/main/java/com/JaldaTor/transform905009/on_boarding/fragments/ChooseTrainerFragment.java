/*
 * Onboarding step that offers three trainer options and stores the choice on the UserData passed
 * in the arguments. When the view is ready, initView reads the UserData. If its program category
 * type is 1, the fragment picks a trainer automatically and closes the activity; otherwise it
 * highlights the trainer already stored. Each select method stores a TrainerInfo and highlights
 * the matching text and image, clearing the other two options. next only shows a dialog when no
 * trainer is set.
 */
package com.JaldaTor.transform905009.on_boarding.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.utils.Utility;

public class ChooseTrainerFragment extends MeBaseFragment {

	public static final String          TAG = "ChooseTrainerFragment";
	UserData mUserData;
	TextView    mTvChris;
	ImageView   mIvChris;
	TextView    mTvHeidi;
	ImageView   mIvHeidi;
	TextView    mTvBoth;
	ImageView   mIvBoth;
	private Context                                   mContext;

	public static ChooseTrainerFragment newInstance(UserData data) {
		return ChooseTrainerFragment_.builder().mUserData(data).build();
	}

	void initView() {
		// Reads the argument again, replacing the value set during argument injection; this throws
		// if the fragment has no arguments.
		mUserData = (UserData) getArguments().getSerializable("serializable_object");
		mContext=getContext();
		if (mUserData.getProgramCategoryType() != 1)
			setSelectedTrainer(mUserData.getTrainerInfo());
		else {
			autoSelectTrainer();
		}
	}

	private void autoSelectTrainer() {
		mUserData.autoSelectTrainer();
		// After automatic selection, next shows a dialog only if the trainer is still null; the
		// activity is closed either way.
		next();
		if (getActivity() != null)
			getActivity().finish();
	}

	private void setSelectedTrainer(TrainerInfo trainerInfo) {
		if (trainerInfo == null)
			return;
		// Only the three exact names highlight an option; any other name leaves nothing
		// highlighted, and a null name throws inside the switch.
		switch (trainerInfo.getTrainerName()) {
			case "Chris":
				selectChris();
				break;
			case "Heidi":
				selectHeidi();

				break;
			case "Random":
				selectBoth();
				break;
			default:
				break;
		}
	}

	void next() {
		if(mUserData.getTrainerInfo()==null){
			Utility.showPopupCustomInfoDialogBox(
					getActivity(), getString(R.string.message), getString(R.string.trainer_message),
					new OnOkButtonPressedInterface() {
						@Override
						public void onOkPressed() {

						}
					});
		}
	}

	void back() {
		getActivity().onBackPressed();
	}

	void selectChris() {
		mUserData.setTrainerInfo(TrainerInfo.Helper.getChris());
		setSelected(mTvChris, mIvChris);
	}

	void selectHeidi() {
		mUserData.setTrainerInfo(TrainerInfo.Helper.getHeidi());
		setSelected(mTvHeidi, mIvHeidi);
	}

	void selectBoth() {
		mUserData.setTrainerInfo(TrainerInfo.Helper.getBoth());
		setSelected(mTvBoth, mIvBoth);
	}

	/**
	 * All three text views must be bound; the other two are cleared before the chosen one is
	 * marked.
	 */
	private void setSelected(TextView textView, ImageView imageView) {
		mTvChris.setSelected(false);
		mTvHeidi.setSelected(false);
		mTvBoth.setSelected(false);
		textView.setSelected(true);
		setSelectedImage(imageView);
	}

	/**
	 * The parameter hides the field: this.mIvChris is the field, while the plain mIvChris at the
	 * end is the image passed in.
	 */
	private void setSelectedImage(ImageView mIvChris) {
		Drawable drawable= getResources().getDrawable(R.drawable.highlight);
		this.mIvChris.setBackground(null);
		this.mIvChris.setPadding(0,0,0,0);
		this.mIvHeidi.setBackground(null);
		this.mIvHeidi.setPadding(0,0,0,0);
		this.mIvBoth.setBackground(null);
		this.mIvBoth.setPadding(0,0,0,0);

		mIvChris.setBackground(drawable);
		// Three pixels of padding on each side leave the highlight drawable showing as a border
		// around the chosen image.
		mIvChris.setPadding( 3, 3, 3, 3);
	}
}
