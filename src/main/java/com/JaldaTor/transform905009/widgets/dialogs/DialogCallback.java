/*
 * Groups the callback interfaces that dialogs use to report the user's choice: Confirmation for a
 * two-way decision and ProgressUpdate for the three-way progress reminder.
 */
package com.JaldaTor.transform905009.widgets.dialogs;

/**
 * Callbacks of the app's info dialogs.
 */
public interface DialogCallback {

    /**
     * A dialog that asks the user to go ahead (permit) or not (cancel).
     */
    interface Confirmation {
        void onPermit();

        void onCancel();
    }

    /**
     * The weekly progress reminder: update progress now, be reminded later, or cancel.
     */
    interface ProgressUpdate {
        void onCancel();

        void onUpdateProgress();

        void onRemindMeLater();
    }
}
