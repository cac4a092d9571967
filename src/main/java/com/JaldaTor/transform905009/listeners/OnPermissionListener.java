/*
 * Callback receiving a permission request code with the matching permission and grant-result
 * arrays.
 */
package com.JaldaTor.transform905009.listeners;

public interface OnPermissionListener {

     void onPermissionListen(int requestCode, String[] permissions, int[] grantResult);

}
