/*
 * Runs a water-intake tracker screen. It binds an existing view tree and keeps the active day's
 * drinks as a list of whole-ounce entries. From that list it redraws a fill drawable, the
 * percentage and goal labels, and the drink-size chips. Size buttons, the custom-amount dialog and
 * undo all go through changeHydrationProgressValue, which recomputes the total, redraws, writes to
 * Realm, reloads from Realm and starts a new upload after cancelling the previous one. The goal,
 * totalConsumption, can come from a saved preference, the stored day record, a server fetch, the
 * edit dialog, or by default half the user's weight in ounces. Amounts are held in hundredths of
 * an ounce, and redraws that depend on measured view heights are posted 100 ms later.
 */
package com.JaldaTor.transform905009.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.broadcasts.BroadcastHelper;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.listeners.OneButtonClick;
import com.JaldaTor.transform905009.notifications.LocalNotificationsManager;
import com.JaldaTor.transform905009.notifications.impl.LocalNotificationsManagerImpl_;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.webservice.UploadMealInPlanner;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance listens to every control bound in initview; onClick tells them apart by view
 * id.
 */
public class HydrationLayoutView implements View.OnClickListener {

    /**
     * When the screen was opened from the advance path, a programmatic tap on the today button
     * runs its whole reload-and-broadcast branch. Otherwise it reloads from the database and
     * redraws once layout has had time to measure the fill view.
     */
    public void initHydration() {
        if (isUserChangeTheTabss) {
            ibForToday.performClick();
        } else {
            setHydrationStatus();
            setYesterdayTodayViews();
            new Handler().postDelayed(() -> setLevel(), 100);
        }
    }

    public void setOnHydrationEventListener(OnHydrationEventListener onHydrationEventListener) {
        this.onHydrationEventListener = onHydrationEventListener;
    }


    public interface OnHydrationEventListener {
        void onHydratonClose();
    }

    /**
     * Optional; close taps are ignored while it is null.
     */
    OnHydrationEventListener onHydrationEventListener;

    private ImageButton ibForYesterday;
    private ImageView filled;
    private ImageButton ibForToday;
    private ImageButton close_hydration;
    private final View view;

    /**
     * Share of the goal reached, from 0 to 100, recomputed by setLevel; other methods read it to
     * choose colours, visibility and label text.
     */
    private float consumptionPercent;

    int selectedHydrationTag;
    private Button increate;
    private Button decrease;
    private TextView tvundo;
    private LinearLayout llQuartz;
    private TextView tvquartz;
    private TextView tvLitres;
    private View viewquartz;
    private View viewlitres;
    int level = 2000;
    private TextView tvmaxvalue;
    private TextView tvminvalue;
    private TextView tvsmalloz;
    private TextView tvmedoz;
    private TextView tvlargeoz;
    private TextView tvfilledPercentage;
    /**
     * Drink sizes in hundredths of an ounce: 800 is an 8 oz entry once
     * changeHydrationProgressValue divides by 100.
     */
    private int LEVELEightOz = 800;
    private int LEVELSixTeenOz = 1600;
    private int LEVELThirtyTwoOz = 3200;
    /**
     * Drawable levels run from 0 to 10000, so a full fill is 10000.
     */
    private int MAX_PROGRESS = 10000;
    private LinearLayout rlOzeight;
    private LinearLayout rlOzsixteen;
    private LinearLayout rlOzthirtytwo;
    private View progressbarFillWaterMale;
    private LinearLayout llLitres;

    /**
     * Whole ounces per drink, oldest first; the last entry is the one undo removes.
     */
    List<Integer> hydrationProgressValues = new ArrayList<>();
    /**
     * Sum of hydrationProgressValues times 100, in the same hundredths-of-an-ounce unit as
     * totalConsumption.
     */
    private int hydrationProgress;
    /**
     * -1 means there is nothing to undo; fetchProgressFromDb otherwise leaves the last entry times
     * 100 here.
     */
    private int undoValue;

    private UploadMealInPlanner nutritionServices;

    RealmHydrationData realmHydrationData;

