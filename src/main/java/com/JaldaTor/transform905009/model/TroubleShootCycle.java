/*
 * Names a troubleshoot cycle and lists its steps as movement details. The Helper resolves a cycle
 * by name from a map that Constants.Programs builds once, when the Helper class is first loaded.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TroubleShootCycle implements Serializable {

@Expose
@SerializedName("name")
private String mCycleName;

@Expose
@SerializedName("troubleshoot_steps")
private List<MovementDetail> mCycleSteps;

public String getCycleName() {
    return mCycleName;
}

public List<MovementDetail> getCycleSteps() {
    return mCycleSteps;
}

public static class Helper {
    private static HashMap<String, TroubleShootCycle> sTroubleShootCycles = Constants.Programs.getTroubleShootCycles();

    /**
     * Returns the static map itself, so changes made by callers affect all later lookups.
     */
    public static HashMap<String, TroubleShootCycle> getTroubleShootCycles() {
        return sTroubleShootCycles;
    }

    /**
     * Lowercases the name before lookup, so map keys must be lowercase to match; e.g. "Classic"
     * finds the "classic" entry. An unknown name falls back to the "classic" cycle, while a null
     * or empty name returns null.
     */
    public static TroubleShootCycle getTroubleShootCycle(String cycleName) {
        if (cycleName != null && !cycleName.isEmpty()) {
            TroubleShootCycle cycle = getTroubleShootCycles().get(cycleName.toLowerCase());
            return cycle == null ? getTroubleShootCycles().get("classic") : cycle;
        }
        return null;
    }

}
}
