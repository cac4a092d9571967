package com.JaldaTor.transform905009.model.dto.aws_format;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one item in the request shape RequestItems -> table key -> list of PutRequest -> Item.
 */
public class AwsRequestDto<T> {

    @SerializedName("RequestItems")
    @Expose
    private AwsRequestTypes mAwsRequestTypes;

    /**
     * Wraps the item in a single put request.
     *
     * @param item the item
     * @return a list holding one put request for the item
     */
    public List<AwsRequestType> setItemDetail(T item) {
        List<AwsRequestType> awsRequestTypeList = new ArrayList<>();
        AwsRequestTypeDetail<T> awsRequestTypeDetail = new AwsRequestTypeDetail<>(item);
        AwsRequestType awsRequestType = new AwsRequestType(awsRequestTypeDetail);
        awsRequestTypeList.add(awsRequestType);
        return awsRequestTypeList;
    }

    /**
     * Puts the list under the nutrition_notification_settings key; the field stays null until this
     * is called.
     */
    public void forLocalNotificationRequest(List<AwsRequestType> awsRequestTypeList) {
        mAwsRequestTypes = new LocalNotificationAwsRequestTypes(awsRequestTypeList);
    }
}
