/*
 * Callback receiving the new user name when it is saved.
 */
package com.JaldaTor.transform905009.interfaces;

public interface EditNamePopupListener {

    void onNewUserNameSave(String newUser_name);
}
