/*
 * Subclass of AwsRequestTypes whose list of put requests Gson writes under the
 * nutrition_notification_settings key, so the requests sit beneath that name inside RequestItems.
 */
package com.JaldaTor.transform905009.model.dto.aws_format;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalNotificationAwsRequestTypes extends AwsRequestTypes {

    @SerializedName("nutrition_notification_settings")
    @Expose
    private List<AwsRequestType> mLocalNotificationActionList = null;

    public LocalNotificationAwsRequestTypes(List<AwsRequestType> localNotificationActionList) {
        mLocalNotificationActionList = localNotificationActionList;
    }
}