    private String hydrationDate;
    private TextView tvLastValue;
    private ImageView iv_add_water;
    private TextView tv_edit;

    private TextView tvGoalMaxValue;

    /**
     * True when the constructor was told the screen came from the advance path; initHydration
     * reads it.
     */
    private boolean isUserChangeTheTabss = false;
    private final Context context;


    /**
     * Receives upload results. A success with service code 1005 starts a second save through the
     * same UploadMealInPlanner for the active date; errors and exceptions are dropped.
     */
    UploadMealInPlanner.UploadPlannerMealCallBack nutritionServicesCallback = new UploadMealInPlanner.UploadPlannerMealCallBack() {
        @Override
        public void onSuccessResponse(String result, int serviceCode) {
            Log.e("HYDRATION_3", result + "\n" + serviceCode);
            if (serviceCode == 1005) {
                nutritionServices.saveGymHydration(Utility.getActiveDateToFetchProg());
            }
        }

        @Override
        public void onErrorResponse(String message, int serviceCode) {
        }

        @Override
        public void onException(String message, int serviceCode) {
        }
    };

    /**
     * Daily goal in hundredths of an ounce, e.g. 64 oz is 6400.
     */
    private float totalConsumption;
    private UserData mUserData = TransformApp.getInstance().getUserSession().get();
    int weightLbs;
    Activity activity;
    LocalNotificationsManager localNotificationsManager;

    /**
     * The server fetch starts before the views are bound, but its response handler runs later and
     * calls initHydration itself. The goal falls back to half the weight in ounces: 160 lb gives
     * 80 oz, stored as 8000.
     */
    public HydrationLayoutView(Context context, View view, Boolean isClickedFromAdvance) {
        localNotificationsManager = LocalNotificationsManagerImpl_.getInstance_(context);
        this.context = context;
        this.view = view;
        this.activity = activity;
        fetchHydrationDataFromServer(this);
        Utility.getActiveDateToFetchProg();

        weightLbs = TransformApp.getInstance().getUserSession().get().getWeight();
        // A goal saved by the edit dialog or by a server response outranks the weight-based
        // default.
        float consumption = PreferenceConnector.readFloat("TOTAL_CONSUMPTION", 0f, context);

        if (consumption > 0) {
            totalConsumption = consumption;
        } else {
            totalConsumption = (weightLbs / 2.0f) * 100;
        }

        initview(view);
        // Has to be set before initHydration, which branches on it.
        isUserChangeTheTabss = isClickedFromAdvance;
        initHydration();
        TransformApp.getInstance().sendEvent(context, "Hydration_Screen");
    }

    /**
     * Binds every control and routes its clicks to onClick, then sets the unit header from the
     * stored preference.
     */
    private void initview(View view) {
        progressbarFillWaterMale = view.findViewById(R.id.progressbarFillWaterMale);
        // The fill is drawn by this background's level, so setLevel can only work after the
        // drawable is set here.
        progressbarFillWaterMale.setBackground(context.getResources().getDrawable(R.drawable.progress_filled_water));
        rlOzeight = view.findViewById(R.id.rlOzeight);
        rlOzsixteen = view.findViewById(R.id.rlOzsixteen);
        rlOzthirtytwo = view.findViewById(R.id.rlOzthirtytwo);
        tvlargeoz = view.findViewById(R.id.tvlargeoz);
        tvmedoz = view.findViewById(R.id.tvmedoz);
        tvsmalloz = view.findViewById(R.id.tvsmalloz);
        tvfilledPercentage = view.findViewById(R.id.tvfilledPercentage);
        tvquartz = view.findViewById(R.id.tvquartz);
        tvLitres = view.findViewById(R.id.tvLitres);
        viewquartz = view.findViewById(R.id.viewquartz);
        viewlitres = view.findViewById(R.id.viewlitres);
        tvmaxvalue = view.findViewById(R.id.tvmaxvalue);
        tvminvalue = view.findViewById(R.id.tvminvalue);
        llQuartz = view.findViewById(R.id.llQuartz);
        llLitres = view.findViewById(R.id.llLitres);
        tvundo = view.findViewById(R.id.tvundo);
        ibForToday = view.findViewById(R.id.ibForToday);
        ibForYesterday = view.findViewById(R.id.ibForYesterday);
        close_hydration = view.findViewById(R.id.close_hydration);
        filled = view.findViewById(R.id.filled);
        tv_edit = view.findViewById(R.id.tv_edit);
        tvLastValue = view.findViewById(R.id.tvLastValue);
        iv_add_water = view.findViewById(R.id.iv_add_water);
        tvGoalMaxValue = view.findViewById(R.id.tvGoalMaxValue);
        llLitres.setOnClickListener(this);
        llQuartz.setOnClickListener(this);
        rlOzeight.setOnClickListener(this);
        rlOzsixteen.setOnClickListener(this);
        rlOzthirtytwo.setOnClickListener(this);
        tvundo.setOnClickListener(this);
        ibForToday.setOnClickListener(this);
        ibForYesterday.setOnClickListener(this);
        close_hydration.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        iv_add_water.setOnClickListener(this);
        setHeadersView();
    }

