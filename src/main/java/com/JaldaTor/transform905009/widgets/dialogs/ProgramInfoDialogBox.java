/*
 * Shows a dialog with a description, an optional HTML footer and a logo, kept as one shared
 * instance. newInstance builds it through the ProgramInfoDialogBox_ builder the first time and
 * returns that same object afterwards. Callers chain setDescription, setFooter and setCallBack,
 * then call show. The subclass inflates and binds the views and then calls init. Back press and
 * taps on the close or parent views all go through close, which dismisses the dialog and reports
 * onCancel.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTor.transform905009.TransformApp;

public class ProgramInfoDialogBox extends BaseDialogFragment {

    private static final String TAG = "ProgramInfoDialogBox";

    /**
     * Because the instance is shared, each newInstance caller's setters overwrite the texts and
     * callback left by the previous caller.
     */
    private static ProgramInfoDialogBox sCustomInfoDialogBox;
    TextView mTvDescription;
    TextView mTvFooterInfo;

    ImageView homeLogoIV;

    private String mDescription;
    private String mFooterText;
    private Context mContext;
    private DialogCallback.Confirmation mConfirmation;

    public ProgramInfoDialogBox() {
        // Strings are resolved against the application context, so setDescription and setFooter
        // can run before the fragment is attached.
        mContext = TransformApp.getAppContext();
    }

    public static ProgramInfoDialogBox newInstance() {
        if (sCustomInfoDialogBox == null) {
            sCustomInfoDialogBox = ProgramInfoDialogBox_.builder().build();
        }
        return sCustomInfoDialogBox;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                close();
            }
        };
    }

    /**
     * Returns null, so no view is inflated here; it only makes the window background transparent.
     * It needs getDialog() to be non-null at this point.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return null;
    }

    void init() {
        setCancelable(true);
        // The description is shown as the view's hint, not as its text.
        mTvDescription.setHint(getDescription());

        // An empty or null footer leaves the footer view as the layout defines it; any other
        // footer is parsed as HTML.
        if (!TextUtils.isEmpty(getFooter())) {
            mTvFooterInfo.setText(Html.fromHtml(getFooter()));
        }

        setUserGymLogo(homeLogoIV);
    }

    public String getDescription() {
        return mDescription;
    }

    public ProgramInfoDialogBox setCallBack(DialogCallback.Confirmation confirmation) {
        this.mConfirmation = confirmation;
        return this;
    }

    /**
     * A resourceId of -1 means the given string is used; any other value is looked up as a string
     * resource.
     */
    public ProgramInfoDialogBox setDescription(int resourceId, String description) {
        this.mDescription = resourceId != -1 ? mContext.getString(resourceId)
                : description;
        return this;
    }

    private String getFooter() {
        return mFooterText;
    }

    public ProgramInfoDialogBox setFooter(int resourceId, String description) {
        this.mFooterText = resourceId != -1 ? mContext.getString(resourceId)
                : description;
        return this;
    }

    /**
     * Dismissal is requested before onCancel runs, and the callback fires only if one was set.
     */
    public void close() {
        dismiss();
        if (mConfirmation != null) {
            mConfirmation.onCancel();
        }
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws. Returns early when already
     * added, so a second call on the shared instance does not add it twice.
     */
    public void show(Context context) {
        if (this.isAdded()) {
            return;
        }
        this.show(((AppCompatActivity) context).getSupportFragmentManager(), TAG);
    }
}
