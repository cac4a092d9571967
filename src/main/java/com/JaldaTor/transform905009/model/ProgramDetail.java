/*
 * Describes one training program category as Gson reads it from JSON, with separate level lists
 * for men and women plus display text and image fields. Equality and hashing use only the category
 * type. getSelectedProgramLevels turns a category, a gender and a wantToLevel value into a list of
 * levels; the four-argument form also stamps each level with a background image id from a
 * TypedArray, which getSelectedImageResources can supply. Categories beyond the five fixed ones
 * are resolved through Constants.Programs.getNewProgramData, and each such lookup stores that
 * result in the static ProgramTypes.Helper.sNewProgramTypeList.
 */
package com.JaldaTor.transform905009.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills the fields from the JSON keys given in SerializedName; the Expose marks only take
 * effect when the Gson instance is built to exclude unmarked fields.
 */
public class ProgramDetail implements Serializable {
    @Expose
    @SerializedName("title")
    private String mTitle;

    /**
     * Identifies the category: fixed branches below handle 0 to 4, and any other value is looked
     * up in the new program data. This field alone decides equals and hashCode.
     */
    @SerializedName("category_type")
    @Expose
    private int mCategoryType;

    @Expose
    @SerializedName("values")
    private List<String> mValues;

    @Expose
    @SerializedName("description")
    private String mDescription;

    /**
     * Read from the JSON key "program". Male users get it, and so do all users in categories 2 and
     * 3 and in new-data categories.
     */
    @Expose
    @SerializedName("program")
    private List<SubProgram> mMenProgramList;

    /**
     * Read from "woman_program"; only used for female users in categories 0, 1 and 4.
     */
    @Expose
    @SerializedName("woman_program")
    private List<SubProgram> mWomanProgramList;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("back_image")
    private String backImage;

    @Expose
    @SerializedName("type")
    private String name;

    @Expose
    @SerializedName("type_to_show")
    private String typeShow;

    @SerializedName("accelerator")
    @Expose
    private int accelerator_on_off;

    public int getAccelerator_on_off() {
        return accelerator_on_off;
    }

    public void setAccelerator_on_off(int accelerator_on_off) {
        this.accelerator_on_off = accelerator_on_off;
    }

    public String getTypeShow() {
        return typeShow;
    }

