/*
 * Subclass reachable only through getInstance_, which builds a new dialog on every call; rebind
 * replaces only this class's own context field, not the one the dialog was created with.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;

public final class CustomProgressDialog_
    extends CustomProgressDialog {

    private Context context_;

    private CustomProgressDialog_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CustomProgressDialog_ getInstance_(Context context) {
        return new CustomProgressDialog_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
