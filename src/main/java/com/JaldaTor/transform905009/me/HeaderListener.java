/*
 * Callback contracts through which child screens ask their host to update header title, button
 * visibility and overall visibility; one variant also carries two int constants.
 */
package com.JaldaTor.transform905009.me;

public interface HeaderListener {
    void onHeaderUpdate(String title,int strId,boolean isBackVisible,boolean isVisible);

    interface MyProfileHeaderListener{
        void onHeaderUpdate(String title,int strId,boolean isSaveVisible);
    }
    interface OnBoardingListener{
         int MAX_DOT = 4;
         int TRAINING_STYLE = 2;
        void onHeaderUpdate(String title,int strId,boolean isBackVisible,boolean isVisible);
    }
    interface BadgesHeaderListener{
        void onHeaderUpdate(String title,int strId,boolean isBackVisible);
    }
}
