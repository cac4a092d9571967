/*
 * Wraps a response that carries three recipe lists, trending_list, most_popular and recent_added,
 * each with a count, plus status and message strings. Gson fills every field from the key in its
 * annotation. The setters and getters store and return values with no checks or copying of the
 * lists. Because the class is Serializable, each item class in the lists must be Serializable too
 * for Java serialization of the whole wrapper to succeed.
 */
package com.JaldaTor.transform905009.model.community_recipe_foods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommunityRecipeModelData implements Serializable{

	/**
	 * Each list holds whatever reference Gson or a setter supplies; an absent key leaves it null,
	 * not empty, so callers must check it before iterating.
	 */
	@SerializedName("trending_list")
	private List<TrendingListItem> trendingList;

	/**
	 * Each count comes straight from its own JSON key; nothing here ties recentAddedCount,
	 * mostPopularCount or trendingCount to the size of the matching list, and an absent key leaves
	 * 0.
	 */
	@SerializedName("recent_added_count")
	private int recentAddedCount;

	@SerializedName("most_popular_count")
	private int mostPopularCount;

	@SerializedName("most_popular")
	private List<MostPopularItem> mostPopular;

	@SerializedName("message")
	private String message;

	@SerializedName("trending_count")
	private int trendingCount;

	@SerializedName("status")
	private String status;

	@SerializedName("recent_added")
	private List<RecentAddedItem> recentAdded;

	public void setTrendingList(List<TrendingListItem> trendingList){
		this.trendingList = trendingList;
	}

	public List<TrendingListItem> getTrendingList(){
		return trendingList;
	}

	public void setRecentAddedCount(int recentAddedCount){
		this.recentAddedCount = recentAddedCount;
	}

	public int getRecentAddedCount(){
		return recentAddedCount;
	}

	public void setMostPopularCount(int mostPopularCount){
		this.mostPopularCount = mostPopularCount;
	}

	public int getMostPopularCount(){
		return mostPopularCount;
	}

	public void setMostPopular(List<MostPopularItem> mostPopular){
		this.mostPopular = mostPopular;
	}

	public List<MostPopularItem> getMostPopular(){
		return mostPopular;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	public void setTrendingCount(int trendingCount){
		this.trendingCount = trendingCount;
	}

	public int getTrendingCount(){
		return trendingCount;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setRecentAdded(List<RecentAddedItem> recentAdded){
		this.recentAdded = recentAdded;
	}

	public List<RecentAddedItem> getRecentAdded(){
		return recentAdded;
	}

	@Override
 	public String toString(){
		// Labels each value with its JSON key; lists print through List.toString, which calls each
		// item's own toString, and a null list prints as 'null'.
		return 
			"CommunityRecipeModelData{" + 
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
