// Stand-in for RxImagePicker (com.mlsdev.rximagepicker:library), which no registry serves here: where
// the picked image comes from.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA,
    GALLERY
}
