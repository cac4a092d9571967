/*
 * Wraps a non-cancelable ProgressDialog whose content is replaced by a custom layout with a
 * rotating image and a message. setMessage only stores text, which showDialog reads when it builds
 * the content, so set it before showing. The context must be an Activity: showDialog and
 * dismissDialog cast it and check whether it is finishing.
 */
package com.JaldaTor.transform905009.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

public class CustomProgressDialog {

	private ProgressDialog mProgressDialog;
	private Context mContext;
	private String mMessage;

	public CustomProgressDialog(Context context) {
		this.mContext = context;
		// A null context leaves mProgressDialog null; showDialog and dismissDialog then do
		// nothing, and isShowing reports false.
		if (context != null) {
			mProgressDialog =
					new ProgressDialog(this.mContext);
			mProgressDialog.setCancelable(false);
			setMessage(mContext.getString(R.string.please_wait));
		}
	}

	private String getMessage() {
		return mMessage;
	}

	public CustomProgressDialog setMessage(String message) {
		this.mMessage = message;
		return this;
	}

	public CustomProgressDialog setMessage(int message) {
		// Resolves the resource id at once, so mContext must be non-null here.
		this.mMessage = mContext.getString(message);
		return this;
	}

	public void showDialog() {
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			try {

				// Acts as a toggle: a showing dialog is dismissed, a hidden one is shown.
				if (mProgressDialog != null
						&& mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.show();
					}
				}

				// Content is set after show(), so the layout's views exist for the lookups below;
				// any exception here, including the Activity cast, is caught and only printed.
				mProgressDialog
						.setContentView(R.layout.custom_progress_dialog);

				ImageView animatingImage = (ImageView) mProgressDialog
						.findViewById(R.id.imageView_loader);
				TextView textView = (TextView) mProgressDialog
						.findViewById(R.id.txt_progress_message);

				textView.setText(getMessage());
				final Animation myRotation = AnimationUtils.loadAnimation(
						mContext, R.anim.image_loader);
				// Keeps the image at its last rotation state when the animation ends.
				myRotation.setFillAfter(true);
				animatingImage.startAnimation(myRotation);

				// Stretches the dialog window to the Activity's full display size; the transparent
				// background leaves only the custom layout visible.
				mProgressDialog.getWindow().setLayout(((Activity) mContext)
								.getWindow()
								.getWindowManager()
								.getDefaultDisplay().getWidth(),
						((Activity) mContext).getWindow()
								.getWindowManager().getDefaultDisplay()
								.getHeight());
				mProgressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void dismissDialog() {
		if (mProgressDialog == null) return;
		if (mContext == null) return;
		// Does nothing once the Activity is finishing or destroyed; the cast throws if the context
		// is not an Activity.
		if (((Activity) mContext).isFinishing()) {
			return;
		} else if(((Activity) mContext).isDestroyed()) {
			return;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			this.mProgressDialog.dismiss();
		}
	}

	public boolean isShowing() {
		return mProgressDialog == null ? false : mProgressDialog.isShowing();
	}
}
