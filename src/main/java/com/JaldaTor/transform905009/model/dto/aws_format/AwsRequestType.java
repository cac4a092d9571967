/*
 * Wraps one AwsRequestTypeDetail, which Gson writes under the PutRequest key; it is set only
 * through the constructor.
 */
package com.JaldaTor.transform905009.model.dto.aws_format;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwsRequestType {

    @SerializedName("PutRequest")
    @Expose
    private AwsRequestTypeDetail mPutRequest;

    public AwsRequestType(AwsRequestTypeDetail putRequest) {
        mPutRequest = putRequest;
    }
}
