/*
 * Collects the account email and starts a forgot-password request for that user in the background,
 * showing a progress dialog while it waits. The request's callbacks steer the host through
 * ForgotPasswordListener: when a reset code is issued the continuation is stored and the host is
 * asked for new credentials, and success is forwarded as well. The host later calls updatePassword
 * with the new password and code, which resumes the stored continuation. For that reason this
 * fragment instance must still exist while the new-password screen is shown.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.aws.AppHelper;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.forgot_password_fragment)
public class ForgotPasswordFragment extends MeBaseFragment {
    public static final String TAG = "ForgotPasswordFragment";
    @FragmentArg
    boolean moveToSignIn = true;
    @ViewById(R.id.forgot_email_et)
    EditText mEmail;
    @ViewById(R.id.txt_sign_in)
    TextView txt_sign_in;

    @ViewById(R.id.sign_in_option)
    LinearLayout mSignUpOption;

    @ViewById(R.id.privacy_tou_text)
    AppCompatTextView mPolicyText;
    /**
     * Host activity, cast in onAttach; every click and request callback reaches the host through
     * it.
     */
    private ForgotPasswordListener mPasswordListener;
    /**
     * Set in getResetCode and used by updatePassword; stays null until a reset code has been
     * issued.
     */
    private ForgotPasswordContinuation mForgotPasswordContinuation;
    private CustomProgressDialog mCustomProgressDialog;
    private Context mContext;

    public static ForgotPasswordFragment newInstance(boolean moveToSignIn) {
        return ForgotPasswordFragment_.builder().moveToSignIn(moveToSignIn).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the listener fails right at attach time with a
            // RuntimeException, not later on a click.
            mPasswordListener = (ForgotPasswordListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Listener");
        }
    }

    @AfterViews
    void init() {
        mContext = getActivity();
        mEmail.clearFocus();

        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        // The sign-in link is hidden when moveToSignIn is false.
        mSignUpOption.setVisibility(moveToSignIn ? View.VISIBLE : View.GONE);
        mPolicyText.setText(Html.fromHtml(getString(R.string.agreement_text_sing_up)));
        mPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        TransformApp.getInstance().sendEvent(getActivity(), "Reset_Password_Screen");
    }

    @Click(R.id.txt_sign_in)
    void goToSignIn() {
        mPasswordListener.goToSignIn();
    }

    @Click(R.id.closeButton)
    void onBack() {
        mPasswordListener.onBack();
    }

    @Click(R.id.forgot_rest_bt)
    void onReset() {
        Utility.hideKeyBord(mEmail, mContext);

        String userName = mEmail.getText().toString().trim();
        // Input that is empty or only whitespace trims to empty and gets the info dialog; its OK
        // handler does nothing, so the user stays on this step.
        if (TextUtils.isEmpty(userName)) {
            Utility.showPopupCustomInfoDialogBox(getActivity(), getString(R.string.message), getString(R.string.error_empty_email),
                    new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {

                        }
                    });

            return;
        }

        // The request is sent only when hasInternet, from the base fragment, returns true.
        if (hasInternet(mContext)) {
            requestForPasswordChange(userName);
        }
    }

    private void requestForPasswordChange(final String userName) {
        // Each of the three callbacks dismisses this dialog first, whichever way the request ends.
        mCustomProgressDialog.showDialog();
        AppHelper.getPool().getUser(userName).forgotPasswordInBackground(new ForgotPasswordHandler() {
            @Override
            public void onSuccess() {
                if (mCustomProgressDialog != null)
                    mCustomProgressDialog.dismissDialog();

                AppLogger.showToast(TAG, getString(R.string.password_successfully_changed));
                mPasswordListener.onSuccess();
            }

            @Override
            public void getResetCode(ForgotPasswordContinuation forgotPasswordContinuation) {
                if (mCustomProgressDialog != null)
                    mCustomProgressDialog.dismissDialog();

                // Kept so that updatePassword can later set the password and code on this same
                // object.
                mForgotPasswordContinuation = forgotPasswordContinuation;
                mPasswordListener.askForNewCredentials();
            }

            @Override
            public void onFailure(Exception exception) {
                if (mCustomProgressDialog != null)
                    mCustomProgressDialog.dismissDialog();
                // A failure only produces AppLogger's debug toast with the formatted exception,
                // and the email step stays in place so the user can try again.
                AppLogger.showToastForDebug("", AppHelper.formatException(exception));
            }
        });
    }

    public void updatePassword(String password, String code) {
        // Ignored until a code has been requested. continueTask submits the password and code, and
        // its outcome comes back through the onSuccess or onFailure of the handler above.
        if (mForgotPasswordContinuation != null) {
            mForgotPasswordContinuation.setPassword(password);
            mForgotPasswordContinuation.setVerificationCode(code);
            mForgotPasswordContinuation.continueTask();
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing if the fragment is destroyed while a request is
        // running.
        if (mCustomProgressDialog != null)
            mCustomProgressDialog.dismissDialog();
        super.onDestroy();
    }
}
