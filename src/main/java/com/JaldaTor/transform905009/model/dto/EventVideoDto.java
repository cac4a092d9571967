/*
 * Request body with a fixed action of get_list; event type and user id default to empty strings
 * and have no setters here.
 */
package com.JaldaTor.transform905009.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventVideoDto {
    @SerializedName("action")
    @Expose
    private String mAction = "get_list";
    @SerializedName("event_type")
    @Expose
    private String mEventType = "";

    @SerializedName("user_id")
    @Expose
    private String mUserId = "";

}