    /**
     * Drink buttons and undo change the list and then reschedule reminders from the new totals.
     * Unit headers store the choice and redraw the labels. The day buttons switch the shared day
     * flag, reload, redraw after layout and broadcast the change.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlOzeight:
                changeHydrationProgressValue(LEVELEightOz, true);
                scheduleNotification();
                break;
            case R.id.rlOzsixteen:
                changeHydrationProgressValue(LEVELSixTeenOz, true);
                scheduleNotification();
                break;
            case R.id.rlOzthirtytwo:
                changeHydrationProgressValue(LEVELThirtyTwoOz, true);
                scheduleNotification();
                break;
            case R.id.tvundo:
                changeValueOnUndo();
                scheduleNotification();
                break;
            case R.id.llQuartz:
                setSelectedHydrationTypeInPref(0);
                setHeadersView();
                convertValuesBasedOnSelectedTag();
                break;
            case R.id.llLitres:
                setSelectedHydrationTypeInPref(1);
                setHeadersView();
                convertValuesBasedOnSelectedTag();
                break;
            case R.id.ibForToday:
                tv_edit.setVisibility(View.VISIBLE);
                Constants.DashboardConstants.TYPE_DAY_SELECTED = 0;
                setYesterdayTodayViews();
                fetchProgressFromDb();
                new Handler().postDelayed(this::setLevel, 100);
                changeActiveDayBroadcast();
                break;
            case R.id.ibForYesterday:
                tv_edit.setVisibility(View.INVISIBLE);
                Constants.DashboardConstants.TYPE_DAY_SELECTED = 1;
                setYesterdayTodayViews();
                fetchProgressFromDb();
                new Handler().postDelayed(this::setLevel, 100);
                changeActiveDayBroadcast();
                break;
            case R.id.close_hydration:
                if (onHydrationEventListener != null) {
                    onHydrationEventListener.onHydratonClose();
                }
                break;
            case R.id.tv_edit:
                addEditWaterHydration();
                break;
            case R.id.iv_add_water:
                addWaterInHydration();
        }
    }


    /**
     * With undoValue at -1 the list is treated as empty, so no save or upload is started.
     */
    private void changeValueOnUndo() {
        if (undoValue != -1) {
            changeHydrationProgressValue(-1, false);
        }
    }

    /**
     * Preference value 0 selects ounces (Q header), and any other value selects litres.
     */
    private void setHeadersView() {
        if (PreferenceConnector.readInteger("hydration_type_selected", 0, context) == 0) {
            selectHeader(tvquartz, viewquartz, "Q");
            unselectHeader(tvLitres, viewlitres);
        } else {
            selectHeader(tvLitres, viewlitres, "L");
            unselectHeader(tvquartz, viewquartz);
        }
    }

    private void saveHydrationDataInDb() {
        RealmHelper.getInstance().saveHydrationDataToRealmDB(hydrationProgressValues, totalConsumption, consumptionPercent,mUserData);
    }

