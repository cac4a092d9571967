/*
 * Shows an editable name field seeded from the fragment arguments, with Save and Cancel buttons.
 * Save trims the input and rejects an empty result with an inline error. Otherwise it hides the
 * keyboard, passes the name to the listener given through setListener and closes; Cancel only
 * closes. The listener is kept only in a field, not in the arguments, so a recreated fragment has
 * none until setListener is called again.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.EditNamePopupListener;
import com.JaldaTor.transform905009.utils.Utility;

/**
 * Edits the user's name, prefilled from the "PREVIOUS_NAME" argument; Save hands the new name to
 * the listener, which stores it.
 */
public class EdinUserNameDialogFragment extends DialogFragment {

    private EditNamePopupListener mListener;
    private EditText mName;

    public static EdinUserNameDialogFragment newInstance(Bundle bundle) {
        EdinUserNameDialogFragment fragment = new EdinUserNameDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(EditNamePopupListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_edit_user_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mName = view.findViewById(R.id.et_user_name);
        if (getArguments() != null) {
            mName.setText(getArguments().getString("PREVIOUS_NAME"));
            // Puts the cursor after the prefilled text so typing continues the old name.
            mName.setSelection(mName.getText().length());
        }
        view.findViewById(R.id.btn_save_user_name).setOnClickListener(v -> save());
        view.findViewById(R.id.btn_cancel_user_name).setOnClickListener(v -> dismiss());
    }

    private void save() {
        // Trimming first means a name of only spaces counts as empty; e.g. "  " becomes "", the
        // error shows and the dialog stays open.
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mName.setError(getString(R.string.name_error));
            return;
        }
        Utility.hideKeyBord(mName, getContext());
        // Without a listener the name is dropped, but the dialog still closes.
        if (mListener != null) {
            mListener.onNewUserNameSave(name);
        }
        dismiss();
    }
}
