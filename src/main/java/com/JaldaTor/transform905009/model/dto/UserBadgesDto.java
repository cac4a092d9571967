/*
 * Represents a badge the user earned, extending the timestamped journal entry: badge_id is read
 * and written, while user, entry id, program id, week and badge URL are only sent, not read back
 * from JSON. Identity rests on the entry id, built from program id, badge type value and a number,
 * and compare orders badges by badge id.
 */
package com.JaldaTor.transform905009.model.dto;

import com.JaldaTor.transform905009.model.Badges;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class UserBadgesDto extends JournalEntriesDto implements Serializable {
    @SerializedName("badge_id")
    @Expose
    private int mId;

    @SerializedName("user_id")
    @Expose(deserialize = false)
    private String mUserId;


    @SerializedName("udid")
    @Expose(deserialize = false)
    private String mEntryId;

    @SerializedName("program_udid")
    @Expose(deserialize = false)
    private String mProgramUdid;

    @SerializedName("active_week")
    @Expose(deserialize = false)
    private int mWeek;

    @SerializedName("badge")
    @Expose(deserialize = false)
    private String mBadgeUrl;

    public UserBadgesDto(int id, String badge, String userId, String programUdid, int week) {
        mId = id;
        mUserId = userId;
        mProgramUdid = programUdid;
        mWeek = week;
        mBadgeUrl = badge;
    }

    public UserBadgesDto() {

    }

    public void setEntryId(Badges.Helper.BadgeTypes id, int idValue) {
        // Plain string concatenation, e.g. program id "p", a type value v and 4 give "p" then v
        // then "4"; a null program id becomes the text "null".
        mEntryId = mProgramUdid + id.getValue() + idValue;
    }

    /**
     * Same form as setEntryId with the badge's own type value, so the ids of different badges
     * differ.
     */
    public void setDeepThinkerEntryId(int idValue) {
        mEntryId = mProgramUdid + Badges.Helper.BadgeTypes.DEEP_THINKER.getValue() + idValue;
    }

    public void setHardWorkerEntryId(int idValue) {
        mEntryId = mProgramUdid + Badges.Helper.BadgeTypes.HARD_WORKER.getValue() + idValue;
    }


    public int getId() {
        return mId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UserBadgesDto that = (UserBadgesDto) o;
        // Two badges are equal exactly when their entry ids match, including both null, whatever
        // their badge id or week; hashCode uses the same field so sets and maps agree.
        return Objects.equals(mEntryId, that.mEntryId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mEntryId);
    }


    public int compare(Object other) {
        if (this == other) {
            return 0;
        }
        // Anything not a UserBadgesDto, null included, returns 1; otherwise the result is the
        // badge id difference, e.g. ids 7 and 3 give 4.
        if (!(other instanceof UserBadgesDto)) return 1;

        UserBadgesDto o = (UserBadgesDto) other;
        return getId() - o.getId();
    }
}
