/*
 * Serializable callback fired with a day name when the save button is clicked.
 */
package com.JaldaTor.transform905009.listeners;

import java.io.Serializable;

public interface SaveTheDayListener extends Serializable {

    void onSaveButtonClicked(String dayName);

}