    /**
     * Returns the Realm record for the date from Utility.getActiveDateToFetchProg, or null when
     * none is stored; fetchProgressFromDb handles both cases.
     */
    public RealmHydrationData getRealmHydrationModel() {
        return RealmHelper.getInstance().getHydrationDataFromRealm(Utility.getActiveDateToFetchProg());
    }

    private void setMaxValueParams() {
        // Zero until the view has been laid out, which is why callers post setLevel 100 ms after
        // start-up and day changes.
        float height = progressbarFillWaterMale.getBottom() - progressbarFillWaterMale.getTop();

        // places the max value label at the current fill height
        float perHeight = height / 100;
        // At 0 percent the full height is used, so the label sits at the top showing the goal;
        // otherwise it rides the fill line. Example: a 400 px view at 25 percent gives a 100 px
        // bottom margin.
        float bottomMargin;
        if (consumptionPercent == 0) {
            bottomMargin = perHeight * 100;
        } else {
            bottomMargin = consumptionPercent * perHeight;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(10, 0, 0, (int) bottomMargin);
        tvmaxvalue.setLayoutParams(layoutParams);
        tvmaxvalue.setGravity(Gravity.BOTTOM);
    }

    /**
     * value is in hundredths of an ounce when adding and is ignored when removing. Integer
     * division keeps whole ounces, so 1650 is stored as 16. undoValue is not set here on add; the
     * reload in setHydrationStatus restores it from the saved list.
     */
    void changeHydrationProgressValue(int value, boolean isAdd) {
        try {
            if (isAdd) {
                value = value / 100;
                hydrationProgressValues.add(value);
            } else {
                if (!hydrationProgressValues.isEmpty()) {
                    hydrationProgressValues.remove(hydrationProgressValues.size() - 1);
                }
                if (hydrationProgressValues.isEmpty()) {
                    setUndoValue(-1);
                }
            }
            // The total is rebuilt from the whole list every time, so adds and undos cannot drift
            // apart.
            hydrationProgress = 0;
            for (Integer hydrationValue : hydrationProgressValues) {
                Integer hydVal = hydrationValue * 100;
                hydrationProgress += hydVal;
            }

            // Cancels any upload still running so only the newest state is sent.
            if (nutritionServices != null) {
                nutritionServices.stopPreviousHydrationRequest();
            }
            // Redraw first from memory, then persist, then reload from Realm, so the screen and
            // the stored record agree before the upload is sent.
            setLevel();
            saveHydrationDataInDb();
            setHydrationProgressInPreference();
            setHydrationStatus();
            nutritionServices = new UploadMealInPlanner(context, nutritionServicesCallback);
            nutritionServices.saveHydration(Utility.getActiveDateToFetchProg());


        } catch (Exception e) {
            // Any failure stops the remaining steps, which can leave the list changed but not
            // saved or uploaded.
            e.printStackTrace();
        }
    }

    /**
     * Example: 1600 of 8000 gives 20 percent and drawable level 2000. Levels at or above 10000 are
     * clamped, and consumptionPercent is capped at 100 so later checks treat the goal as reached.
     */
    void setLevel() {
        if (progressbarFillWaterMale == null) return;
        consumptionPercent = ((float) hydrationProgress / totalConsumption) * (float) 100;
        float level = consumptionPercent * 100;
        if (level >= MAX_PROGRESS) {
            progressbarFillWaterMale.getBackground().setLevel(10000);
            consumptionPercent = 100;
        } else {
            // A non-zero level of 1 is set in place of 0.
            if (((int) level) == 0) {
                level = 1;
            }
            progressbarFillWaterMale.getBackground().setLevel(((int) level));
        }
        String percentage = (int) consumptionPercent + " %";
        tvfilledPercentage.setText(percentage);
        // The full-glass image and the goal label are shown for opposite cases; the last-drink
        // label stays hidden only while nothing has been drunk.
        if (consumptionPercent < 100) {
            filled.setVisibility(View.INVISIBLE);
            tvGoalMaxValue.setVisibility(View.VISIBLE);
            if (consumptionPercent == 0) {
                tvfilledPercentage.setTextColor(context.getResources().getColor(R.color.hydration_color_water));
                tvLastValue.setVisibility(View.INVISIBLE);
            } else {
                tvfilledPercentage.setTextColor(context.getResources().getColor(R.color.hydration_color_water));
                tvLastValue.setVisibility(View.VISIBLE);
            }

        } else {
            filled.setVisibility(View.VISIBLE);
            tvLastValue.setVisibility(View.VISIBLE);
            tvGoalMaxValue.setVisibility(View.INVISIBLE);
        }
        // Both helpers read the consumptionPercent just computed, so they have to run after it.
        setMaxValueParams();
        convertValuesBasedOnSelectedTag();
    }

    /**
     * The min label set here is replaced by convertValuesBasedOnSelectedTag whenever that runs.
     */
    void selectHeader(TextView tvselected, View viewSelected, String tvType) {
        if (tvType.equalsIgnoreCase("Q")) {
            tvminvalue.setText("........................... 0 oz");
        } else {
            tvminvalue.setText("........................... 0 lt");
        }
        tvselected.setTextColor(context.getResources().getColor(R.color.app_color));
        viewSelected.setVisibility(View.VISIBLE);
    }

    void setHydrationProgressInPreference() {
        saveHydrationDataInDb();
    }

    void unselectHeader(TextView tvselected, View viewSelected) {
        tvselected.setTextColor(context.getResources().getColor(R.color.grayight_headers));
        viewSelected.setVisibility(View.INVISIBLE);
    }


    void setHydrationStatus() {
        fetchProgressFromDb();
    }

    void setUndoValue(int value) {
        undoValue = value;
    }

    /**
     * At most one day button is visible; both are hidden when PlannerCalculation allows neither
     * day.
     */
    void setYesterdayTodayViews() {
        if (PlannerCalculation.getInstance().canUserAgainSelectToday()) {
            ibForToday.setVisibility(View.VISIBLE);
            ibForYesterday.setVisibility(View.GONE);
        } else if (PlannerCalculation.getInstance().canUserSelectYesterday()) {
            ibForToday.setVisibility(View.GONE);
            ibForYesterday.setVisibility(View.VISIBLE);
        } else {
            ibForToday.setVisibility(View.GONE);
            ibForYesterday.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when the fetch_hydration_data preference is true. The view parameter hides the
     * view field and is the instance that gets re-initialised.
     */
    public void fetchHydrationDataFromServer(HydrationLayoutView view) {
        if (!PreferenceConnector.readBoolean("fetch_hydration_data", false, context)) {
            return;
        }
        AndroidNetworking.get(ServerUrls.Nutrition.GET_HYDRATION_DATA + TransformApp.getInstance().getUserSession().get().getUserId())
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is stored before initHydration reloads from Realm, so the
                        // redraw already uses the fetched data; the goal from the response is
                        // applied after that.
                        RealmHelper.getInstance().saveHydrationDataIntoRealmDatabase(response);
                        PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", false, context.getApplicationContext());
                        view.initHydration();
                        setMaxHydrationValue(response);
                    }

                    @Override
                    public void onError(ANError error) {
                        // The same preference is cleared on failure as on success.
                        PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", false, context.getApplicationContext());
                    }
                });
    }

