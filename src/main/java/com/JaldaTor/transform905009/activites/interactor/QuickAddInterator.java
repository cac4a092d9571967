/*
 * Single callback that delivers a quick-add validation error message as text.
 */
package com.JaldaTor.transform905009.activites.interactor;

public interface QuickAddInterator {

    void onValidationError(String error);

}
