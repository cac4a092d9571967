/*
 * Gson maps the reply onto two read-only fields, and deleted_ids is also accepted under the
 * camel-case key deletedIds. Both getters return null when their key is absent. The deleted ids
 * stay one string for callers to split on commas.
 */
package com.JaldaTor.transform905009.model.notification_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the in-app notification call: the notifications under "data" and the sort keys of the
 * ones deleted since, as comma-separated text.
 */
public class NotificationData {
    @Expose
    @SerializedName("data")
    private List<NotificationModule> data;

    @Expose
    @SerializedName(value = "deleted_ids", alternate = {"deletedIds"})
    private String deletedIds;

    public List<NotificationModule> getData() {
        return data;
    }

    public String getDeletedIds() {
        return deletedIds;
    }
}