    /**
     * Rebuilds the list, total and undo state from the active day's record. A stored goal of 0
     * falls back to half the weight, and other values are whole ounces times 100. With no record
     * the goal keeps its current value.
     */
    void fetchProgressFromDb() {
        hydrationProgress = 0;
        RealmHydrationData rlmHydrationData = getRealmHydrationModel();
        Log.e("rlmHydrationData", "rlmHydrationData " + (rlmHydrationData != null ? rlmHydrationData.getHydrationMaxWater() : null));
        if (rlmHydrationData != null) {
            if (rlmHydrationData.getHydrationMaxWater() == 0) {
                totalConsumption = (weightLbs / 2.0f) * 100;

            } else {
                totalConsumption = (rlmHydrationData.getHydrationMaxWater()) * ((int) 100);
            }
            String result = rlmHydrationData.getHydrationData();
            try {
                Gson gson = new Gson();
                // Gson returns null for a null or empty string, which is handled below by starting
                // a new list.
                hydrationProgressValues = gson.fromJson(result, new TypeToken<List<Integer>>() {
                }.getType());
                if (hydrationProgressValues != null) {
                    if (!hydrationProgressValues.isEmpty()) {
                        for (Integer hydrationValue : hydrationProgressValues) {
                            Integer hydVal = hydrationValue * 100;
                            hydrationProgress += hydVal;
                            // Called once per entry, so after the loop undoValue holds the last
                            // drink: [8, 16] leaves 1600.
                            setUndoValue(hydVal);
                        }
                    } else {
                        hydrationProgress = 0;
                        hydrationProgressValues.clear();
                        setUndoValue(-1);
                    }

                } else {
                    hydrationProgressValues = new ArrayList<>();
                }

            } catch (Exception e) {
                // hydrationProgress may already hold a partial sum here while the list is replaced
                // by an empty one.
                hydrationProgressValues = new ArrayList<>();
                e.printStackTrace();
            }

        } else {
            hydrationProgress = 0;
            hydrationProgressValues.clear();
            setUndoValue(-1);
        }
        convertValuesBasedOnSelectedTag();


    }

