/*
 * Shows how many friends the user invited, how many installed the app and the credits earned, and
 * lets the user open a contact list to send invites. onCreate binds the views by id, reads the
 * session user, creates the workout service and sets this activity as the click listener. If
 * contacts access is missing, it shows a notice and asks for the permission. onResume fetches the
 * counters on every return to the screen. The send button opens the contact list when permission
 * is held, or the app's system settings page otherwise, so the user can grant it there.
 */
package com.JaldaTor.transform905009.me.options.my_settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.listwithsidealphabet.MainActivity;
import com.JaldaTor.transform905009.model.Datum;
import com.JaldaTor.transform905009.model.ResponseHolderNotificationApi;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBack3;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl;
import com.google.gson.Gson;

import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout rl_invite_friend,rlAppInstall;
    TextView tvInvite,tv_Install,tvCreditPoint;
    ImageView tv_send_invite,back,imgLogo;
    private static final String TAG="InviteFriendList";
    private UserData mUserData;
    WorkoutServices mWorkoutServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        rl_invite_friend=(RelativeLayout)findViewById(R.id.rl_invite_friend);
        rlAppInstall=(RelativeLayout)findViewById(R.id.rlAppInstall);
        tvInvite=(TextView)findViewById(R.id.tvInvite);
        tv_Install=(TextView)findViewById(R.id.tv_Install);
        tvCreditPoint=(TextView)findViewById(R.id.tvCreditPoint);
        tv_send_invite =(ImageView)findViewById(R.id.tv_send_invite);
        back=(ImageView)findViewById(R.id.back);

        imgLogo=(ImageView)findViewById(R.id.HomeLogoImageView);
        // If the session has no user, building the request throws inside its try block, and a body
        // without user_id is still sent.
        mUserData = TransformApp.getInstance().getUserSession().get();
        mWorkoutServices = new WorkoutServicesImpl();

        rl_invite_friend.setOnClickListener(this);
        rlAppInstall.setOnClickListener(this);
        tv_send_invite.setOnClickListener(this);
        back.setOnClickListener(this);

        back.setVisibility(View.VISIBLE);

        // The notice dialog and the system permission prompt are triggered in the same step.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Utility.showAlertDialog(InviteFriendActivity.this, "Transform requests permission to access your contacts so you can invite Friend to download and use the app and get credits.");
            requestPermission();
        }
        setUserGymLogo(imgLogo);

        TransformApp.getInstance().sendEvent(this, "Invite_Friends_Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume refreshes the counters when the user comes back, including from
        // the settings page opened for the permission.
        getDataList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.tv_send_invite) {


            // Permission is checked again at click time because the user may have granted or
            // revoked it since onCreate.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);

            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name opens the settings page of
                // this app rather than the general settings list.
                Uri uri = Uri.fromParts("package",getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent,1000);
            }


        }


    }

    private void getDataList() {
        JSONObject req = createDataListRequest(mUserData);
        if(req != null){
            Log.e("GET_REQ",""+req);
            mWorkoutServices.getInvitedDataList(req, new ResponseCallBack3<Object>() {
                @Override
                public void onResult(ResponseHolder body) {
                    Log.e("onResult", "getInvitedDataList ");
                }

                @Override
                public void onError(String message) {
                    Log.e("PROGRESS_ERROR", ""+message );
                }

                @Override
                public void onResultValue(ResponseHolderNotificationApi<Datum> response) {

                    // A null value shows all three counters as zero instead of keeping old text.
                    if (response.getValue() != null){

                        // Concatenating with "" makes the argument a String, so setText never
                        // treats a number as a resource id.
                        tvInvite.setText(""+response.getValue().getInvited());
                        tv_Install.setText(""+response.getValue().getInstalled());
                        tvCreditPoint.setText(""+response.getValue().getCredits());

                        Log.e("onResultValue", ""+response.getValue().getUserId());
                    }else {

                        tvInvite.setText("0");
                        tv_Install.setText("0");
                        tvCreditPoint.setText("0");
                        Log.e("onResultValue", "zero ");
                    }
                }
            }, TAG);
        }
    }
    private JSONObject createDataListRequest(UserData userData) {
        JSONObject body = new JSONObject();
        Gson gson = new Gson();
        try {

            // Only the user id is sent, so the server gets the counters from that id alone.
            body.put("user_id", userData.getUser().getUserId());
            Log.e("invite_list",""+body.toString());
        } catch (Exception e) {
            Log.e("JSON_ERROR",""+e.toString());
            e.printStackTrace();
        }
        return body;
    }

    private void requestPermission() {
        // The request is made only when the system says no rationale is needed, which is the case
        // on a first request or after the user picked "don't ask again".
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS))
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);


        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS)) {

            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise replies to this activity's contacts
     * request.
     */
    private static final int REQUEST_READ_CONTACTS = 79;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_READ_CONTACTS:
                // grantResults can be empty when the permission request is interrupted, so its
                // length is checked before reading index 0.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;
            default:
        }
    }

}
