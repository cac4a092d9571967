/*
 * Builds a one-button information dialog: a caller chains newInstance and the setters, then calls
 * show, and onViewCreated copies the stored title, description and button text into the inflated
 * layout. Text is resolved when each setter runs, not when the view is built. The action button
 * and the close view both call dismiss first and only then notify the optional Confirmation
 * callback, onPermit for the button and onCancel for close.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.R;

/**
 * Info dialog with a title, a message and one action button; the button calls onPermit, closing
 * calls onCancel. The setters chain, and each takes a string resource or, with -1, the text.
 */
public class CustomInfoDialogBox2 extends DialogFragment {

    private static final String TAG = "CustomInfoDialogBox2";

    /**
     * Application context taken when the object is constructed; it lets the setters look up string
     * resources before the fragment is attached, when getContext would still return null.
     */
    private final Context mContext = TransformApp.getAppContext();
    private String mTitle;
    private String mDescription;
    private String mButtonText;
    private int mWeek;
    private DialogCallback.Confirmation mConfirmation;

    public static CustomInfoDialogBox2 newInstance() {
        return new CustomInfoDialogBox2();
    }

    // The progress week the dialog is about.
    public CustomInfoDialogBox2 setWeek(int week) {
        mWeek = week;
        return this;
    }

    public CustomInfoDialogBox2 setTitle(int resourceId, String title) {
        // A resourceId of -1 selects the literal text, and any other id is looked up; e.g.
        // setTitle(R.string.x, "ignored") shows the resource string and drops the second argument.
        mTitle = resourceId != -1 ? mContext.getString(resourceId) : title;
        return this;
    }

    public CustomInfoDialogBox2 setDescription(int resourceId, String description) {
        mDescription = resourceId != -1 ? mContext.getString(resourceId) : description;
        return this;
    }

    public CustomInfoDialogBox2 setButtonText(int resourceId, String buttonText) {
        mButtonText = resourceId != -1 ? mContext.getString(resourceId) : buttonText;
        return this;
    }

    public CustomInfoDialogBox2 setCallBack(DialogCallback.Confirmation confirmation) {
        mConfirmation = confirmation;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background so only the layout's own shape shows; this is skipped when
        // the dialog or its window is not there yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.custom_info_dialog_box2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.info2_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.info2_description)).setText(mDescription);
        TextView button = view.findViewById(R.id.info2_button);
        button.setText(mButtonText);
        button.setOnClickListener(v -> {
            dismiss();
            if (mConfirmation != null) {
                mConfirmation.onPermit();
            }
        });
        view.findViewById(R.id.info2_close).setOnClickListener(v -> {
            dismiss();
            if (mConfirmation != null) {
                mConfirmation.onCancel();
            }
        });
    }

    /**
     * The context must be an AppCompatActivity.
     */
    public void show(Context context) {
        show(((AppCompatActivity) context).getSupportFragmentManager(), TAG);
    }
}
