/*
 * Lists the workout timer modes and ties each to a lowercase key. Gson reads and writes each
 * annotated constant by its @SerializedName key. getType returns the key stored through the
 * constructor, which matches that annotation for every annotated constant, so JSON and getType
 * give the same text.
 */
package com.JaldaTor.transform905009.model.enums;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum TimerTypes {
    /**
     * The annotation key and the constructor argument are kept equal by hand; changing one without
     * the other makes Gson output and getType disagree. RTF, for example, is "rft" in both places.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("rft")
    RTF("rft"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("maxreps")
    MAX_REPS("maxreps"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("amrap")
    AM_RAP("amrap"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("step")
    STEP("step"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("step_down")
    STEP_DOWN("step_down"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("step_up")
    STEP_UP("step_up"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("tabata")
    TA_BA_TA("tabata"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("chipper")
    CHIPPER("chipper"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("emom")
    E_MOM("emom"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("count_down")
    COUNT_DOWN("count_down"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("warm_up")
    WARM_UPS("warm_up"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("accelerator")
    ACCELERATOR("accelerator"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("max_calories")
    MAX_CALORIES("max_calories"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("max_distance")
    MAX_DISTANCE("max_distance"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("max_calories_max_distance")
    MAX_CALORIES_DISTANCE("max_calories_max_distance"),

    @Expose(serialize = true, deserialize = true)
    @SerializedName("video_workout")
    VIDEO_WORKOUT("video_workout"),

    DEFAULT("default");

    /**
     * Set once in the constructor and never reassigned in this enum.
     */
    private String mType;

    TimerTypes(String type) {
        this.mType = type;
    }

    public String getType() {
        return this.mType;
    }
}
