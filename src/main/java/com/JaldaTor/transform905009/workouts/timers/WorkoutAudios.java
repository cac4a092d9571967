/*
 * Maps a trainer and a workout situation to an Android raw audio resource id. Each public method
 * switches on the trainer's id. Each of two recognised ids selects its own clip or clip pool. Any
 * other id is settled by a random coin flip between the two TrainerInfo.Helper trainers, and the
 * method then calls itself with that trainer. Clip pools are static arrays of resource ids. Most
 * pools are sampled with Utility.getRandom, while bodybuilding clips cycle by set number. Nothing
 * here reassigns the arrays after class load, so the methods can be called in any order.
 */
package com.JaldaTor.transform905009.workouts.timers;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.TrainerInfo;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.utils.Utility;

public final class WorkoutAudios {

    /**
     * Pools come in pairs: each plain array has a counterpart of the same length for the second
     * recognised id (4 tabata, 13 metcon, 5 low, 5 high and 6 bodybuilding clips), so the index
     * logic is identical in both branches.
     */
    private static int[] mTabata = new int[]{R.raw.tabata1, R.raw.tabata2, R.raw.tabata3, R.raw.tabata4};
    private static int[] mHeidiTabata = new int[]{R.raw.heiditabata1, R.raw.heiditabata2, R.raw.heiditabata3, R.raw.heiditabata4};
    private static int[] mMetcon = new int[]{R.raw.metcon1, R.raw.metcon2, R.raw.metcon3, R.raw.metcon4, R.raw.metcon5, R.raw.metcon6, R.raw.metcon7, R.raw.metcon8, R.raw.metcon9, R.raw.metcon10, R.raw.metcon11, R.raw.metcon12, R.raw.metcon13};
    private static int[] mHeidiMetcon = new int[]{R.raw.heidimetcon1, R.raw.heidimetcon2, R.raw.heidimetcon3, R.raw.heidimetcon4, R.raw.heidimetcon5, R.raw.heidimetcon6, R.raw.heidimetcon7, R.raw.heidimetcon8, R.raw.heidimetcon9, R.raw.heidimetcon10, R.raw.heidimetcon11, R.raw.heidimetcon12, R.raw.heidimetcon13};
    private static int[] mAcceleratorLow = new int[]{R.raw.acceleratorlow1, R.raw.acceleratorlow2, R.raw.acceleratorlow3, R.raw.acceleratorlow4, R.raw.acceleratorlow5};
    private static int[] mHeidiAcceleratorLow = new int[]{R.raw.heidiacceleratorlow1, R.raw.heidiacceleratorlow2, R.raw.heidiacceleratorlow3, R.raw.heidiacceleratorlow4, R.raw.heidiacceleratorlow5};
    private static int[] mAcceleratorHigh = new int[]{R.raw.acceleratorhigh1, R.raw.acceleratorhigh2, R.raw.acceleratorhigh3, R.raw.acceleratorhigh4, R.raw.acceleratorhigh5};
    private static int[] mHeidiAcceleratorHigh = new int[]{R.raw.heidiacceleratorhigh1, R.raw.heidiacceleratorhigh2, R.raw.heidiacceleratorhigh3, R.raw.heidiacceleratorhigh4, R.raw.heidiacceleratorhigh5};
    /**
     * The order matters here: getBodyBuildingAudio indexes this array by set number rather than at
     * random, so the array order is the order the clips play in.
     */
    private static int[] mBodyBuilding = new int[]{R.raw.bodybuilding_set1, R.raw.bodybuilding_set2, R.raw.bodybuilding_set3, R.raw.bodybuilding_set4, R.raw.bodybuilding_set5, R.raw.bodybuilding_set6};
    private static int[] mHeidiBodyBuilding = new int[]{R.raw.heidibodybuilding_set1, R.raw.heidibodybuilding_set2, R.raw.heidibodybuilding_set3, R.raw.heidibodybuilding_set4, R.raw.heidibodybuilding_set5, R.raw.heidibodybuilding_set6};


