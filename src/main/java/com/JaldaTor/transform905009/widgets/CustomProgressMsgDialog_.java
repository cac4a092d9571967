/*
 * Subclass created only through getInstance_, which builds a new instance for each call; rebind
 * swaps this class's own context field, while the dialog keeps the context it was created with.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;

public final class CustomProgressMsgDialog_
    extends CustomProgressMsgDialog {

    private Context context_;

    private CustomProgressMsgDialog_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CustomProgressMsgDialog_ getInstance_(Context context) {
        return new CustomProgressMsgDialog_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
