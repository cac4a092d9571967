/*
 * Positive and negative click callbacks; extending Serializable lets implementations go wherever a
 * Serializable is required.
 */
package com.JaldaTor.transform905009.listeners;

import java.io.Serializable;

public interface ConformationDialogListener extends Serializable{

    public void onPositiveClicked();

    public void onNegativeClicked();
}
