/*
 * Holds one item of any type, which Gson writes under the Item key inside a PutRequest.
 */
package com.JaldaTor.transform905009.model.dto.aws_format;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwsRequestTypeDetail<T> {

    @SerializedName("Item")
    @Expose
    private T mItem;

    public AwsRequestTypeDetail(T item) {
        mItem = item;
    }
}