    /**
     * Returns the rest cue. getId() must be non-null, because a switch on a null String throws
     * NullPointerException, and a null trainerInfo fails the same way before the switch.
     */
    public static int getRestAudio(TrainerInfo trainerInfo) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return R.raw.tabatarest;
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return R.raw.heiditabatarest;
            default: {
                // For any unrecognised id, an odd random value picks the getChris() helper trainer
                // and an even value picks getHeidi(); for example 417 % 2 = 1 picks getChris().
                // The recursive call then re-enters this switch with that trainer's id.
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getRestAudio(TrainerInfo.Helper.getChris());
                else {
                    return getRestAudio(TrainerInfo.Helper.getHeidi());
                }
            }
        }
    }

    /**
     * Uses the same trainer dispatch as getRestAudio and returns the end-of-workout cue. The
     * fallback draws again on every call, so an unrecognised trainer may get a different voice's
     * clip on each call.
     */
    public static int getFinishAudio(TrainerInfo trainerInfo) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return R.raw.finish;
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return R.raw.heidifinish;
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getFinishAudio(TrainerInfo.Helper.getChris());
                else {
                    return getFinishAudio(TrainerInfo.Helper.getHeidi());
                }
            }
        }
    }

    /**
     * getStartSound chooses between the start and stop cue of one trainer and passes unchanged
     * through the fallback. A start call and a stop call for an unrecognised trainer each flip
     * their own coin, so the two cues may come from different trainers.
     */
    public static int getStartStopAudio(TrainerInfo trainerInfo, boolean getStartSound) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                if (getStartSound)
                    return R.raw.start;
                else
                    return R.raw.stop;
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                if (getStartSound)
                    return R.raw.heidistart;
                else
                    return R.raw.heidistop;
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getStartStopAudio(TrainerInfo.Helper.getChris(), getStartSound);
                else {
                    return getStartStopAudio(TrainerInfo.Helper.getHeidi(), getStartSound);
                }
            }
        }
    }

    /**
     * Only routes by trainer; the timer-type lookup and the random clip pick happen inside
     * getChrisAudio or getHeidiAudio.
     */
    public static int getWorkoutAudio(TimerTypes timerType, TrainerInfo trainerInfo) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return getChrisAudio(timerType);
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return getHeidiAudio(timerType);
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getWorkoutAudio(timerType, TrainerInfo.Helper.getChris());
                else {
                    return getWorkoutAudio(timerType, TrainerInfo.Helper.getHeidi());
                }
            }
        }
    }

    /**
     * TA_BA_TA draws from the 4-clip tabata pool, and the six metcon-style types share the 13-clip
     * pool. The upper bound passed is length - 1, the last valid index (3 for tabata, 12 for
     * metcon).
     */
    private static int getChrisAudio(TimerTypes timerType) {
        switch (timerType) {
            case TA_BA_TA: {
                int tabataAudioIndex = Utility.getRandom(0, mTabata.length - 1);
                return mTabata[tabataAudioIndex];
            }
            case CHIPPER:
            case AM_RAP:
            case E_MOM:
            case RTF:
            case STEP:
            case STEP_UP: {
                int metconAudioIndex = Utility.getRandom(0, mMetcon.length - 1);
                return mMetcon[metconAudioIndex];
            }
            // Any timer type not listed above gets the fixed tabata1 clip instead of a random one.
            // A null timerType throws NullPointerException at the enum switch.
            default:
                return R.raw.tabata1;
        }
    }

    /**
     * Mirrors getChrisAudio but uses the second trainer's pools. Unlisted timer types fall back to
     * the same tabata1 resource as getChrisAudio does.
     */
    private static int getHeidiAudio(TimerTypes timerTypes) {
        switch (timerTypes) {
            case TA_BA_TA: {
                int tabataAudioIndex = Utility.getRandom(0, mHeidiTabata.length - 1);
                return mHeidiTabata[tabataAudioIndex];
            }
            case CHIPPER:
            case AM_RAP:
            case E_MOM:
            case RTF:
            case STEP:
            case STEP_UP: {
                int metconAudioIndex = Utility.getRandom(0, mHeidiMetcon.length - 1);
                return mHeidiMetcon[metconAudioIndex];
            }
            default:
                return R.raw.tabata1;
        }
    }

    /**
     * Accelerator clips depend on the intensity level instead of the timer type. The trainer
     * dispatch and the random fallback work as in getRestAudio.
     */
    public static int getAcceleratorAudio(TrainerInfo trainerInfo, WorkoutIntensityLevel intensityLevels) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return getChrisAcceleratorAudio(intensityLevels);
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return getHeidiAcceleratorAudio(intensityLevels);
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getAcceleratorAudio(TrainerInfo.Helper.getChris(), intensityLevels);
                else {
                    return getAcceleratorAudio(TrainerInfo.Helper.getHeidi(), intensityLevels);
                }
            }
        }
    }

    /**
     * MODERATE draws from the 5-clip low pool, and HEAVY and MAX share the 5-clip high pool. Any
     * other level gets tabata1.
     */
    private static int getChrisAcceleratorAudio(WorkoutIntensityLevel intensityLevel) {
        switch (intensityLevel) {
            case MODERATE: {
                int index = Utility.getRandom(0, mAcceleratorLow.length - 1);
                return mAcceleratorLow[index];
            }

            case HEAVY:
            case MAX: {
                int index = Utility.getRandom(0, mAcceleratorHigh.length - 1);
                return mAcceleratorHigh[index];
            }
            default:
                return R.raw.tabata1;
        }
    }

    private static int getHeidiAcceleratorAudio(WorkoutIntensityLevel intensityLevel) {
        switch (intensityLevel) {
            case MODERATE: {
                int index = Utility.getRandom(0, mHeidiAcceleratorLow.length - 1);
                return mHeidiAcceleratorLow[index];
            }

            case HEAVY:
            case MAX: {
                int index = Utility.getRandom(0, mHeidiAcceleratorHigh.length - 1);
                return mHeidiAcceleratorHigh[index];
            }
            default:
                return R.raw.tabata1;
        }
    }

    /**
     * Cycles through the six set clips by set number: set 7 gives 7 % 6 = 1, the second clip, and
     * set 6 wraps to index 0. setNumber must be non-negative, because Java's % keeps the sign of
     * the dividend, so -1 % 6 = -1 is out of bounds.
     */
    public static int getBodyBuildingAudio(TrainerInfo trainerInfo, int setNumber) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef": {
                int nextIndex = setNumber % mBodyBuilding.length;
                return mBodyBuilding[nextIndex];
            }

            case "f61c5e22-0689-41ea-905f-2c47d9f486f8": {
                int nextIndex = setNumber % mHeidiBodyBuilding.length;
                return mHeidiBodyBuilding[nextIndex];
            }
            // The fallback trainer is drawn again for each set, so consecutive sets of an
            // unrecognised trainer can alternate between the two trainers' set clips.
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getBodyBuildingAudio(TrainerInfo.Helper.getChris(), setNumber);
                else {
                    return getBodyBuildingAudio(TrainerInfo.Helper.getHeidi(), setNumber);
                }
            }
        }
    }

    /**
     * The final-set cue is separate from the per-set clips that getBodyBuildingAudio cycles
     * through, and it uses the same trainer dispatch and fallback.
     */
    public static int getBodyBuildingFinalAudio(TrainerInfo trainerInfo) {
        switch (trainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return R.raw.bodybuilding_final_set;
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return R.raw.heidibodybuilding_final_set;
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getBodyBuildingFinalAudio(TrainerInfo.Helper.getChris());
                else {
                    return getBodyBuildingFinalAudio(TrainerInfo.Helper.getHeidi());
                }
            }
        }
    }

    /**
     * Returns the switchf clip of the matched trainer. Unrecognised ids go through the same
     * coin-flip recursion as the other methods.
     */
    public static int getWarmUpAudio(TrainerInfo mTrainerInfo) {
        switch (mTrainerInfo.getId()) {
            case "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef":
                return R.raw.switchf;
            case "f61c5e22-0689-41ea-905f-2c47d9f486f8":
                return R.raw.heidiswitchf;
            default: {
                boolean isChrisTrainer = Utility.getRandom(0, 999) % 2 != 0;

                if (isChrisTrainer)
                    return getWarmUpAudio(TrainerInfo.Helper.getChris());
                else {
                    return getWarmUpAudio(TrainerInfo.Helper.getHeidi());
                }
            }
        }
    }

}
