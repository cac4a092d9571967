/*
 * Holds one section header's text and whether that section is open; isOpened is false until
 * setOpened(true) is called, and Gson annotations are absent here.
 */
package com.JaldaTor.transform905009.model.communty_foods;

import java.io.Serializable;

public class CommuntyFoodheaderModel implements Serializable {
    String header;
    boolean isOpened;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
