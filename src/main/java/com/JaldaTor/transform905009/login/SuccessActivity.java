/*
 * Shows a success layout whose next button behaves like the back button, closing this screen to
 * return to whatever screen opened it.
 */
package com.JaldaTor.transform905009.login;

import android.content.Context;
import android.os.Bundle;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_success)
public class SuccessActivity extends BaseActivity {

    private Context mContext;

    public static void startActivity(Context context) {
        // Starts the AndroidAnnotations-generated SuccessActivity_, which must be the class used,
        // because it inflates the layout and wires the click handler.
        SuccessActivity_.intent(context).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    void init() {
        mContext = this;
    }

    @Click(R.id.b_next)
    void next() {
        // Uses the superclass back handling, bypassing any onBackPressed override in this class.
        super.onBackPressed();
    }
}