    void changeActiveDayBroadcast() {
        Bundle bundle = new Bundle();
        BroadcastHelper.sendBroadcast(context, "ACTION_DAY_BRODCAST", bundle);
    }

    /**
     * Fills the side labels in the selected unit. The main label shows the goal while nothing has
     * been drunk and the amount drunk after that, with a different dotted prefix for each state.
     * Other methods call this after any change to the goal, the total or the unit.
     */
    void convertValuesBasedOnSelectedTag() {
        String value = ". . ";
        float small = 0, medium = 0, large = 0, maxValue = 0;
        float lastValue = 0;
        if (consumptionPercent >= 100) {
            tvmaxvalue.setVisibility(View.VISIBLE);
            tvmaxvalue.setTextColor(context.getResources().getColor(R.color.hydration_color_water));
        } else if (consumptionPercent > 0) {
            tvmaxvalue.setTextColor(context.getResources().getColor(R.color.hydration_color_water));
            value = "    ";
            tvmaxvalue.setVisibility(View.VISIBLE);
        } else {
            tvmaxvalue.setTextColor(context.getResources().getColor(R.color.hint_color));
            tvmaxvalue.setVisibility(View.VISIBLE);
        }


        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(value);
        if (getSelectedHydrationTypeInPref() == 1) {

            if (consumptionPercent == 0) {
                stringBuffer.append(String.format("%.1f", Utility.convertOuncesToLitres(totalConsumption / 100)));
                stringBuffer.append(" lt");
                maxValue = Utility.convertOuncesToLitres(totalConsumption / 100);
                ShowHydrationMaxValue(maxValue, "lt");
            } else {
                // hydrationProgress / 100 is integer division, so the value is whole ounces before
                // conversion.
                stringBuffer.append(String.format("%.1f", Utility.convertOuncesToLitres(hydrationProgress / 100)));
                stringBuffer.append(" lt");
                maxValue = Utility.convertOuncesToLitres(hydrationProgress / 100);
                ShowHydrationMaxValue(maxValue, "lt");
            }
            // goalValue has just been set by ShowHydrationMaxValue, so the goal label is hidden
            // when the main label already shows the same number.
            if (Float.compare(maxValue, goalValue) == 0) {
                tvGoalMaxValue.setVisibility(View.INVISIBLE);
            }
            tvminvalue.setText(".  .  . 0 lt");
            small = Utility.convertOuncesToLitres(8);
            medium = Utility.convertOuncesToLitres(16);
            large = Utility.convertOuncesToLitres(32);
            lastValue = 0;
            if (!hydrationProgressValues.isEmpty()) {
                lastValue = Utility.convertOuncesToLitres(hydrationProgressValues.get(hydrationProgressValues.size() - 1));
            }
            setHydrationUnits(tvsmalloz, small, true);
            setHydrationUnits(tvmedoz, medium, true);
            setHydrationUnits(tvlargeoz, large, true);
            setHydrationUnits(tvLastValue, lastValue, true);

        } else {
            if (consumptionPercent == 0) {
                stringBuffer.append(String.format("%.1f", (totalConsumption / 100)));
                stringBuffer.append(" oz");
                maxValue = totalConsumption / 100;
                ShowHydrationMaxValue(maxValue, "oz");

            } else {
                // The cast runs after integer division, so fractions of an ounce are dropped: 1650
                // shows as 16.0.
                stringBuffer.append(String.format("%.1f", (float) (hydrationProgress / 100)));
                stringBuffer.append(" oz");
                maxValue = hydrationProgress / 100;
                ShowHydrationMaxValue(maxValue, "oz");
            }
            if (Float.compare(maxValue, goalValue) == 0) {
                tvGoalMaxValue.setVisibility(View.INVISIBLE);
            }
            small = Utility.convertLitresToOunces(0.23661637f);
            medium = Utility.convertLitresToOunces(0.47323275f);
            large = Utility.convertLitresToOunces(0.9464655f);
            tvminvalue.setText(".  .  . 0 oz");
            lastValue = 0;
            if (!hydrationProgressValues.isEmpty()) {
                lastValue = Utility.convertLitresToOunces(hydrationProgressValues.get(hydrationProgressValues.size() - 1) / 33.81f);
            }
            setHydrationUnits(tvsmalloz, small, false);
            setHydrationUnits(tvmedoz, medium, false);
            setHydrationUnits(tvlargeoz, large, false);

            setHydrationUnits(tvLastValue, lastValue, false);

        }

        Log.e("tvmaxvalue", "tvmaxvalue " +stringBuffer);
        tvmaxvalue.setText(stringBuffer);
        // The undo control is dimmed but still clickable; changeValueOnUndo ignores it while
        // undoValue is -1.
        if (undoValue == -1) {
            tvundo.setAlpha(.5f);
        } else {
            tvundo.setAlpha(1f);
        }
    }

