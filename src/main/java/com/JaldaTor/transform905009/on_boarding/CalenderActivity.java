/*
 * Lets the user pick a program start date from a four-week grid, sends it to the server and then
 * moves to the home screen. The views and the session, service and dialog fields are filled in by
 * the CalenderActivity_ subclass, which then calls onViewInjected to build the day list with seed
 * and attach the grid adapter. A grid tap turns its position back into a date through the shared
 * mLoopStarting offset and stores it in mDate and in the session user. Next calls
 * updateProgramStartDate, which posts an UpdateProgramDto and, on success, saves the session and
 * opens HomeActivity.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.adapters.CalenderAdapter;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.DatesModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalenderActivity extends BaseActivity implements HeaderListener {

    private static final String TAG = "CalenderActivity";

    TypefaceTextView mTvStartDate;

    TypefaceTextView mTvHeader;

    GridView mGVCalender;

    ImageView homeLogoIV;

    private CalenderAdapter adapter;

    private List<DatesModel> mDaysList = new ArrayList<>();
    /**
     * Stays null until a grid cell is tapped; onClickNext will not continue while it is null.
     */
    private Date mDate;

    CustomProgressDialog mCustomProgressDialog;

    UserServices mUserServices;

    UserSession mUserSession;

    ProgramWorkoutSession mProgramWorkoutSession;

    private UserData mUserData;

    private Context mContext;

    void onViewInjected() {
        mTvHeader.setText(getString(R.string.calender));
        mContext = this;
        mUserData = mUserSession.get();
        onHeaderUpdate(null, R.string.calender, false, false);
        mDaysList.clear();
        mDaysList.addAll(seed());
        mTvStartDate.setVisibility(View.GONE);
        setUpCalendarGridView();
        setUserGymLogo(homeLogoIV);
        TransformApp.getInstance().sendEvent(this, "Calendar_Screen");
    }

    /**
     * Day of month just before the first grid cell. seed sets it and the tap callback reuses it,
     * so position i maps to the same date in both.
     */
    private int mLoopStarting;

    // Builds four weeks starting from the current week; the 15 days from today on are selectable
    private List<DatesModel> seed() {

        Calendar calendar = Calendar.getInstance();
        int count = 0;
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so this is the day before this week's Sunday. On Wednesday
        // the 10th (4) it is 6. On Tuesday the 2nd it is -1, which the lenient calendar rolls back
        // into the previous month.
        mLoopStarting = calendar.get(Calendar.DATE) - dayOfTheWeek;
        List<DatesModel> list = new ArrayList<>();
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.DATE, mLoopStarting);
        for (int i = 0; i < 28; i++) {
            DatesModel datesModel = new DatesModel();
            // The day is added before it is read, so cell 0 is the Sunday, for example the 7th
            // when mLoopStarting is 6.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            int date = cal.getTime().getDate();
            datesModel.setDate(date);

            // Cells before today stay disabled. When today is Wednesday, i = 3 is the first
            // enabled cell and is marked current, cells 3 to 17 (15 days) are enabled, and the
            // rest of the 28 cells are not.
            if (i >= dayOfTheWeek - 1 && count < 15) {
                datesModel.setEnabled(true);
                if (count == 0)
                    datesModel.setCurrentDate(true);
                count++;
            }
            list.add(datesModel);
        }

        return list;
    }

    private void setUpCalendarGridView() {
        adapter = new CalenderAdapter(getApplicationContext(), mDaysList, new CalenderAdapter.ChooseCalenderCallBack() {
            @Override
            public void onClickCallBack(int pos) {
                GregorianCalendar gCal = new GregorianCalendar();
                gCal.set(Calendar.DATE, mLoopStarting);
                // Mirrors seed: pos + 1 days after mLoopStarting is the date shown in cell pos.
                gCal.add(Calendar.DAY_OF_MONTH, pos + 1);
                mDate = gCal.getTime();
                String date = DateHelper.convert(mDate, "EEEE, MMM dd");
                Log.e("mDate", " " + mUserData.getNutritionStartDate() + " " + Constants.SELECT_RESET_TRANING);
                mUserData.setProgramStartDate(mDate);
                // While SELECT_RESET_TRANING is set, only the program start date moves and the
                // nutrition start date keeps its value.
                if (!Constants.SELECT_RESET_TRANING)
                    mUserData.setNutritionStartDate(mDate);
                mTvStartDate.setText(getString(R.string.start_day, date));
                mTvStartDate.setVisibility(View.VISIBLE);
            }
        });
        mGVCalender.setAdapter(adapter);
    }

    void back() {
        super.onBackPressed();
    }

    void onClickNext(View v) {
        if (mDate != null) {
            PlannerCalculation.getInstance().clearList();
            updateProgramStartDate();
            // This is written as soon as the request is sent, before any result arrives, and it is
            // set even when updateProgramStartDate returns early.
            PreferenceConnector.writeBoolean("RECORD_VALUE_DIALOG", true, TransformApp.getAppContext());
        } else {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message),
                    getString(R.string.calender_message), new OnOkButtonPressedInterface() {
                        @Override
                        public void onOkPressed() {
                        }
                    });
        }
    }

    /**
     * Clears the task so the calendar becomes the only screen, then finishes the caller; the
     * context must be an Activity or the cast throws.
     */
    public static void openCalenderActivity(Context context) {
        CalenderActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        ((Activity) context).finish();
    }

    @Override
    public void onHeaderUpdate(String value, int res, boolean isBackButtonShown,
                               boolean isFilterAvailable) {
        // -1 means no resource is given. A non-null value wins over the resource because it is
        // applied second.
        if (res != -1) {
            mTvHeader.setText(res);
        }
        if (value != null) {
            mTvHeader.setText(value);
        }
    }

    private void updateProgramStartDate() {
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(mUserData.getProgramUid());
        // When the server-format start date is "0", no request is sent, no dialog is shown and the
        // screen stays as it is.
        if (mUserData.getProgramStartDateInServerWay().equalsIgnoreCase("0"))
            return;

        // Both dates in the request come from the program start date that the tap callback stored.
        updateProgramDto.setProgramStartDate(mUserData.getProgramStartDateInServerWay());
        if (!Constants.SELECT_RESET_TRANING)
            updateProgramDto.setNutritionStartDate(mUserData.getProgramStartDateInServerWay());
        updateProgramDto.setResetDay(mUserData.getResetDay());
        mCustomProgressDialog.showDialog();
        mUserServices.updateProgram(updateProgramDto, new ResponseCallback() {

            @Override
            public void onResult(ResponseHolder value) {
                mCustomProgressDialog.dismissDialog();
                // The updated user is saved to the session before onProgramChange runs and the
                // home screen opens.
                mUserData.setFirstTime(true);
                PreferenceConnector.writeBoolean("fetch_custom_foods", true, CalenderActivity.this);
                PreferenceConnector.writeBoolean("fetch_favorite_meals", true, CalenderActivity.this);
                mUserSession.save(mUserData);
                mProgramWorkoutSession.onProgramChange(true, true);
                HomeActivity.openHomeActivity(mContext);
            }

            @Override
            public void onError(String errorMessage) {
                // On failure the dialog closes and the user stays on this screen with mDate kept,
                // so Next can send the request again.
                mCustomProgressDialog.dismissDialog();
                AppLogger.showToastForDebug(TAG, errorMessage);
            }
        });
    }

}
