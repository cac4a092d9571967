/*
 * Lets the user pick a date of birth with three horizontal pickers, then either returns it to the
 * caller or stores it on a UserData and continues onboarding. onViewInjected fills the year, month
 * and day lists, preselects from mDob, and attaches listeners that copy the picker positions into
 * the mSelected fields. Month and year changes then rebuild the day list to fit that month's
 * length. done reads the pickers again and rejects ages under MAX_AGE_LIMIT with a dialog.
 * Otherwise it uses result mode when there is no mUserData, and the sign-up flow when there is
 * one.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.HorizontalPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ChooseDobActivity extends BaseActivity implements HeaderListener.OnBoardingListener {

    /**
     * Request code passed to startForResult by the dob-only newInstance.
     */
    public static final int RC_DOB = 109;
    private static final String TAG = "DobSelectionActivity";
    public static final int DEFAULT_YEAR = 1990;
    /**
     * Minimum age that done accepts; it also sets the fallback year, currentYear - MAX_AGE_LIMIT,
     * used when a given dob cannot be parsed.
     */
    public static final int MAX_AGE_LIMIT = 12;
    HorizontalPicker dayPicker;
    HorizontalPicker monthPicker;
    HorizontalPicker yearPicker;
    CustomDotView mDotView;
    CharSequence[] months = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * Overwritten with the calendar year in onCreate, which runs before the pickers are filled.
     */
    private int currentYear = 2018;
    ImageView homeLogoIV;
    String mDob;
    UserData mUserData;
    private Context mContext;
    /**
     * Zero-based month index as the month picker reports it, so 0 is January; mSelectedDay is a
     * day of the month and mSelectedYear a calendar year, both parsed from the picker lists.
     */
    private int mSelectedMonth = 0;
    private int mSelectedDay = 1;
    private int mSelectedYear = 0;

    /**
     * String lists backing the year and day pickers; a picker index maps to a value through these
     * lists, so each must be rebuilt together with its setValues call.
     */
    private List<String> yearsList, daysList;

    public ChooseDobActivity() {
    }

    /**
     * Starts the screen in result mode with RC_DOB; with a fragment the result goes to that
     * fragment, otherwise to the context when it is an Activity.
     */
    public static void newInstance(Context context, Fragment fragment, String dob) {
        if (fragment != null)
            ChooseDobActivity_.intent(fragment).mDob(dob).startForResult(RC_DOB);
        else ChooseDobActivity_.intent(context).mDob(dob).startForResult(RC_DOB);
    }

    /**
     * Starts the screen in the sign-up flow without a result; the user object carries the data
     * collected so far, and done moves on to a height screen.
     */
    public static void newInstance(Context context, UserData user) {
        ChooseDobActivity_.intent(context).mUserData(user).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ChooseDobActivity.this;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        TransformApp.getInstance().sendEvent(this, "Age_Screen");

    }

    void onViewInjected() {
        setUserGymLogo(homeLogoIV);
        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else {
            mDotView.createView(4, 1);
        }

        // The lists must exist before setSelectedDate, which looks values up in yearsList and
        // daysList. On this first call the mSelected fields still hold their initial values, and
        // month 0 is January, so the day list has 31 entries.
        updateDayPicker();
        updateMonthPicker();
        updateYearPicker();
        setSelectedDate(mDob);

        // Listeners are attached only after the initial selection; a day change just re-reads the
        // pickers.
        dayPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                getSelectedDate();
            }
        });

        monthPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                // Reads first so that updateDayPicker sees the new month and year; for example,
                // moving to month 1 in a non-leap year shrinks the day list to 28 entries.
                getSelectedDate();
                updateDayPicker();
            }
        });

        yearPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                getSelectedDate();
                updateDayPicker();
            }
        });
    }

    /*
    * Selects the pickers from a dob in yyyy-MM-dd format; without a dob only DEFAULT_YEAR is selected
    * */
    private void setSelectedDate(String dob) {
        // With no dob only the year is preselected; month and day stay at whatever the pickers
        // show.
        if (dob == null || dob.isEmpty()) {
            yearPicker.setSelectedItem(itemIndex(yearsList, String.valueOf(DEFAULT_YEAR)));
        } else {
            try {
                // parse dob
                String[] dobParts = dob.split("-");
                // Month and day are parsed as integers, so a part "07" becomes 7 and selects month
                // index 6, and "09" becomes 9, which matches the list entry "9" at index 8.
                int month = Integer.parseInt(dobParts[1]);
                int day = Integer.parseInt(dobParts[2]);
                // The year part is matched as text, so it must appear exactly in yearsList;
                // otherwise itemIndex returns 0, the oldest year.
                yearPicker.setSelectedItem(itemIndex(yearsList, dobParts[0]));
                monthPicker.setSelectedItem(month - 1);
                dayPicker.setSelectedItem(itemIndex(daysList, String.valueOf(day)));
            } catch (NullPointerException | NumberFormatException e) {
                AppLogger.Logger.error(TAG, e.getMessage(), e);
                // Month and day are parsed before any picker is set, so a non-numeric part leaves
                // the pickers untouched and only this fallback year is chosen.
                yearPicker.setSelectedItem(itemIndex(yearsList, String.valueOf(currentYear - MAX_AGE_LIMIT)));
            }
        }
    }

    /**
     * Returns the index of an exact match, or 0 when the string is absent. indexOf gives -1 and
     * list.get(-1) throws, which is caught as IndexOutOfBoundsException.
     */
    private int itemIndex(List<String> list, String string) {
        try {
            int index = list.indexOf(string);
            if (list.get(index).equalsIgnoreCase(string)) return index;
        } catch (IndexOutOfBoundsException e) {
            AppLogger.Logger.error(TAG, e.getMessage(), e);
        }

        return 0;
    }

    /*
    * Reads the selected date from the pickers
    * */

    private void getSelectedDate() {
        // Each picker index is looked up in its backing list, so the lists must match what the
        // pickers display.
        mSelectedDay = Integer.parseInt(daysList.get(dayPicker.getSelectedItem()));
        mSelectedMonth = monthPicker.getSelectedItem();
        mSelectedYear = Integer.parseInt(yearsList.get(yearPicker.getSelectedItem()));
    }

    /*
    * Methods to update Picker
    * */
    private void updateYearPicker() {
        // getData takes a start and a count, so this gives currentYear - 100 through currentYear -
        // 1. Index 0 is the oldest year, and the current year is not offered.
        int min = currentYear - 100; // years list covers the last 100 years
        int max = 100;
        yearsList = getData(min, max);
        yearPicker.setValues(convertToCS(yearsList));
    }

    private void updateMonthPicker() {
        monthPicker.setValues(months);
    }

    private void updateDayPicker() {
        // GregorianCalendar takes a zero-based month, matching mSelectedMonth; the first of the
        // month is enough to ask for that month's length.
        Calendar cal = new GregorianCalendar(mSelectedYear, mSelectedMonth, 1);
        // getActualMaximum yields 28 to 31, so this keeps that length; for example, month 1 of a
        // leap year gives 29 and a daysList of "1" to "29".
        int max = (cal.getActualMaximum(Calendar.DATE) >= 31) ? 31 : cal.getActualMaximum(Calendar.DATE);
        daysList = getData(1, max);
        dayPicker.setValues(convertToCS(daysList));
        // The picker index is zero-based, so max - 1 is the last day. The post runs after
        // layout so the scroll range is known and the picker can show the end of the list.
        if (mSelectedDay > max) {
            // For example, with day 31 chosen and then a 30-day month selected, index 29, which is
            // day 30, is selected.
            dayPicker.setSelectedItem(max - 1);
            dayPicker.post(new Runnable() {
                @Override
                public void run() {
                    dayPicker.scrollTo(dayPicker.getScrollRange(), 0);
                }
            });
        }
    }

    private boolean isFeb(int month) {
        return month == 1;
    }

    private CharSequence[] convertToCS(List<String> list) {
        return list.toArray(new CharSequence[list.size()]);
    }

    /**
     * max is a count, not an upper bound: getData(1, 28) returns "1" to "28", and a count of zero
     * or less gives an empty list.
     */
    public List<String> getData(int min, int max) {
        int end = min + max;
        List<String> list = new ArrayList<>();
        for (int i = min; i < end; i++) {
            list.add(String.valueOf(i));
        }

        return list;
    }


    void done() {
        // Reads the pickers afresh so the result matches what is on screen even if no listener
        // fired.
        getSelectedDate();

        // The month is shifted to one-based for the dob string.
        String dateOfBirth = DateHelper.getDob(mSelectedYear, mSelectedMonth + 1, mSelectedDay);
        int age = DateHelper.getAge(mSelectedYear, mSelectedMonth, mSelectedDay);

        // If the user is too young, a dialog is shown and the screen stays open with no result
        // set; the OK handler does nothing.
        if (age < MAX_AGE_LIMIT) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.notification), getString(R.string.info_select_dob_message), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }

        // No user object means result mode: the global flag is raised and the dob goes back to the
        // caller.
        if (mUserData == null) {
            Constants.UPDATE_BIRTHDAY = true;
            setActivityResultBack(dateOfBirth, age);
        } else {
            mUserData.setDob(dateOfBirth);
            mUserData.setAge(age);
            // The stored sign-up flag, default false, chooses between the two height screens; both
            // receive the updated user object.
            if (PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext()))
                ChooseHeightSignUpActivity.start(mContext, mUserData);
            else ChooseHeightActivity.start(mContext, mUserData);
        }
    }

    private void setActivityResultBack(String dateOfBirth, int age) {
        // The age goes under "value" and the dob string under "unit", the same key the intent
        // builder uses to pass a dob in.
        Bundle bundle = new Bundle();
        bundle.putInt("value", age);
        bundle.putString("unit", dateOfBirth);

        final Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both back actions go straight to the inherited back handling; cancel serves the footer back
     * view and cancelback the header one.
     */
    void cancel() {
        super.onBackPressed();
    }

    void cancelback() {
        super.onBackPressed();
    }

    /**
     * Left empty, so header updates have no effect here.
     */
    @Override
    public void onHeaderUpdate(String title, int titleResourceId, boolean isBackButtonShown, boolean isInfoButtonShown) {
    }
}
