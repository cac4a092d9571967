/*
 * Wraps MealServiceImpl: getInstance_ builds a new instance on every call, rebind replaces the
 * stored context, and init_ sets up nothing.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.content.Context;

public final class MealServiceImpl_
    extends MealServiceImpl
{

    private Context context_;

    private MealServiceImpl_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static MealServiceImpl_ getInstance_(Context context) {
        return new MealServiceImpl_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
