/*
 * Two no-argument callbacks, one for OK and one for cancel.
 */
package com.JaldaTor.transform905009.listeners;

public interface TwoButtonClick {

     void ok();

    void cancel();
}
