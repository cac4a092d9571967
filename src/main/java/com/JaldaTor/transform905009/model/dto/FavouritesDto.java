/*
 * Keeps favourite lessons as titles sent under "lessons" with the user id as "udid", mapping to
 * Lesson objects by title: setFavourites and checkForLesson read lessons' flags in,
 * getFavouriteEnabledList writes them back.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.Lesson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class FavouritesDto implements Serializable {
    @SerializedName("lessons")
    @Expose
    private List<String> mFavourites;

    @SerializedName("udid")
    @Expose
    private String mUserId;

    public List<String> getFavourites() {
        // Creates and stores an empty list on first use, so the result is never null and additions
        // persist.
        return mFavourites = mFavourites == null ? new ArrayList<>() : mFavourites;
    }

    public void setUserId(String id) {
        mUserId = id;
    }

    public void checkForLesson(Lesson lesson) {
        // Adding does not check for an existing title, so flagging a lesson twice stores it twice
        // and remove drops only one copy.
        if (lesson.isFavourite()) {
            getFavourites().add(lesson.getTitle());
        } else {
            getFavourites().remove(lesson.getTitle());

        }
    }

    public void setFavourites(List<Lesson> favourites) {
        if (favourites == null) {
            mFavourites = new ArrayList<>();
            return;
        }

        getFavourites().clear();
        for (Lesson lesson : favourites) {
            if (lesson.isFavourite()) {
                getFavourites().add(lesson.getTitle());
            }
        }
    }

    public List<Lesson> getFavouriteEnabledList(List<Lesson> lessons) {
        // Updates the given lessons in place and returns the same list; a title missing from the
        // favourites clears that lesson's flag.
        for (int i = 0; i < lessons.size(); i++) {
            if (getFavourites().contains(lessons.get(i).getTitle())) {
                lessons.get(i).setFavourite(true);
            } else {
                lessons.get(i).setFavourite(false);
            }
        }
        return lessons;
    }
}
