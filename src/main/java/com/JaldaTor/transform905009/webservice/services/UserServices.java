/*
 * Declares the user-data calls of the service layer on top of Services: reading and saving
 * programs, favourite lessons, badges, journals and notification settings, and sending a new name,
 * a device token and requests for invite codes. Every method returns void, so answers come back
 * only through the callback argument: a typed ResponseCallback2 for reads, and ResponseCallback or
 * ResponseCallBackCode for writes and requests. Most calls also carry a string tag.
 */
package com.JaldaTor.transform905009.webservice.services;

import com.JaldaTor.transform905009.model.Journals;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.FavouritesDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.UserBadgesDto;
import com.JaldaTor.transform905009.model.dto.aws_format.AwsRequestDto;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;

import org.json.JSONObject;

import java.util.List;

/**
 * The user's programs, lessons, badges, journals, notification settings, name, device token and
 * invite codes on the server.
 */
public interface UserServices extends Services {

    void getPrograms(String userId, ResponseCallback2<List<ProgramDto>> responseCallback);

    void saveProgram(ProgramDto programDto, ResponseCallback2 responseCallback);

    void updateProgram(UpdateProgramDto programDto, ResponseCallback responseCallback);

    void getFavouriteLessons(String userId, ResponseCallback2<FavouritesDto> responseCallback);

    void uploadFavouriteLessons(FavouritesDto favouritesDto, ResponseCallback responseCallback);

    /**
     * The one call here with no callback, so the caller learns nothing of its outcome.
     */
    void earnedBadges(UserBadgesDto badgesDto);

    void getUserBadges(String userId, ResponseCallback2<List<UserBadgesDto>> responseCallback, String cancelingTag);

    void saveJournals(Journals journals, ResponseCallback responseCallback, String cancelingTag);

    void getJournals(String userId, ResponseCallback2<List<Journals>> responseCallback2, String cancelingTag);

    void deleteJournals(String journalId, ResponseCallback responseCallback, String cancelingTag);

    void saveLocalNotifications(AwsRequestDto localNotificationContent, ResponseCallback responseCallback, String cancelingTag);

    void getLocalNotifications(String userId, ResponseCallback2<LocalNotification> responseCallback2, String cancelingTag);

    void saveUserNewName(JSONObject request, ResponseCallback responseCallback, String tag);

    void getInstallReceiveCode(JSONObject request, ResponseCallBackCode responseCallback, String tag);

    void sendDeviceToken(JSONObject request, ResponseCallBackCode responseCallback, String tag);

    /**
     * Differs from the checkForPromoCode of SubscriptionServices in its callback type, its
     * argument order and the added tag.
     */
    void checkForPromoCode(String userId, UserData userData, ResponseCallBackCode responseCallback, String tag);
}
