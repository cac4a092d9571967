/*
 * Contract for a tab page to report and set its visibility.
 */
package com.JaldaTor.transform905009.me;

public interface MyProfileTabListener {
    boolean isFragmentVisible();
    void setVisible(boolean isVisible);
}
