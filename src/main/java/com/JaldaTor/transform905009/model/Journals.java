/*
 * Represents one journal entry built on JournalEntriesDto and mapped from JSON: its content, share
 * flag, image name and ids. The inherited checkForNULL and replaceWithNULL helpers are applied to
 * the image name. The two-argument constructor stamps a new entry id from the program id and the
 * current time. The no-argument constructor leaves every id null, for data filled in later.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.model.dto.JournalEntriesDto;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Journals extends JournalEntriesDto implements Serializable {

    @SerializedName("udid")
    @Expose
    private String mJournalId;

    @SerializedName("program_id")
    @Expose
    private String mProgramId;

    @SerializedName("user_id")
    @Expose
    private String mUserId;

    @SerializedName("content")
    @Expose
    private String mContent;

    @SerializedName("is_fb_share")
    @Expose
    private int isShareToFb;

    /**
     * Starts as the four-letter text "null", not a null reference.
     */
    @SerializedName("img_name")
    @Expose
    private String mImageName="null";

    /**
     * Has no serialized name and stays at -1 until setIndex assigns a value.
     */
    int index = -1;

    public Journals() {
    }

    public Journals(String userId, String programId) {
        this.mUserId = userId;
        this.mProgramId = programId;
        setJournalId();
    }

    public String getJournalId() {
        return mJournalId;
    }

    private void setJournalId() {
        // The id is the program id, an underscore, and then the current time as yyyyMMdd_HHmmss;
        // e.g. program "p7" gives "p7_" followed by that stamp. A null program id throws here, and
        // two entries made in the same second get the same id.
        this.mJournalId = new StringBuilder(mProgramId).append("_")
                .append(DateHelper.getCurrentDate("yyyyMMdd_HHmmss")).toString();
    }

    public int getIsShareToFb() {
        return isShareToFb;
    }

    public void setIsShareToFb(int isShareToFb) {
        this.isShareToFb = isShareToFb;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    private String getImageName() {
        return checkForNULL(mImageName);
    }

    public String getImageUrl() {

        // Gives null when getImageName yields null, and otherwise the URL built from the stored
        // image name.
        return getImageName() == null ?
                null : ServerUrls.Aws.getJournalsImageUrl(mImageName);

    }

    public void setImageName(String imageName) {
        this.mImageName = replaceWithNULL(imageName);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
