/*
 * Mixes push callbacks for validation errors and field updates, including a per-day field name,
 * position and value, with two boolean queries read from the implementer.
 */
package com.JaldaTor.transform905009.activites.interactor;

public interface SetCustomMacrosInterator {

    void onErrorValidation(String error);

    void onFieldsUpdate();

    void onDaysFieldsUpdate(String fieldName, int position, int val);

    boolean hasToShowMacro();

    boolean isSendResultBack();

}
