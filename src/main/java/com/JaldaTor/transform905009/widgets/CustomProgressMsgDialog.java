/*
 * Same show and dismiss behavior as the plain progress dialog, but with please_wait_msg as the
 * default text: a non-cancelable ProgressDialog re-skinned with a rotating loader image and a
 * message. The stored message is read only when showDialog builds the content, so change it
 * beforehand. Both showDialog and dismissDialog cast the context to Activity and return early when
 * it is finishing.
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

public class CustomProgressMsgDialog {

	private ProgressDialog mProgressDialog;
	private Context mContext;
	private String mMessage;

	public CustomProgressMsgDialog(Context context) {
		this.mContext = context;
		// With a null context no dialog is created, and every later call either returns early or
		// reports not showing.
		if (context != null) {
			mProgressDialog =
					new ProgressDialog(this.mContext);
			mProgressDialog.setCancelable(false);
			setMessage(mContext.getString(R.string.please_wait_msg));
		}
	}

	private String getMessage() {
		return mMessage;
	}

	public CustomProgressMsgDialog setMessage(String message) {
		this.mMessage = message;
		return this;
	}

	public CustomProgressMsgDialog setMessage(int message) {
		// Looks the resource up at once, so this throws if the context was null.
		this.mMessage = mContext.getString(message);
		return this;
	}

	public void showDialog() {
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			try {

				// A second call while showing dismisses the dialog; a call while hidden shows it.
				if (mProgressDialog != null
						&& mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.show();
					}
				}

				// The custom layout is applied after show(), so its views can be found; failures
				// such as a missing view or a non-Activity context are caught and printed.
				mProgressDialog
						.setContentView(R.layout.custom_progress_dialog);

				ImageView animatingImage = (ImageView) mProgressDialog
						.findViewById(R.id.imageView_loader);
				TextView textView = (TextView) mProgressDialog
						.findViewById(R.id.txt_progress_message);

				textView.setText(getMessage());
				final Animation myRotation = AnimationUtils.loadAnimation(
						mContext, R.anim.image_loader);
				// The rotation stays at its final frame when the animation stops.
				myRotation.setFillAfter(true);
				animatingImage.startAnimation(myRotation);

				// The window is sized to the Activity's full display, with a transparent
				// background behind the custom layout.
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
		// Returns early for a finishing or destroyed Activity; a non-Activity context makes the
		// cast throw here, since nothing catches it.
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
