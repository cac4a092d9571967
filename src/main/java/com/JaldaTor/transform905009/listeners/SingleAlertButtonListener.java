/*
 * Callback for the single OK button of an alert.
 */
package com.JaldaTor.transform905009.listeners;

public interface SingleAlertButtonListener {

    public void onOkClick();
}
