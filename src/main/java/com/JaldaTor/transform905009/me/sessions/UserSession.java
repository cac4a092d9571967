/*
 * Declares the stored per-user session: the UserData profile, the session detail with AWS and
 * Facebook tokens and login and profile flags, the device token, notification info, measuring
 * units, and the invite and Instabug flags, plus logout and restart. The constants from USER_DATA
 * onward are the preference keys that UserSessionImpl reads and writes. Changing one strands
 * values already saved under the old key.
 */
package com.JaldaTor.transform905009.me.sessions;

import android.content.Context;

import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.UserSessionDetail;

public interface UserSession {

    String DEVICE_TYPE = "ANDROID";
    String USER_TYPE_FACEBOOK = "facebook";
    /**
     * Concatenates to "ANDROID APP".
     */
    String USER_TYPE_APP = "ANDROID " + "APP";
    String USER_DATA = "user_data";
    String USER_SESSION_DETAIL = "user_session_detail";
    String DEVICE_TOKEN = "device_token";
    String INSTABUG_STATUS = "instabug_status";
    String INVITE_FRIEND_STATUS = "invite_friend_status";
    String INVITE_FRIEND_LAST_POPUP_DATE = "invite_friend_last_popup_date";
    String INVITE_FRIEND_MAY_BE_LATER = "invite_friend_may_be_later";
    String NOTIFICATIONS_INFO ="local_notifications_info";
    String UNITS ="units";

    /**
     * UserSessionImpl never returns null here; it falls back to a new UserData.
     */
    UserData get();

    UserData save(UserData data);

    /**
     * save(data) is this call with isProfileDone set to true, and UserSessionImpl also sets the
     * login flag on every save.
     */
    UserData save(UserData data, boolean isProfileDone);

    void logout();

    void startAppAgain(Context context);

    UserLocalInfo getUserLocalNotificationsInfo();

    void save(MeasuringUnits unit);

    MeasuringUnits getMeasuringUnits();

    void saveUserLocalNotificationsInfo(UserLocalInfo localNotificationsInfo);

    void saveAwsTokenId(String tokenId);

    String getAwsToken();

    void saveFacebookToken(String facebookToken);

    String getFacebookToken();

    void saveDeviceToken(String deviceToken);

    String getDeviceToken();

    void saveUserSessionDetail(UserSessionDetail userSessionDetail);

    UserSessionDetail getUserSessionDetail();

    void saveInstabugStatus(boolean isEnabled);

    boolean isInstabugStatus();

    void saveInviteFrndStatus(boolean isEnabled);

    boolean isInviteFrndSettingOn();

    void saveLastInvitePopupDate(String date);

    String getLastInvitePopupDate();

    void saveIsMayBeLater(boolean isMayBeLater);

    boolean isMayBelater();
}