    /**
     * Litres use one decimal and ounces none, e.g. 0.47 gives "0.5 lt" and 15.6 gives "16 oz".
     */
    private void setHydrationUnits(TextView textView, float value, boolean isLitres) {
        StringBuffer stringBuffer = new StringBuffer();
        if (isLitres) {
            stringBuffer.append(String.format("%.1f", (value)));
            stringBuffer.append(" lt");
        } else {
            stringBuffer.append(String.format("%.0f", (value)));
            stringBuffer.append(" oz");
        }
        textView.setText(stringBuffer);
    }

    void setSelectedHydrationTypeInPref(int value) {
        PreferenceConnector.writeInteger("hydration_type_selected", value, context);
    }

    int getSelectedHydrationTypeInPref() {
        return PreferenceConnector.readInteger("hydration_type_selected", 0, context);
    }

    /**
     * Passes the goal and the amount drunk in whole ounces, plus whether the goal is reached.
     * Example: 8000 and 1650 give 80 and 16.
     */
    void scheduleNotification() {
        int maxQuartz = (int) totalConsumption / 100;
        int currentQuartz = hydrationProgress / 100;
        localNotificationsManager.scheduleHydrationNotifications(consumptionPercent >= 100, maxQuartz, currentQuartz);
    }

    /**
     * The dialog type follows the unit preference: 1 for litres, 0 for ounces.
     */
    public void addWaterInHydration() {
        int type;
        if (getSelectedHydrationTypeInPref() == 1) {
            type = 1;
        } else {
            type = 0;
        }
        Utility.AddHydrationWaterDialog(context, context.getString(R.string.message), context.getString(R.string.reset_your_accelerators_with_minimum_time), type, new OneButtonClick() {
            @Override
            public int Done(String text) {
                if (getSelectedHydrationTypeInPref() == 1) {
                    float lt = Float.parseFloat(text);
                    float saveValue = Utility.convertLitresToOunces(lt);
                    changeHydrationProgressValue(Math.round(saveValue) * 100, true);
                    scheduleNotification();
                } else {
                    float oz = Float.parseFloat(text);
                    changeHydrationProgressValue(Math.round(oz) * 100, true);
                    scheduleNotification();
                }
                return 0;
            }
        });
    }

