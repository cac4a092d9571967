/*
 * Pairs a trainer id with image and video ids and turns those ids into URLs through
 * ServerUrls.CloudUrls. Equality and hashing use only the trainer id, which lets a MovementMedia
 * built from just an id act as a lookup key in list searches.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.model.BaseModel;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovementMedia extends BaseModel implements Serializable {

    @SerializedName("trainer_id")
    @Expose
    private String mTrainId;

    @SerializedName("image_id")
    @Expose
    private String mImageId;

    @SerializedName("video_id")
    @Expose
    private String mVideoId;

    public MovementMedia(String id) {
        this.mTrainId = id;
    }

    public MovementMedia(String id, String video) {
        this.mTrainId = id;
        this.mVideoId = video;
    }

    /**
     * Uses empty strings so the getters and equals work on a placeholder that has no data.
     */
    public MovementMedia() {
        mImageId = "";
        mTrainId = "";
        mVideoId = "";
    }

    public String getTrainId() {
        return mTrainId;
    }

    public String getImage() {
        return ServerUrls.CloudUrls.getCloudLargeImageUrl2(mImageId);
    }

    public String getVideo() {
        return ServerUrls.CloudUrls.getVideoUrl(mVideoId);
    }

    public static class Helper {

        /**
         * Returns a new one-element list that pairs the given video id with the trainer id
         * obtained from TrainerInfo.Helper.
         */
        public static List<MovementMedia> getMovementMediaForIntro(String videoId) {
            final List<MovementMedia> mediaList = new ArrayList<>();
            mediaList.clear();

            mediaList.add(new MovementMedia(TrainerInfo.Helper.getChris().getId(), videoId));
            return mediaList;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if (!(obj instanceof MovementMedia)){
            return false;
        }

        // Requires a non-null trainer id on this object, since the comparison calls equals on it.
        final MovementMedia movementDetail = (MovementMedia) obj;
        return getTrainId().equals(movementDetail.getTrainId());
    }

    @Override
    public int hashCode() {
        return getTrainId().hashCode();
    }

}