    public void setTypeShow(String typeShow) {
        this.typeShow = typeShow;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public ProgramDetail() {

    }

    public ProgramDetail(int categoryType) {
        mCategoryType = categoryType;
    }

    public List<String> getValues() {
        return mValues;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * Private twin of getmMenProgramList that the selection methods use; both return the same list
     * object.
     */
    private List<SubProgram> getMenProgramList() {
        return mMenProgramList;
    }

    public void setmMenProgramList(List<SubProgram> mMenProgramList) {
        this.mMenProgramList = mMenProgramList;
    }

    public List<SubProgram> getmMenProgramList() {
        return mMenProgramList;
    }

    public void setmWomanProgramList(List<SubProgram> mWomanProgramList) {
        this.mWomanProgramList = mWomanProgramList;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    private List<SubProgram> getWomanProgramList() {
        return mWomanProgramList;
    }

    public List<SubProgram> getmWomanProgramList() {
        return mWomanProgramList;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    public void setCategoryType(int programType) {
        mCategoryType = programType;
    }

    /**
     * Two details are equal when their category types match, whatever their titles or lists hold,
     * so a set keeps only one detail per category.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ProgramDetail)) {
            return false;
        }

        ProgramDetail programDetail = (ProgramDetail) o;

        return this.getCategoryType() == programDetail.getCategoryType();
    }


    /**
     * Returns the category type itself, which keeps equal objects at equal hash codes.
     */
    @Override
    public int hashCode() {
        return mCategoryType;
    }

    /**
     * Returns null when the category's list is absent, and never assigns images. Only category 0
     * builds a new list. Categories 1 and 4 return the stored gender list itself, so changes the
     * caller makes to it change this object.
     */
    public List<SubProgram> getSelectedProgramLevels(int category, int wantToLevel, boolean isMaleGender) {
        Log.e("SELECTED_GOAL_2", category + ", " + wantToLevel + ", " + isMaleGender);

        List<SubProgram> subPrograms = null;
        switch (category) {
            case 0: {
                List<SubProgram> levelList;
                if (isMaleGender) {
                    levelList = getMenProgramList();
                } else {
                    levelList = getWomanProgramList();
                }
                if (levelList != null) {
                    subPrograms = new ArrayList<>();
                    // wantToLevel 1 keeps only the last level; for example, of four levels only
                    // index 3 is kept, and the list must then not be empty. Any other value copies
                    // all levels in order.
                    if (1 == wantToLevel) {
                        subPrograms.add(levelList.get(levelList.size() - 1));

                    } else {
                        subPrograms.addAll(levelList);

                    }
                }
                break;
            }
            case 1:
            case 4:
                if (isMaleGender) {
                    subPrograms = getMenProgramList();
                } else {
                    subPrograms = getWomanProgramList();
                }
                break;

            // Categories 2 and 3 ignore gender and always use the male list.
            case 2:
            case 3:
                subPrograms = getMenProgramList();
                break;

            default:
                // Reloads the new program data into the static list that ProgramTypes.Helper also
                // reads. The loop does not stop at a match, so the last entry with this category
                // wins, and no match leaves the result null.
                ProgramTypes.Helper.sNewProgramTypeList = Constants.Programs.getNewProgramData();
                if (ProgramTypes.Helper.sNewProgramTypeList != null && ProgramTypes.Helper.sNewProgramTypeList.size() > 0) {
                    for (int i = 0; i < ProgramTypes.Helper.sNewProgramTypeList.size(); i++) {
                        if (category == ProgramTypes.Helper.sNewProgramTypeList.get(i).getCategoryType()) {
                            subPrograms = ProgramTypes.Helper.sNewProgramTypeList.get(i).getMenProgramList();
                        }
                    }
                }
                break;
        }
        return subPrograms;
    }

    /**
     * Chooses the list as the three-argument form does, but sets each chosen level's background
     * image id on the stored SubProgram objects. When no list is found it throws instead of
     * returning null.
     */
    public List<SubProgram> getSelectedProgramLevels(int category, int wantToLevel, boolean isMaleGender, TypedArray imgArr) {
        Log.e("PROGRAM_TYPE", category + ", " + wantToLevel);
        List<SubProgram> subPrograms = null;
        switch (category) {
            case 0: {
                List<SubProgram> levelList;
                if (isMaleGender) {
                    levelList = getMenProgramList();
                } else {
                    levelList = getWomanProgramList();
                }
                if (levelList != null) {
                    subPrograms = new ArrayList<>();
                    // imgArr is used here without a null check. For men the third-from-last level
                    // gets the third-from-last image; for example, with 5 levels and 5 images both
                    // indexes are 2. For women the last level gets the last image. The male path
                    // needs at least three levels.
                    if (1 == wantToLevel) {
                        if (isMaleGender) {
                            SubProgram subProgram = levelList.get(levelList.size() - 3);
                            subProgram.setBgImageRes(imgArr.getResourceId(imgArr.length() - 3, -1));
                            subPrograms.add(subProgram);
                        } else {
                            SubProgram subProgram = levelList.get(levelList.size() - 1);
                            subProgram.setBgImageRes(imgArr.getResourceId(imgArr.length() - 1, -1));
                            subPrograms.add(subProgram);
                        }
                    } else {
                        // Level i gets image i; when imgArr is null, the levels keep whatever
                        // image they already had.
                        for (int i = 0; i < levelList.size(); i++) {
                            SubProgram subProgram = levelList.get(i);
                            if (imgArr != null) {
                                subProgram.setBgImageRes(imgArr.getResourceId(i, -1));
                            }
                            subPrograms.add(subProgram);
                        }
                    }
                }
                break;
            }
            case 1:
            case 4:
                if (isMaleGender) {
                    subPrograms = getMenProgramList();
                } else {
                    subPrograms = getWomanProgramList();
                }
                break;
            case 2:
            case 3:
                subPrograms = getMenProgramList();
            break;
            default:
                ProgramTypes.Helper.sNewProgramTypeList = Constants.Programs.getNewProgramData();
                if (ProgramTypes.Helper.sNewProgramTypeList != null && ProgramTypes.Helper.sNewProgramTypeList.size() > 0) {
                    for (int i = 0; i < ProgramTypes.Helper.sNewProgramTypeList.size(); i++) {
                        if (category == ProgramTypes.Helper.sNewProgramTypeList.get(i).getCategoryType()) {
                            subPrograms = ProgramTypes.Helper.sNewProgramTypeList.get(i).getMenProgramList();
                        }
                    }
                }
                break;
        }
        // Outside category 0, images are set only when the counts match exactly; for example, 4
        // levels and 3 images leave all four levels unchanged.
        if (category != 0 && subPrograms != null && imgArr != null && subPrograms.size() == imgArr.length()) {
            for (int i = 0; i < subPrograms.size(); i++) {
                subPrograms.get(i).setBgImageRes(imgArr.getResourceId(i, -1));
            }
        }
        if (subPrograms == null) {
            // Reached when the list for the category is missing or no new-data entry matched.
            throw new RuntimeException("Training style is not exists");
        }
        return subPrograms;
    }

    /**
     * Picks a background image array by category and gender. Categories 0 and 2 have separate
     * arrays for newly signed-up users, categories 1, 3 and 4 use the same arrays either way, and
     * any other category falls to one fixed array. The TypedArray comes from the application
     * context, and the caller should recycle it after use.
     */
    public TypedArray getSelectedImageResources(int category, boolean isMale) {
        int id = 0;
        Context mContext = TransformApp.getAppContext();
        // The flag counts as false when it was never stored.
        boolean isNewUser = PreferenceConnector.readBoolean("USER_NEW_SIGN_UP", false, mContext);

        if (isNewUser) {
            if (category == 0) {
                id = isMale ? R.array.at_home_male_program_levels_bg_arr_sign_up : R.array.at_home_female_program_levels_bg_arr_sign_up;
            } else if (category == 1) {
                id = isMale ? R.array.physique_male_program_levels_bg_arr : R.array.physique_female_program_levels_bg_arr;
            } else if (category == 2) {
                id = isMale ? R.array.cross_training_male_program_levels_bg_arr_sign_up : R.array.cross_training_female_program_levels_bg_arr_sign_up;
            }else if (category == 3) {
                id = R.array.dance_training_program_levels_bg_arr;
            } else if (category == 4) {
                id = !isMale ? R.array.yoga_female_program_levels_bg_arr : R.array.yoga_male_program_levels_bg_arr;
            } else {
                id = R.array.ten_mintues_female_program_levels_bg_arr;

            }
        } else {
            if (category == 0) {
                id = isMale ? R.array.at_home_male_program_levels_bg_arr : R.array.at_home_female_program_levels_bg_arr;
            } else if (category == 1) {
                id = isMale ? R.array.physique_male_program_levels_bg_arr : R.array.physique_female_program_levels_bg_arr;
            } else if (category == 2) {
                id = isMale ? R.array.cross_training_male_program_levels_bg_arr : R.array.cross_training_female_program_levels_bg_arr;
            }else if (category == 3) {
                id = R.array.dance_training_program_levels_bg_arr;
            } else if (category == 4) {
                id = !isMale ? R.array.yoga_female_program_levels_bg_arr : R.array.yoga_male_program_levels_bg_arr;
            } else {
                id = R.array.ten_mintues_female_program_levels_bg_arr;
            }
        }
        return mContext.getResources().obtainTypedArray(id);
    }
}
