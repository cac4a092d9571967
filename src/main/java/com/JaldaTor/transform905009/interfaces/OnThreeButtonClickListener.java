/*
 * Three callbacks: an image tap with its ImageView, cancel, and apply with a name string and its
 * Dialog.
 */
package com.JaldaTor.transform905009.interfaces;

import android.app.Dialog;
import android.widget.ImageView;

public interface OnThreeButtonClickListener {

    void onImageClick(ImageView imgView);

    void onCancelPopup();

    void onApply(String fName, Dialog dialog);
}
