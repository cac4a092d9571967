/*
 * Holds the five fixed program categories that Gson reads from the keys weightloss, physique,
 * crosstraining, dancetraining and yogatraining. Their getters are private, so only the static
 * Helper exposes them. Helper's static fields are set when it first loads, from Constants.Programs
 * data and the application context. Each lookup re-reads the new program data into the public
 * sNewProgramTypeList, which ProgramDetail also rewrites, and data found there takes priority over
 * the fixed five.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProgramTypes {

    @SerializedName("weightloss")
    @Expose
    private ProgramDetail mWeightLoss;

    @SerializedName("physique")
    @Expose
    private ProgramDetail mPhysique;

    @SerializedName("crosstraining")
    @Expose
    private ProgramDetail mCrossTraining;

    @SerializedName("dancetraining")
    @Expose
    private ProgramDetail mDanceTraining;

    @SerializedName("yogatraining")
    @Expose
    private ProgramDetail mYogaTraining;
    private ProgramDetail AddProgramDetail;



    public ProgramDetail getAddProgramDetail() {
        return AddProgramDetail;
    }

    public void setAddProgramDetail(ProgramDetail addProgramDetail) {
        AddProgramDetail = addProgramDetail;
    }


    private ProgramDetail getWeightLoss() {
        return mWeightLoss;
    }

    private ProgramDetail getPhysique() {
        return mPhysique;
    }

    private ProgramDetail getCrossTraining() {
        return mCrossTraining;
    }

    private ProgramDetail getDanceTraining() {
        return mDanceTraining;

    }

    private ProgramDetail getYogaTraining() {
        return mYogaTraining;
    }



    public static class Helper {

        /**
         * Loaded once when Helper is first used; getProgramTypes and the fallbacks in
         * getSelectedProgramDetail dereference it, so it must not be null.
         */
        private static ProgramTypes sProgramTypes = Constants.Programs.getProgramData();

        /**
         * One shared list that getProgramTypes clears and refills on every call, so a list
         * returned earlier changes with the next call.
         */
        private static List<ProgramDetail> sProgramTypeList = new ArrayList<>();

        /**
         * Public and reassigned on lookups here and in ProgramDetail, so it holds whatever the
         * most recent read returned.
         */
        public static List<ProgramDetail> sNewProgramTypeList = Constants.Programs.getNewProgramData();

        /**
         * Captured when Helper loads, so the application context must exist by then.
         */
        private static Context context = TransformApp.getAppContext();

        /**
         * Fills the five fixed details in category order 0 to 4, then replaces them all with the
         * new data if it has any entries. For example, new data with 7 entries returns those 7 and
         * none of the fixed five. Null or empty new data returns the fixed five, whose indexes
         * match their category numbers.
         */
        public static List<ProgramDetail> getProgramTypes() {
            sProgramTypeList.clear();
            sProgramTypeList.add(sProgramTypes.getWeightLoss());
            sProgramTypeList.add(sProgramTypes.getPhysique());
            sProgramTypeList.add(sProgramTypes.getCrossTraining());
            sProgramTypeList.add(sProgramTypes.getDanceTraining());
            sProgramTypeList.add(sProgramTypes.getYogaTraining());
            sNewProgramTypeList = Constants.Programs.getNewProgramData();
            if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                sProgramTypeList.clear();
                for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                    sProgramTypeList.add(sNewProgramTypeList.get(i));
                }
            }else {
                if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                    sProgramTypeList.clear();
                    for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                        sProgramTypeList.add(sNewProgramTypeList.get(i));
                    }
                }
            }
            return sProgramTypeList;
        }

        /**
         * Categories 0 to 4 first look in the new data and fall back to the matching fixed detail.
         * Any other category is found only in the new data and yields null if absent. The result
         * passes through Utility.deepClone, so the caller gets the copy it returns rather than the
         * cached instance.
         */
        public static ProgramDetail getSelectedProgramDetail(int category) {
            ProgramDetail selectedProgramDetail = null;
            switch (category) {
                case 0:
                    selectedProgramDetail = getUpdateProgramData(category);
                    if (selectedProgramDetail == null) {
                        selectedProgramDetail = sProgramTypes.getWeightLoss();
                    }
                    break;
                case 1:
                    selectedProgramDetail = getUpdateProgramData(category);
                    if (selectedProgramDetail == null) {
                        selectedProgramDetail = sProgramTypes.getPhysique();
                    }
                    break;
                case 2:
                    selectedProgramDetail = getUpdateProgramData(category);
                    if (selectedProgramDetail == null) {
                        selectedProgramDetail = sProgramTypes.getCrossTraining();
                    }
                    break;
                case 3:
                    selectedProgramDetail = getUpdateProgramData(category);
                    if (selectedProgramDetail == null) {
                        selectedProgramDetail = sProgramTypes.getDanceTraining();
                    }
                    break;
                case 4:
                    selectedProgramDetail = getUpdateProgramData(category);
                    if (selectedProgramDetail == null) {
                        selectedProgramDetail = sProgramTypes.getYogaTraining();
                    }
                    break;
                default:
                    sNewProgramTypeList = Constants.Programs.getNewProgramData();
                    if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                        for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                            if(category == sNewProgramTypeList.get(i).getCategoryType()) {
                                selectedProgramDetail = sNewProgramTypeList.get(i);
                            }
                        }
                    } else {
                        sNewProgramTypeList = Constants.Programs.getNewProgramData();
                        if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                            for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                                if(category == sNewProgramTypeList.get(i).getCategoryType()) {
                                    selectedProgramDetail = sNewProgramTypeList.get(i);
                                }
                            }
                        }
                    }
                    break;
            }
            // Deep cloning of program types object
            return (ProgramDetail) Utility.deepClone(selectedProgramDetail);
        }

        /**
         * Uses the application context captured at load; the caller should recycle the returned
         * TypedArray after use.
         */
        public static TypedArray getSelectedImageResources(boolean isMaleGender) {
            int resId = 0;
            resId = isMaleGender ? R.array.program_category_type_male_bg_arr : R.array.program_category_type_female_bg_arr;
            return context.getResources().obtainTypedArray(resId);
        }

        /**
         * Returns exactly the same arrays as getSelectedImageResources.
         */
        public static TypedArray getSelectedImageResourcesHeidi(boolean isMaleGender) {
            int resId = 0;
            resId = isMaleGender ? R.array.program_category_type_male_bg_arr : R.array.program_category_type_female_bg_arr;
            return context.getResources().obtainTypedArray(resId);
        }
        /**
         * Uses the same male array as the two methods above, but a different female array.
         */
        public static TypedArray getSelectedImageResourcesRemoveHeidiImage(boolean isMaleGender) {
            int resId = 0;
            resId = isMaleGender ? R.array.program_category_type_male_bg_arr : R.array.program_category_type_female_bg_arr_heidi;
            return context.getResources().obtainTypedArray(resId);
        }

        /**
         * Reloads the new data into the shared list and returns the last entry whose category
         * matches. It returns null when the data is null, empty or holds no match.
         */
        public static ProgramDetail getUpdateProgramData(int category) {
            ProgramDetail selectedProgramDetail = null;
                sNewProgramTypeList = Constants.Programs.getNewProgramData();
                if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                    for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                        if(category == sNewProgramTypeList.get(i).getCategoryType()) {
                            selectedProgramDetail = sNewProgramTypeList.get(i);
                        }
                    }
                } else {
                    sNewProgramTypeList = Constants.Programs.getNewProgramData();
                    if (sNewProgramTypeList != null && sNewProgramTypeList.size() > 0) {
                        for (int i = 0; i < sNewProgramTypeList.size(); i++) {
                            if(category == sNewProgramTypeList.get(i).getCategoryType()) {
                                selectedProgramDetail = sNewProgramTypeList.get(i);
                            }
                        }
                    }
                }
                return selectedProgramDetail;
        }
    }
}
