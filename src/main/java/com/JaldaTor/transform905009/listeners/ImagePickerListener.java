/*
 * Two no-argument callbacks, one for a camera capture and one for a gallery pick.
 */
package com.JaldaTor.transform905009.listeners;

public interface ImagePickerListener {

    void onTakenByCamera();

    void onTakenByGallery();

}
