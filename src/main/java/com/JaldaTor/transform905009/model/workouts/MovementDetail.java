/*
 * Models one exercise movement from the server: its id, title, description, per-trainer media,
 * measure settings, and nested alternate and modifier movements, plus completion and timing state.
 * Display helpers build titles by prefixing a measure string from CommonFuntions. Video helpers
 * gather this movement first, then its alternates, then its modifiers. Media is chosen per trainer
 * by matching trainer ids through MovementMedia equality, with a random fallback, and equals and
 * hashCode rest only on the id.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovementDetail implements Serializable {

    /**
     * Read from either an "id" or a "movement_id" key, so the same class parses both payload
     * shapes.
     */
    @SerializedName(value = "id", alternate = {"movement_id"})
    @Expose
    private String mId;

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("description")
    @Expose
    private String mDescription;

    @SerializedName("media")
    @Expose
    private List<MovementMedia> mTrainerMedia;

    /**
     * Alternates and modifiers are themselves MovementDetail objects, so each can carry its own
     * media and nested lists.
     */
    @SerializedName("alternates")
    @Expose
    private List<MovementDetail> mAlternateMovements;

    @SerializedName("modifiers")
    @Expose
    private List<MovementDetail> mModifiersMovements;

    @SerializedName("subtitle")
    @Expose
    private String mSubTitle;

    @SerializedName("measure")
    @Expose
    private String mMeasure;

    @SerializedName("measure_value")
    @Expose
    private String mMeasureValue;

    /**
     * Default to empty strings rather than null when nothing sets them.
     */
    @SerializedName("duration_minutes")
    @Expose
    private String durationMin = "";

    @SerializedName("duration_seconds")
    @Expose
    private String durationSec = "";

    @SerializedName("isCompleted")
    @Expose
    private boolean isCompleted;

    /**
     * Starts at 0 rather than null, so reading it before any time is stored still unboxes to a
     * number.
     */
    @SerializedName("timeData")
    @Expose
    private Long timeData = Long.valueOf(0);

    /**
     * Defaults to true, so titles show unless a caller or the payload turns them off.
     */
    @SerializedName("hasToShowTitle")
    @Expose
    private boolean hasToShowTitle = true;

    @SerializedName("mMovementDetail")
    @Expose
    private MovementDetail mMovementDetail;

    public MovementDetail() {
    }

    public MovementDetail(String id) {
        mId = id;
    }

    public MovementDetail(String title, String description) {
        mTitle = title;
        mDescription = description;
    }

    public String getId() {
        return mId;
    }

    public String getMeasure() {
        return mMeasure;
    }

    public void setMeasure(String mMeasure) {
        this.mMeasure = mMeasure;
    }

    public String getMeasureValue() {
        return mMeasureValue;
    }

    /**
     * Parses the measure value as a whole number and returns 0, with a log entry, when it is null
     * or not an integer; for example "12" gives 12, but "12.5" or "" gives 0.
     */
    public int getIntMeasureValue() {
        try {
            return Integer.valueOf(getMeasureValue());
        } catch (NullPointerException | NumberFormatException e) {
            AppLogger.Logger.error("Default_measure ", e.getMessage(), e);
        }
        return 0;
    }

    public void setMeasureValue(String mMeasureValue) {
        this.mMeasureValue = mMeasureValue;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFormattedTitle(WorkoutSection workoutSection) {
        return getFormattedTitle(workoutSection, this, -1);
    }

    /**
     * Prefixes the trimmed measure from CommonFuntions.getCompletedMeasureValue and a space;
     * without a section, the bare title is returned.
     */
    public String getCompletedTitle(WorkoutSection workoutSection) {
        final StringBuilder builder = new StringBuilder("");
        if (workoutSection != null) {
            final String measure = CommonFuntions.getCompletedMeasureValue(workoutSection, this);
            builder.append(measure.trim()).append(" ");
        }
        builder.append(getTitle());

        return builder.toString();
    }

    /**
     * The measure is looked up for movementDetail, which may differ from this movement, but the
     * title is always this movement's. A null section or null measure leaves the bare title;
     * otherwise the measure is trimmed and joined to the title with a single space.
     */
    public String getFormattedTitle(WorkoutSection workoutSection, MovementDetail movementDetail, int index) {
        //without a given movement, the measure is taken from this movement
        if (movementDetail == null) {
            movementDetail = this;
        }

        final StringBuilder builder = new StringBuilder("");
        if (workoutSection != null) {
            String measure = CommonFuntions.getMeasureValue(workoutSection, movementDetail, index);
            if (measure != null) {
                builder.append(measure.trim()).append(" ");
            }
        }
        builder.append(getTitle());

        return builder.toString();
    }

    /**
     * Returns an empty string in place of a null description.
     */
    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }

    public boolean hasAlternateMovements() {
        return getAlternateMovements() != null && getAlternateMovements().size() > 0;
    }

    public List<MovementDetail> getAlternateMovements() {
        return mAlternateMovements;
    }

    public void setAlternateMovements(List<MovementDetail> alternateMovements) {
        this.mAlternateMovements = alternateMovements;
    }

    public boolean hasModifiers() {
        return getModifiersMovements() != null && getModifiersMovements().size() > 0;
    }

    public List<MovementDetail> getModifiersMovements() {
        return mModifiersMovements;
    }

    public void setModifiersMovements(List<MovementDetail> modifiersMovements) {
        this.mModifiersMovements = modifiersMovements;
    }

    public List<MovementMedia> getTrainerMedia() {
        return mTrainerMedia;
    }

    public void setTrainerMedia(List<MovementMedia> trainerMedia) {
        this.mTrainerMedia = trainerMedia;
    }

    /**
     * With no media, an empty MovementMedia is returned, so the result is never null. A null
     * trainer takes the first entry; otherwise the result is the entry whose trainer id matches,
     * found through MovementMedia.equals, and failing that the entry at an index from
     * Utility.getRandom between 0 and size − 1.
     */
    public MovementMedia getMovementMedia(TrainerInfo trainerInfo) {
        if (getTrainerMedia() != null && getTrainerMedia().size() > 0) {

            if (trainerInfo == null) {
                return getTrainerMedia().get(0);
            }

            //get index of the selected trainer's media
            int index = getTrainerMedia().indexOf(new MovementMedia(trainerInfo.getId()));

            //if trainer not found, randomly pick any media
            if (index == -1) {
                index = Utility.getRandom(0, getTrainerMedia().size() - 1);
            }

            return getTrainerMedia().get(index);
        }

        return new MovementMedia();
    }


    public String getSubTitle() {
        return mSubTitle;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }


    /**
     * Collects video URLs in a fixed order, each resolved for the same trainer: this movement,
     * then its alternates, then its modifiers. For example, with one alternate, two modifiers and
     * both flags set, the array holds four URLs.
     */
    public String[] getAlternateVideos(TrainerInfo trainerInfo, boolean includeAlternate, boolean includeModifiers) {

        final List<String> urls = new ArrayList<>();

        MovementMedia media;
        media = getMovementMedia(trainerInfo);
        if (media != null) {
            urls.add(media.getVideo());
        }

        //add alternate movements for the same trainer
        if (includeAlternate && hasAlternateMovements()) {
            for (MovementDetail movement : getAlternateMovements()) {
                media = movement.getMovementMedia(trainerInfo);
                if (media != null) {
                    urls.add(media.getVideo());
                }
            }
        }

        //add modifiers of this movement for the same trainer
        if (includeModifiers && hasModifiers()) {
            for (MovementDetail movement : getModifiersMovements()) {
               media = movement.getMovementMedia(trainerInfo);
               if (media != null) {
                   urls.add(media.getVideo());
               }
            }
        }

        return urls.toArray(new String[urls.size()]);
    }

    /**
     * Uses the same order as the URL overload but returns the movements themselves, always
     * starting with this one, so the array has at least one element.
     */
    public MovementDetail[] getAlternateVideos(boolean includeAlternate, boolean includeModifiers) {

        final List<MovementDetail> movements = new ArrayList<>();

        //start with this movement
        movements.add(this);

        //add alternate movements
        if (includeAlternate && hasAlternateMovements()) {
            movements.addAll(getAlternateMovements());
        }

        //add modifiers of this movement
        if (includeModifiers && hasModifiers()) {
            movements.addAll(getModifiersMovements());
        }

        return movements.toArray(new MovementDetail[movements.size()]);
    }

    public boolean hasToShowTitle() {
        return hasToShowTitle;
    }

    public void setHasToShowTitle(boolean hasToShowTitle) {
        this.hasToShowTitle = hasToShowTitle;
    }

    /**
     * Two movements are equal when their ids match, regardless of title or media, so the id must
     * be set before instances are compared or hashed.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if (!(obj instanceof MovementDetail)){
            return false;
        }

        final MovementDetail movementDetail = (MovementDetail) obj;
        return getId().equals(movementDetail.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public void setMovementDetail(MovementDetail movementDetail) {
        this.mMovementDetail = movementDetail;
    }

    public Long getTimeData() {
        return timeData;
    }

    public void setTimeData(Long timeData) {
        this.timeData = timeData;
    }

    public String getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(String durationMin) {
        this.durationMin = durationMin;
    }

    public String getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(String durationSec) {
        this.durationSec = durationSec;
    }
}
