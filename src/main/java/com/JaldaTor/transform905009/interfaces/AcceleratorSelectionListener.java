/*
 * Two no-argument callbacks, one for each accelerator choice: custom or dance.
 */
package com.JaldaTor.transform905009.interfaces;

public interface AcceleratorSelectionListener {

    void onCustomAcceleratorSelection();
    void onDanceAcceleratorSelection();


}
