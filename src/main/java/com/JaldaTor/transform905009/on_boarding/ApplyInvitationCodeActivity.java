/*
 * Lets a user submit an invitation code during sign-up and closes the screen once the server
 * accepts it. onCreate binds the views, reads the logged-in user from the app's session and
 * creates the user service. The apply button passes the typed code to callInvitation, which builds
 * a JSON body with createGetCodeRequest and posts it through getInstallReceiveCode. A response
 * with no code value counts as success: it records CHECK_APPLY_CODE in preferences and finishes
 * the activity, while a code of "Invalid Code" only shows a toast.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl;

import org.json.JSONObject;

public class ApplyInvitationCodeActivity extends AppCompatActivity {
    Button apply_code;
    AppCompatEditText et_invitation_code;
    UserServices mWorkoutServices;
    AppCompatImageView closeButton;
    /**
     * Snapshot of the session user taken once in onCreate; its user id goes into the request body
     * built by createGetCodeRequest.
     */
    private UserData mUserData;

    private static final String TAG = "InviteFriendList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invitation_code);
        et_invitation_code = findViewById(R.id.et_invitation_code);
        apply_code = findViewById(R.id.apply_code);
        closeButton = findViewById(R.id.closeButton);
        mUserData = TransformApp.getInstance().getUserSession().get();
        mWorkoutServices = new UserServicesImpl();

        apply_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is skipped; text made only of spaces is still sent as the
                // code.
                if (!et_invitation_code.getText().toString().isEmpty())
                    callInvitation(et_invitation_code.getText().toString());

            }
        });

        // The close button is hidden, and no click listener is set on it here.
        closeButton.setVisibility(View.INVISIBLE);

    }

    private void callInvitation(String value) {
        JSONObject mJsonObject = createGetCodeRequest(mUserData, value);
        // createGetCodeRequest always returns an object, so this branch is always taken.
        if (mJsonObject != null) {
            Log.e("GET_REQ_DATA_4", "" + mJsonObject);
            mWorkoutServices.getInstallReceiveCode(mJsonObject, new ResponseCallBackCode() {

                @Override
                public void onResult(boolean value) {
                }

                @Override
                public void onResult(ResponseHolderGetCode value) {
                    Log.e("value", "value " + value.getMessage());
                    // A non-null code other than "Invalid Code" (compared ignoring case) leaves
                    // the screen open and shows no message.
                    if (value.getmCode() != null) {
                        if (value.getmCode().equalsIgnoreCase("Invalid Code")) {
                            Toast.makeText(ApplyInvitationCodeActivity.this, "Invalid Code", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // Only a null code is treated as acceptance; the flag is stored before the
                        // activity finishes.
                        PreferenceConnector.writeBoolean("CHECK_APPLY_CODE", true, ApplyInvitationCodeActivity.this);
                        finish();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("PROGRESS_ERROR", "" + errorMessage);
                }
            }, TAG);
        }
    }

    private JSONObject createGetCodeRequest(UserData userData, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_status", "signup");
            jsonObject.put("receiver_code", value);
            // If userData or its user is null, the NullPointerException is caught below and the
            // object is returned without user_id.
            jsonObject.put("user_id", userData.getUser().getUserId());
            Log.e("getCode", "" + jsonObject.toString());
        } catch (
                Exception e) {
            Log.e("JSON_ERROR", "" + e.toString());
            e.printStackTrace();
        }
        return jsonObject;
    }

}
