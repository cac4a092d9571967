/*
 * Picks the name of a workout-completion video. getCompleteVideo samples a random name from a
 * per-trainer list chosen by trainer id, and for unrecognised ids it falls back to a randomly
 * chosen TrainerInfo.Helper trainer. getDanceWorkoutCompleteVideoUrl builds a dance outro name
 * from a week number. Both return names as strings rather than resource ids.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.util.Log;

import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.utils.Utility;

public final class WorkoutVideos {

    /**
     * Each list holds 19 names, so the random index in getCompleteVideo ranges from 0 to 18.
     */
    private static String[] mComplete = new String[]{"NewOutro_Kids", "NewOutro_Chris_5", "NewOutro_Chris_4", "NewOutro_Chris_3", "NewOutro_Chris_2", "NewOutro_Chris_1",
            "13_Chris_August2017_Outro", "12_Chris_August2017_Outro", "11_Chris_August2017_Outro", "10_Chris_August2017_Outro", "9_Chris_August2017_Outro", "8_Chris_August2017_Outro", "7_Chris_August2017_Outro", "6_Chris_August2017_Outro", "5_Chris_August2017_Outro", "4_Chris_August2017_Outro", "3_Chris_August2017_Outro", "2_Chris_August2017_Outro", "1_Heidi_August2017_Outro"};
    private static String[] mHeidiComplete = new String[]{"NewOutro_Kids", "NewOutro_Heidi_5", "NewOutro_Heidi_4", "NewOutro_Heidi_3", "NewOutro_Heidi_2", "NewOutro_Heidi_1",
            "13_Heidi_August2017_Outro", "12_Heidi_August2017_Outro", "11_Heidi_August2017_Outro", "10_Heidi_August2017_Outro", "9_Heidi_August2017_Outro", "8_Heidi_August2017_Outro",
            "7_Heidi_August2017_Outro", "6_Heidi_August2017_Outro", "5_Heidi_August2017_Outro", "4_Heidi_August2017_Outro", "3_Heidi_August2017_Outro", "2_Heidi_August2017_Outro", "1_Heidi_August2017_Outro"};
    private static String[] mDanceComplete = new String[]{"DanceProgram_P1_Outro_W"};

    /**
     * Unlike the audio lookups, a null trainerInfo returns null instead of throwing, so callers
     * must handle a null name.
     */
    public static String getCompleteVideo(TrainerInfo trainerInfo) {
        if (null != trainerInfo) {

            // Logs the id at error level under the tag TRAINER_INFO_2 on every call, including
            // each recursive fallback call, so an unrecognised trainer produces two log lines.
            Log.e("TRAINER_INFO_2", "" + trainerInfo.getId());
            switch (trainerInfo.getId()) {
                case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef": {
                    int tabataAudioIndex = Utility.getRandom(0, mComplete.length - 1);
                    return mComplete[tabataAudioIndex];
                }
                case "f61c5e22-0689-41ea-905f-2c47d9f486f8": {
                    int metconAudioIndex = Utility.getRandom(0, mHeidiComplete.length - 1);
                    return mHeidiComplete[metconAudioIndex];
                }
                default: {
                    // An odd random value recurses with the getChris() helper trainer and an even
                    // value with the getHeidi() one.
                    boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;
                    if (isChrisTrainer)
                        return getCompleteVideo(TrainerInfo.Helper.getChris());
                    else {
                        return getCompleteVideo(TrainerInfo.Helper.getHeidi());
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Appends the week number to the single dance prefix, so week 3 gives
     * "DanceProgram_P1_Outro_W3". There is no range check, so week -1 gives
     * "DanceProgram_P1_Outro_W-1".
     */
    public static String getDanceWorkoutCompleteVideoUrl(int weekNumber) {
        return mDanceComplete[0] + weekNumber;
    }
}