    /**
     * Edits the daily goal instead of adding a drink; the edit button is hidden on the yesterday
     * view.
     */
    public void addEditWaterHydration() {
        int type;
        if (getSelectedHydrationTypeInPref() == 1) {
            type = 1;
        } else {
            type = 0;
        }
        Utility.AddEditWaterGoalDialog(context, context.getString(R.string.message), context.getString(R.string.reset_your_accelerators_with_minimum_time), type, new OneButtonClick() {
            @Override
            public int Done(String text) {
                // The new goal is stored in hundredths of an ounce, e.g. "64" oz gives 6400.
                if (getSelectedHydrationTypeInPref() == 1) {
                    float lt = Float.parseFloat(text);
                    float saveValue = Utility.convertLitresToOunces(lt);
                    totalConsumption = saveValue * 100;

                } else {
                    float oz = Float.parseFloat(text);
                    totalConsumption = oz * 100;

                }
                Log.e("totalConsumption", "totalConsumption "+totalConsumption);
                convertValuesBasedOnSelectedTag();
                // Saved under the key the constructor reads, so the goal survives a new screen
                // instance.
                PreferenceConnector.writeFloat("TOTAL_CONSUMPTION", totalConsumption, context);
                // Redrawn after a delay, like the other goal changes; the direct redraw and reload
                // happen in addEditWaterInDB below.
                new Handler().postDelayed(() -> {
                    setLevel();
                }, 100);
                addEditWaterInDB();
                scheduleNotification();
                return 0;
            }
        });
    }

    /**
     * Only the last element of items supplies the goal, and it is read as whole ounces. A missing
     * or 0 field is no goal, as in fetchProgressFromDb, so the goal initHydration has just set stays.
     */
    public void setMaxHydrationValue(JSONObject data) {
        try {
            JSONArray array = data.getJSONArray("items");
            if (array.length() > 0 && array.getJSONObject(array.length() - 1).optInt("hydrationMaxWater") > 0) {
                totalConsumption = array.getJSONObject(array.length() - 1).optInt("hydrationMaxWater") * (int) 100;
                convertValuesBasedOnSelectedTag();
                PreferenceConnector.writeFloat("TOTAL_CONSUMPTION", totalConsumption, context);
                new Handler().postDelayed(() -> {
                    setLevel();
                }, 100);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same redraw, persist, reload and upload sequence as changeHydrationProgressValue,
     * without changing the drink list.
     */
    public void addEditWaterInDB() {
        if (nutritionServices != null) {
            nutritionServices.stopPreviousHydrationRequest();
        }
        setLevel();
        saveHydrationDataInDb();
        setHydrationProgressInPreference();
        setHydrationStatus();
        nutritionServices = new UploadMealInPlanner(context, nutritionServicesCallback);
        nutritionServices.saveHydration(Utility.getActiveDateToFetchProg());
    }


    /**
     * The text comes from totalConsumption in the given unit, not from m. goalValue is stored so
     * convertValuesBasedOnSelectedTag can compare it with the number it is showing.
     */
    public void ShowHydrationMaxValue(float m, String unit) {
        StringBuffer stringBuffer_max = new StringBuffer();
        if (unit.equalsIgnoreCase("lt")){
            goalValue = Utility.convertOuncesToLitres(totalConsumption / 100);
        }else {
            goalValue = (totalConsumption / 100);
        }

        stringBuffer_max.append(String.format("%.1f", goalValue)).append(" "+unit);
        tvGoalMaxValue.setText(stringBuffer_max);
    }

    /**
     * Last goal shown, in the unit last displayed; it is 0 until ShowHydrationMaxValue first runs.
     */
    float goalValue;

}
