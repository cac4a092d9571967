/*
 * Holds a decoded community-foods response, with Gson matching each field to the JSON key in its
 * @SerializedName annotation. The response carries three item lists (trending, most popular and
 * recently added), an int count for each, and a status and message string. Each list has its own
 * item class, although the three classes map the same keys. A key missing from the JSON leaves its
 * field at the Java default: null for lists and strings, 0 for counts.
 */
package com.JaldaTor.transform905009.model.communty_foods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommuntyFoodsModelData implements Serializable {

    /**
     * Each list is typed to its own item class, so an element from one list cannot be added to
     * another without copying its fields across.
     */
    @SerializedName("trending_list")
    private List<TrendingListItem> trendingList;

    /**
     * The three counts come from separate keys as plain ints, and this class never compares them
     * with the list sizes. A count therefore matches getRecentAdded().size() only if the server
     * sent matching values.
     */
    @SerializedName("recent_added_count")
    private int recentAddedCount;

    @SerializedName("most_popular_count")
    private int mostPopularCount;

    @SerializedName("most_popular")
    private List<MostPopularItem> mostPopular;

    /**
     * status and message are stored as the raw strings sent, and no check of their values is made
     * here.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("trending_count")
    private int trendingCount;

    @SerializedName("status")
    private String status;

    /**
     * When recent_added is absent or null in the JSON, this field stays null rather than empty, so
     * callers that iterate it need a null check first. The same holds for the other two lists.
     */
    @SerializedName("recent_added")
    private List<RecentAddedItem> recentAdded;

    public void setTrendingList(List<TrendingListItem> trendingList) {
        this.trendingList = trendingList;
    }

    public List<TrendingListItem> getTrendingList() {
        return trendingList;
    }

    public void setRecentAddedCount(int recentAddedCount) {
        this.recentAddedCount = recentAddedCount;
    }

    public int getRecentAddedCount() {
        return recentAddedCount;
    }

    public void setMostPopularCount(int mostPopularCount) {
        this.mostPopularCount = mostPopularCount;
    }

    public int getMostPopularCount() {
        return mostPopularCount;
    }

    public void setMostPopular(List<MostPopularItem> mostPopular) {
        this.mostPopular = mostPopular;
    }

    public List<MostPopularItem> getMostPopular() {
        return mostPopular;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTrendingCount(int trendingCount) {
        this.trendingCount = trendingCount;
    }

    public int getTrendingCount() {
        return trendingCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRecentAdded(List<RecentAddedItem> recentAdded) {
        this.recentAdded = recentAdded;
    }

    public List<RecentAddedItem> getRecentAdded() {
        return recentAdded;
    }

    /**
     * Each list is printed through its own toString, which for a standard list calls toString on
     * every element, so one call dumps every nested item. An absent list prints as null and an
     * unset count as '0'.
     */
    @Override
    public String toString() {
        return
                "CommuntyFoodsModelData{" +
                        "trending_list = '" + trendingList + '\'' +
                        ",recent_added_count = '" + recentAddedCount + '\'' +
                        ",most_popular_count = '" + mostPopularCount + '\'' +
                        ",most_popular = '" + mostPopular + '\'' +
                        ",message = '" + message + '\'' +
                        ",trending_count = '" + trendingCount + '\'' +
                        ",status = '" + status + '\'' +
                        ",recent_added = '" + recentAdded + '\'' +
                        "}";
    }
}
