/*
 * Base activity that creates an account in an AWS Cognito user pool, then loads the new user's
 * profile and program data before handing over to the splash screen. The chain runs doSignUp,
 * getCogUserSession, getCogUserDetail, getUserPrograms and getLocalNotifications, each started
 * from the previous step's success callback. mUser carries the user between these steps. Most
 * failures end in an info dialog or a restart of the splash screen. Along the way it stores the
 * Cognito id token, the email and a Keystore-sealed password, creates a CRM contact, and posts the
 * device token. Subclasses receive Facebook login results through the FacebookResponse callbacks,
 * and they must set the progress dialog and the service fields, which this class only reads.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.aws.AppHelper;
import com.JaldaTor.transform905009.facebook.FacebookIntegration;
import com.JaldaTor.transform905009.facebook.FacebookResponse;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.interfaces.SuccessFullyAddRespoceInterface;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.ResponseHolderGetCode;
import com.JaldaTor.transform905009.model.User;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.model.subscription.InfusionUser;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.SharedHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallBackCode;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.SubscriptionServices;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignupFacebookBaseActivity extends BaseActivity implements
        FacebookResponse {
    /**
     * Also passed as the last argument of each service request below, besides being the log tag.
     */
    private static final String TAG = "SignUpFacebookBaseActivity";
    /**
     * Alias of the AES key in the Android Keystore and the only handle to it. Renaming it leaves
     * every stored sealed password unopenable, so openPassword would hand back the sealed text
     * unchanged.
     */
    private static final String PASSWORD_KEY = "password_pref_key";
    /**
     * User carried through the sign-in chain. getCogUserSession replaces it with the signed-up
     * user, and getCogUserDetail fills it from the pool attributes.
     */
    private User mUser;
    /**
     * Never assigned in this class, yet shown and dismissed throughout the chain. It must be set
     * before doSignUp or getCogUserSession runs; onDestroy is the only place that checks it for
     * null.
     */
    CustomProgressDialog mCustomProgressDialog;
    UserSession mUserSession;
    protected CallbackManager mCallbackManager;
    protected FacebookIntegration mFacebookIntegration;
    /**
     * Like the dialog, these services are only read here and must be set before getUserPrograms or
     * any of the show methods runs.
     */
    UserServices mUserServices;
    SubscriptionServices mSubscriptionServices;
    /**
     * Kept so the nested callbacks can start the splash screen with this activity as the context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetPortraitOrientation(this);
        // Created before FacebookIntegration, which is handed this activity and the manager.
        mCallbackManager = CallbackManager.Factory.create();
        mFacebookIntegration = new FacebookIntegration(this, mCallbackManager,
                false, false, null);
        mUserSession = TransformApp.getInstance().getUserSession();
        mUser = new User();
        mContext = this;
    }

    /**
     * Registers the user in the Cognito pool with the email as username and attributes built from
     * companyCon and the stored device token. A null user stops here, showing a dialog unless the
     * activity is finishing. Only a sign-up the pool reports as confirmed goes on to
     * getCogUserSession with isFB false, and that is the path that stores the email and sealed
     * password.
     */
    protected void doSignUp(final User user, String companyCon) {
        if (user == null) {
            if (!isFinishing()) {
                Utility.showPopupCustomInfoDialogBox(SignupFacebookBaseActivity.this, getString(R.string.e_message_sign_in_failed_title), getString(R.string.e_message_facebook_server_error), new OnOkButtonPressedInterface() {
                    @Override
                    public void onOkPressed() {
                    }
                });
            }
            return;
        }
        if (TextUtils.isEmpty(user.getEmail()) && !isFinishing()) {
            Utility.showPopupCustomInfoDialogBox(SignupFacebookBaseActivity.this, getString(R.string.e_message_sign_in_failed_title), getString(R.string.e_message_facebook_server_error), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {
                }
            });
            return;
        }
        Log.e("USER_EMAIL", user.getEmail()+"");
        // Shown before the network call and dismissed first in both callbacks.
        mCustomProgressDialog.showDialog();
        String deviceToken = mUserSession.getDeviceToken();
        AppHelper.getPool().signUpInBackground(user.getEmail(), user.getPassword(), user.getUserAttributes(companyCon,deviceToken), null, new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser cognitoUser, boolean signUpConfirmationState, CognitoUserCodeDeliveryDetails cognitoUserCodeDeliveryDetails) {
                mCustomProgressDialog.dismissDialog();
                // An unconfirmed sign-up returns quietly with the dialog already dismissed, so no
                // session is requested for it.
                if (!signUpConfirmationState)
                    return;

                // The pool's user id is copied onto the user before it becomes mUser in
                // getCogUserSession.
                user.setUserId(cognitoUser.getUserId());
                getCogUserSession(user, false);
            }

            @Override
            public void onFailure(Exception exception) {
                    mCustomProgressDialog.dismissDialog();

                if (!isFinishing())
                    Utility.showPopupCustomInfoDialogBox(SignupFacebookBaseActivity.this, getString(R.string.e_message_sign_in_failed_title), AppHelper.formatException(exception), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
            }
        });

    }

    /**
     * Creates a CRM contact from the user's full name and email with a PUT to the contacts REST
     * endpoint. When the reply carries an integer id, that contact is tagged through
     * createContactTagId. A JSON build error is only printed, so the request is still sent with
     * whatever fields were put. A failed request is only logged and does not stop the sign-in
     * chain.
     */
    private void createContact(User user) {
        JSONObject contact = new JSONObject();
        try {
            JSONObject email = new JSONObject();
            email.put("email", user.getEmail());
            email.put("field", "EMAIL1");

            JSONArray emailAddresses = new JSONArray();
            emailAddresses.put(email);

            contact.put("given_name", user.getFullName());
            contact.put("email_addresses", emailAddresses);
            contact.put("opt_in_reason", "complete mobile signup with consent");
            contact.put("duplicate_option","Email");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.put("https://api.infusionsoft.com/crm/rest/contacts")
                .addHeaders("X-Keap-API-Key", "YOUR_KEAP_API_KEY")
                .addHeaders("Device-Type", "Android").addJSONObjectBody(contact)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("createContact", "onResponse");
                        if(response != null) {
                            try {
                                // getInt throws when id is missing or not numeric, which skips
                                // tagging.
                                int contactId = response.getInt("id");
                                createContactTagId(contactId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("createContact", "onError");
                    }
                });
    }

    /**
     * Posts a tagIds array holding one fixed tag id to the tags path of the given contact; both
     * outcomes are only logged.
     */
    private void createContactTagId(int contactId) {
        JSONObject tagIds = new JSONObject();
        try {
            JSONArray tagArray = new JSONArray();
            tagArray.put(1361);
            tagIds.put("tagIds", tagArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://api.infusionsoft.com/crm/rest/contacts/"+contactId+"/tags")
                .addHeaders("X-Keap-API-Key", "YOUR_KEAP_API_KEY")
                .addHeaders("Device-Type", "Android").addJSONObjectBody(tagIds)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("createContact", "onResponse");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("createContact", "onError");
                    }
                });
    }

    /**
     * Opens a pool session for the given user, answering the password request from mUser. On
     * success it saves the id token and goes on to getCogUserDetail. isFB true skips storing the
     * email and password on the device.
     */
    protected void getCogUserSession(final User user, final boolean isFB) {
        // runOnUiThread puts the dialog and the session request on the main thread whichever
        // thread calls this, such as the sign-up callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCustomProgressDialog.showDialog();
                // Set here because the authentication callbacks and getCogUserDetail read mUser
                // rather than the parameter.
                mUser = user;
                AppHelper.getPool().getUser(mUser.getEmail()).getSessionInBackground(new AuthenticationHandler() {
                    @Override
                    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
                        mUserSession.saveAwsTokenId(cognitoUserSession.getIdToken().toString());
                        TransformApp.getInstance().getOkHttp();
                        // For email sign-up the password is sealed before storing. When sealing
                        // fails, an empty string is what gets stored under password_pref.
                        if (!isFB) {
                            SharedHelper.Companion.putKey(SignupFacebookBaseActivity.this, "email_pref", mUser.getEmail());
                            SharedHelper.Companion.putKey(SignupFacebookBaseActivity.this, "password_pref", sealPassword(mUser.getPassword()));
                        }
                        // getCogUserDetail reads the pool's current user, which is the one just
                        // authenticated, so it must run only after this success.
                        getCogUserDetail();
                    }

                    @Override
                    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
                        // Changes the default locale of the whole process, not just this request.
                        Locale.setDefault(Locale.US);
                        AuthenticationDetails authenticationDetails = new AuthenticationDetails(username, mUser.getPassword(), null);
                        authenticationContinuation.setAuthenticationDetails(authenticationDetails);
                        authenticationContinuation.continueTask();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mCustomProgressDialog.dismissDialog();
                        if (!isFinishing())
                            Utility.showPopupCustomInfoDialogBox(SignupFacebookBaseActivity.this, getString(R.string.e_message_sign_in_failed_title), AppHelper.formatException(e), new OnOkButtonPressedInterface() {
                                @Override
                                public void onOkPressed() {
                                }
                            });
                    }

                    @Override
                    public void authenticationChallenge(ChallengeContinuation continuation) {
                        // A challenge only dismisses the dialog; the chain stops here with no
                        // message.
                        mCustomProgressDialog.dismissDialog();
                    }

                    @Override
                    public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {

                    }
                });
            }
        });

    }

    /**
     * Seals the password with an AES key that never leaves the Android Keystore, so app storage and
     * backups hold only the sealed text that biometric sign-in opens again. Where the keystore
     * cannot seal it (below M, where no biometric prompt is offered either) nothing is kept.
     */
    protected String sealPassword(String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Init without parameters lets the Keystore pick a fresh random IV, which is read back
            // with getIV. Keys made with default Keystore settings refuse caller-chosen IVs for
            // encryption.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            // The result is the IV in Base64, a colon, then the ciphertext with its GCM tag in
            // Base64. NO_WRAP keeps each part on one line, and the Base64 alphabet has no colon,
            // so openPassword can split on it.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens what sealPassword kept. A password kept in plain text before sealing began does not
     * open and is handed back as it is; the sign-in it allows keeps it sealed from then on.
     */
    protected String openPassword(String sealed) {
        try {
            // Plain text fails somewhere in these steps, through a missing colon, bad Base64 or a
            // GCM tag mismatch, and the catch returns it unchanged.
            String[] parts = sealed.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the tag length in bits, matching the 16-byte tag that doFinal appended when
            // sealing.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sealed;
        }
    }

    /**
     * Returns the AES key under PASSWORD_KEY, creating it in the Android Keystore on first use.
     * Below API 23 it throws instead, and both callers catch that.
     */
    private Key passwordKey() throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            throw new KeyStoreException("No Android Keystore keys below M");
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) must come before any lookup; the Android Keystore takes no input stream.
        keyStore.load(null);
        // Reuses the key made on the first call, so every sealed password shares one key.
        if (keyStore.containsAlias(PASSWORD_KEY))
            return keyStore.getKey(PASSWORD_KEY, null);
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // Allows only the encrypt and decrypt purposes, GCM mode and no padding, matching the
        // AES/GCM/NoPadding transformation both callers request.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * Reads the authenticated user's pool attributes into mUser and saves them as the session's
     * UserData. It then starts both the program fetch and the CRM contact creation.
     */
    private void getCogUserDetail() {
        mCustomProgressDialog.showDialog();
        AppHelper.getPool().getCurrentUser().getDetailsInBackground(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                // Keyed by Cognito attribute names; a missing key passes null to the matching
                // setter.
                Map<String, String> user = cognitoUserDetails.getAttributes().getAttributes();
                mUser.setUserId(user.get("sub"));
                mUser.setEmail(user.get("email"));
                mUser.setFullName(user.get("name"));
                SharedHelper.Companion.putKey(SignupFacebookBaseActivity.this, "name_pref", user.get("name"));
                mUser.setEmailVerified(user.get("email_verified"));
                UserData userData = new UserData();
                userData.setUser(mUser);
                userData.setFoodLibraryCoachMarkd(Utility.getFoodLibraryCoachMarkModel());

                // Saved with false here; getUserPrograms later saves the same session with true
                // after merging in program data.
                mUserSession.save(userData,false);
                Log.e("mUserSession","mUserSession");

                // Programs and the CRM contact are requested side by side; neither waits for the
                // other.
                getUserPrograms(mUser.getUserId());
                createContact(mUser);

            }

            @Override
            public void onFailure(Exception exception) {
                mCustomProgressDialog.dismissDialog();

                if (!isFinishing())
                    Utility.showPopupCustomInfoDialogBox(SignupFacebookBaseActivity.this, getString(R.string.e_message_sign_in_failed_title), AppHelper.formatException(exception), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
            }
        });
    }

    /**
     * Sets transformingSince from the last program whose created value is non-zero, removing zero
     * entries from the end of the list it is given. Example: created values 50, 0, 0 remove index
     * 2, then index 1, then use 50. If every value is 0, the list ends empty and nothing is set.
     */
    private void updateCreatedDate(UserData user, List<ProgramDto> programDtoList) {
        if (programDtoList.size() <= 0)
            return;

        int position = programDtoList.size() - 1;
        ProgramDto program = programDtoList.get(position);
        if (program.getCreated() != 0)
            user.getUser().setTransformingSince(program.getCreated());
        else {
            programDtoList.remove(position);
            updateCreatedDate(user, programDtoList);
        }
    }

    /**
     * Starts the Facebook login only when hasInternet reports a connection; otherwise nothing
     * happens.
     */
    protected void loginWithFacebook() {
        if (hasInternet())
            mFacebookIntegration.loginWithNewFacebookSDK();
    }

    /**
     * Fetches the user's programs and merges the first one into the session data. It sets the
     * fetch flags, requests local notifications and device-token registration, and runs the tag
     * check.
     */
    private void getUserPrograms(final String mUserId) {

        mCustomProgressDialog.showDialog();
        mUserServices.getPrograms(mUserId, new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(final List<ProgramDto> result) {
                // Only the first program in the reply drives the session data.
                final ProgramDto item = result.get(0);
                // Without a nutrition session id, one is requested first and the rest runs in its
                // success callback. A failure there skips straight to the splash screen.
                if (item.getmNutritionSessionUid() == null) {
                    Utility.callApiAndGetUDID(SignupFacebookBaseActivity.this, item.getIWantTo(), item.getNutritionPlanDetail(item.isCustomMacros()).getNutritionProgram(),
                            item.getProgramUid(), new SuccessFullyAddRespoceInterface() {
                                @Override
                                public void onSuccess(String responce) {

                                   Log.e("mUserSession","mUserSession2");
                                    item.setmNutritionSessionUid(responce);
                                    UserData userData = mUserSession.get();
                                    userData.covertDtoToUserObject(item);


                                    // Receives the full reply list, so entries with created 0 are
                                    // removed from result itself.
                                    updateCreatedDate(userData, result);

                                    mUserSession.save(userData,true);
                                    mCustomProgressDialog.dismissDialog();

                                    // Both branches set the same five preference flags to true and
                                    // make the same follow-up calls.
                                    PreferenceConnector.writeBoolean("fetch_custom_foods", true, SignupFacebookBaseActivity.this);
                                    PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", true, SignupFacebookBaseActivity.this);
                                    PreferenceConnector.writeBoolean("fetch_favorite_meals", true, SignupFacebookBaseActivity.this);
                                    PreferenceConnector.writeBoolean("fetch_shopping_data", true, SignupFacebookBaseActivity.this);
                                    PreferenceConnector.writeBoolean("fetch_hydration_data", true, SignupFacebookBaseActivity.this);
                                    // Started before the token post below. Its callback opens the
                                    // splash screen, so the splash may start before the other
                                    // requests finish.
                                    getLocalNotifications(userData.getUserId());
                                    // getSeparateName is indexed at 0 and 1 inside try, so a name
                                    // with fewer parts only skips the tag check.
                                    try {
                                        InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1], userData.getUser().getEmail());
                                        mSubscriptionServices.verifyInfusionUserTags(infusionUser, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("mUserSession","mUserSession3"+userData.getWeight()+" "+userData.getHeight()+" "+userData.getGoalWeight());
                                    Log.e("mUserSession","companyId  "+userData.getUser().getHomeHeaderLogoUrl());
                                    // Sends the user's id, name, email, weight, height, target
                                    // weight and gender along with the device token.
                                    showDeviceToken(mUserId,userData.getUser().getFullName(),userData.getUser().getEmail(),userData.getWeight(),userData.getHeight(),userData.getGoalWeight(),userData.getGender());
                                }

                                @Override
                                public void onFailer(String error) {
                                    mCustomProgressDialog.dismissDialog();
                                    SplashActivity.start(mContext);

                                }
                            });
                } else {
                    Log.e("mUserSession","mUserSession4");
                    UserData userData = mUserSession.get();
                    userData.covertDtoToUserObject(item);
                    updateCreatedDate(userData, result);
                    // Unlike the other branch, the dialog is dismissed before the session is
                    // saved; getLocalNotifications dismisses it again later.
                    mCustomProgressDialog.dismissDialog();
                    mUserSession.save(userData,true);

                    PreferenceConnector.writeBoolean("fetch_custom_foods", true, SignupFacebookBaseActivity.this);
                    PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", true, SignupFacebookBaseActivity.this);
                    PreferenceConnector.writeBoolean("fetch_favorite_meals", true, SignupFacebookBaseActivity.this);
                    PreferenceConnector.writeBoolean("fetch_shopping_data", true, SignupFacebookBaseActivity.this);
                    PreferenceConnector.writeBoolean("fetch_hydration_data", true, SignupFacebookBaseActivity.this);
                    getLocalNotifications(userData.getUserId());
                    try {
                        InfusionUser infusionUser = new InfusionUser(userData.getUser().getSeparateName()[0], userData.getUser().getSeparateName()[1], userData.getUser().getEmail());
                        mSubscriptionServices.verifyInfusionUserTags(infusionUser, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("mUserSession","mUserSession3"+userData.getWeight()+" "+userData.getHeight()+" "+userData.getGoalWeight());
                    Log.e("mUserSession","companyId  "+userData.getUser().getHomeHeaderLogoUrl());
                    showDeviceToken(mUserId,userData.getUser().getFullName(),userData.getUser().getEmail(),userData.getWeight(),userData.getHeight(),userData.getGoalWeight(),userData.getGender());

                }


            }

            @Override
            public void onError(String error) {
                // Any error fetching programs abandons the remaining steps and opens the splash
                // screen.
                mCustomProgressDialog.dismissDialog();
                SplashActivity.start(mContext);
            }
        });

    }

    /**
     * Fetches the user's local notification settings and stores them on the session user with the
     * single-argument save. In both outcomes it dismisses the dialog and opens the splash screen,
     * which makes it the last step of the chain.
     */
    private void getLocalNotifications(final String userId) {
        mUserServices.getLocalNotifications(userId, new ResponseCallback2<LocalNotification>() {
            @Override
            public void onError(String error) {
                mCustomProgressDialog.dismissDialog();
                SplashActivity.start(mContext);
            }

            @Override
            public void onResult(LocalNotification result) {
                mCustomProgressDialog.dismissDialog();
                UserData userData = mUserSession.get();
                userData.getUser().setLocalNotification(result);
                mUserSession.save(userData);
                SplashActivity.start(mContext);
            }
        }, TAG);
    }

    @Override
    public void getFBAccessToken(AccessToken accessToken) {
        // Stores only the token string; the profile picture callback below does nothing.
        mUserSession.saveFacebookToken(accessToken.getToken());
    }

    @Override
    public void getUserProfilePic(String userProfilePicUrl) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving this activity's window.
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing())
            mCustomProgressDialog.dismissDialog();
        super.onDestroy();
    }

    /**
     * Reports the install with the received code. The reply's message is only logged, and the
     * boolean result form is ignored.
     */
    public void showInstallResponse(String code_received) {
        JSONObject object = createGetCodeRequest(code_received);
        mUserServices.getInstallReceiveCode(object, new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(ResponseHolderGetCode value) {
                Log.e("value", "value " + value.getMessage());
            }

            @Override
            public void onResult(boolean value) {

            }

            @Override
            public void onError(String error) {
                Log.e("PROGRESS_ERROR", error + "");
            }
        }, TAG);
    }

    /**
     * Builds an object with app_status set to installed and the receiver_code. A put failure is
     * logged, and the partly filled object is still returned.
     */
    private JSONObject createGetCodeRequest(String code_received) {
        JSONObject object = new JSONObject();
        try {
            object.put("app_status", "installed");
            object.put("receiver_code", code_received);
            Log.e("getCode", object.toString() + "");
        } catch (Exception e) {
            Log.e("JSON_ERROR", e.toString() + "");
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends the device-token payload; its outcome is only logged and does not affect the sign-in
     * chain.
     */
    public void showDeviceToken(String userId,String user_name,String email,int weight,int height,int target_weight,String gender) {
        JSONObject object = createGetTokenRequest(userId,user_name,email,weight,height,target_weight,gender);
        mUserServices.sendDeviceToken(object, new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(ResponseHolderGetCode value) {
                Log.e("value", "value " + value.getMessage());
            }

            @Override
            public void onResult(boolean value) {

            }

            @Override
            public void onError(String error) {
                Log.e("PROGRESS_ERROR", error + "");
            }
        }, TAG);
    }

    /**
     * Reads the device token through the app-wide session getter, the same one onCreate uses for
     * mUserSession. The weight, height and target weight go in as ints. A put failure is logged,
     * and the partly filled object is returned.
     */
    private JSONObject createGetTokenRequest(String userId,String user_name,String email,int weight,int height,int target_weight,String gender) {
        JSONObject object = new JSONObject();
        try {
            object.put("device_type", "android");
            object.put("device_token", TransformApp.getInstance().getUserSession().getDeviceToken());
            object.put("user_id", userId);
            object.put("email", email);
            object.put("user_name", user_name);
            object.put("weight", weight);
            object.put("height", height);
            object.put("target_weight", target_weight);
            object.put("gender", gender);
            Log.e("createGetTokenRequest", object.toString() + "");
        } catch (Exception e) {
            Log.e("JSON_ERROR", e.toString() + "");
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends the user id with the current session data to the promo code check. Only the boolean
     * result is logged; the other result form is ignored.
     */
    public void showCompanyRelationId(String mUserId) {

        UserData userData = mUserSession.get();

        mUserServices.checkForPromoCode(mUserId,userData, new ResponseCallBackCode<Object>() {
            @Override
            public void onResult(ResponseHolderGetCode value) {

            }

            @Override
            public void onResult(boolean value) {
                Log.e("onResult", "onResult "+value);
            }

            @Override
            public void onError(String error) {
                Log.e("PROGRESS_ERROR", error + "");
            }
        }, TAG);
    }
}
