/*
 * Callback passing the ImageView that was clicked.
 */
package com.JaldaTor.transform905009.interfaces;

import android.widget.ImageView;

public interface OnImageClick {

    void onImageClick(ImageView view);
}
