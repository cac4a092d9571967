package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.utils.Utility;

/**
 * Second step of the password reset: the code sent by email and the new password. The host
 * forwards both to the reset continuation kept by ForgotPasswordFragment.
 */
public class NewPasswordFragment extends MeBaseFragment {

    private ForgotPasswordListener mPasswordListener;
    private EditText mCode;
    private EditText mPassword;

    public static NewPasswordFragment newInstance() {
        return new NewPasswordFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mPasswordListener = (ForgotPasswordListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_password_fragment, container, false);
        mCode = view.findViewById(R.id.verification_code_et);
        mPassword = view.findViewById(R.id.new_password_et);
        view.findViewById(R.id.update_password_bt).setOnClickListener(v -> onUpdate());
        view.findViewById(R.id.closeButton).setOnClickListener(v -> mPasswordListener.onBack());
        return view;
    }

    private void onUpdate() {
        Utility.hideKeyBord(mPassword, getActivity());
        String code = getTextFromView(mCode);
        String password = getTextFromView(mPassword);
        int error = -1;
        if (TextUtils.isEmpty(code))
            error = R.string.code_error;
        else if (TextUtils.isEmpty(password))
            error = R.string.password_error;
        else if (password.length() < 6)
            error = R.string.password_length_error;

        if (error != -1) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(error), () -> {
            });
            return;
        }
        if (hasInternet(getActivity())) {
            mPasswordListener.onUpdatePassword(password, code);
        }
    }
}
