package com.JaldaTor.transform905009.widgets;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.listeners.ConformationDialogListener;

/**
 * A confirm/cancel dialog whose message travels in the arguments Bundle, so it survives fragment
 * recreation. The listener is held in a field instead: it usually holds its screen, which cannot
 * be serialized with the saved state, and a restored copy would answer a screen that is gone.
 */
public class ConformationDialog extends DialogFragment {

    static final String DIALOG_MESSAGE = "DIALOG_MESSAGE";
    static final String DIALOG_LISTENER = "DIALOG_LISTENER";

    private ConformationDialogListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has no listener to answer, so it closes.
        if (mListener == null)
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_conformation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypefaceTextView txtMessage = (TypefaceTextView) view.findViewById(R.id.txtMessage);
        // Appending "" turns a missing message into the text "null" instead of passing a null
        // reference.
        txtMessage.setText(getArguments().getString(DIALOG_MESSAGE) + "");

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPositiveClicked();
                dismiss();
            }
        });

        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNegativeClicked();
                dismiss();
            }
        });
    }

    /**
     * Use this factory instead of the constructor, so the arguments are set before the dialog is
     * shown.
     */
    public static ConformationDialog newInstance(String aMessage, ConformationDialogListener backListener) {
        ConformationDialog dialog = new ConformationDialog();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MESSAGE, aMessage);
        dialog.setArguments(bundle);
        dialog.mListener = backListener;
        return dialog;
    }

}
