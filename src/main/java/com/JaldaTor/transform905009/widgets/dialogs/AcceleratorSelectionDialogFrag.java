/*
 * Shows the choice layout with three tappable views, and one onClick serves all three, branching
 * on the tapped view's id. newInstance passes no arguments, so the listener must be given through
 * setListener.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.AcceleratorSelectionListener;

/**
 * Asks which accelerator to run: the day's own (custom) accelerator or the dance accelerator. The
 * choice is reported to the listener after the dialog is dismissed.
 */
public class AcceleratorSelectionDialogFrag extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "AcceleratorSelectionDialogFrag";

    private AcceleratorSelectionListener mListener;

    public static AcceleratorSelectionDialogFrag newInstance() {
        return new AcceleratorSelectionDialogFrag();
    }

    public void setListener(AcceleratorSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_accelerator_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ll_custom_accelerator).setOnClickListener(this);
        view.findViewById(R.id.ll_dance_accelerator).setOnClickListener(this);
        view.findViewById(R.id.iv_close_accelerator_selection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses, so the close button, which matches neither branch below, only
        // closes the dialog.
        dismiss();
        // Without a listener, a tap only closes the dialog.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.ll_custom_accelerator) {
            mListener.onCustomAcceleratorSelection();
        } else if (v.getId() == R.id.ll_dance_accelerator) {
            mListener.onDanceAcceleratorSelection();
        }
    }
}
