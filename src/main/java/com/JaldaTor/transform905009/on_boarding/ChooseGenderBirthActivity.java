/*
 * Runs an onboarding screen where the user picks gender, date of birth, height and weight, checks
 * them, and then either writes them into the passed UserData and opens NutritionActivity, or, when
 * no UserData came in, returns only the gender to the caller. onCreate resets the static flags and
 * loads the measuring units. Later onViewInjected draws the screen and, once per creation, fills
 * the fields from UserData. Height, weight and date dialogs store their picks in fields
 * (heightInInch, weightInLbs, daySelect, monthSelect, yearSelect) that next() reads. next() treats
 * a zero height or weight as not yet chosen.
 */
package com.JaldaTor.transform905009.on_boarding;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.BaseActivity;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.MeasuringUnits;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.utils.Utility.HeightConversions;
import com.JaldaTor.transform905009.utils.Utility.WeightConversion;
import com.JaldaTor.transform905009.widgets.CustomDotView;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Uses AndroidAnnotations, so the generated ChooseGenderBirthActivity_ subclass injects the views,
 * extras and the session bean, and wires the click handlers.
 */
@EActivity(R.layout.activity_choose_gender_on_boarding)
public class ChooseGenderBirthActivity extends BaseActivity implements HeaderListener.OnBoardingListener, NumberPicker.OnValueChangeListener {

    /**
     * Request code used by openChooseGenderActivityForResult when the caller only wants the chosen
     * gender back.
     */
    public static final int RC_GENDER = 107;
    /**
     * Assigned to mRequestCode in onViewInjected, so next() stores mUnit as the goal weight unit.
     */
    public static final int RC_GOAL_WEIGHT = 108;
    public static final int RC_DOB = 109;
    private static final int DEFAULT_VALUES = 180;
    /**
     * Minimum age in years that next() accepts; a date of birth giving an age below 12 is rejected
     * with a popup.
     */
    public static final int MAX_AGE_LIMIT = 12;
    public static final int DEFAULT_YEAR = 1990;
    /**
     * Month names copied from months each time onViewInjected runs.
     */
    List<String> list = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. onCreate sets it true and onViewInjected clears
     * it, so prefilling from UserData happens once per creation even though gender clicks call
     * onViewInjected again.
     */
    public static boolean selectedItem;
    /**
     * Static flag for whether a gender has been chosen, by a click or by setGender; next() refuses
     * to continue while it is false.
     */
    public static boolean selectGender;

    /*Print Declarations*/
    private static final String TAG = "ChooseGenderActivity";

    /*User session Managers*/
    @Bean
    UserSession mUserSession;

    /**
     * Optional extra. When null, next() only returns the gender as a result. Otherwise the picks
     * are written into it and passed on to NutritionActivity.
     */
    @Extra
    UserData mUserData;
    /**
     * Unit written into mMeasuringUnits by next(); onViewInjected takes it from the goal weight
     * unit.
     */
    String mUnit;
    private List<String> daysList;
    private List<String> yearsList;
    /**
     * Day, month and year of the picked birth date, set by the date dialog or by setAge. The day
     * and year are kept as strings and parsed by getSelectedDatePicker; monthSelect is 1-based.
     */
    String daySelect="";
    String yearSelect ="";
    int monthSelect =0;

    /**
     * Starting value for the centimetre picker. It defaults to 165 and is updated on OK, so the
     * dialog reopens at the last centimetre choice.
     */
    int setHeightCm =165;

    CharSequence[] months = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /**
     * Loaded from the session in onCreate, before onViewInjected reads the goal weight unit from
     * it.
     */
    private MeasuringUnits mMeasuringUnits;
    /**
     * Replaced in onCreate with the year from the device clock.
     */
    private int currentYear=2018;

    /**
     * Starting date for the birth date dialog, set in selectMonth; mMonth is zero-based as
     * DatePickerDialog expects.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    @ViewById
    ImageView homeLogoIV;
    /*Private Resources*/
    private int mSelectedMonth=0;
    private int mSelectedDay =1;
    private int mSelectedYear =0 ;
    @ViewById
    FrameLayout fl_male, fl_female ,fl_height,fl_weight;
    @ViewById
    TextView tvMaleSelect, tvFemaleSelect, tvHeightSelect, tvWeightSelect, tv_month, tvFemale, tvMale;
    @ViewById
    CustomDotView mDotView;
    @ViewById
    ImageView mImMen, mImWomen;
    /**
     * Runs after view injection and again on every gender click, which reuses it to repaint the
     * gender cards.
     */
    @AfterViews
    void onViewInjected() {
        setUserGymLogo(homeLogoIV);
        // Without UserData the dot indicator is built with a first argument of 0; with UserData,
        // 4.
        if (mUserData == null) {
            mDotView.createView(0, 0);
        } else {
            mDotView.createView(4, 0);
        }
        // Repaints the card matching isMale only once a gender has been chosen, so a fresh screen
        // shows neither as selected.
        if (selectGender) {
            if (isMale)
                maleSelected();
            else
                femaleSelected();


        }
        Log.e("onViewInjected", "onViewInjected");
        // mDob is not assigned in this class, so the call receives whatever the field holds.
        setSelectedDate(mDob);
        for (int i = 0; i < months.length; i++) {
            list.add(months[i].toString());
        }
        mUnit="inch";
        mRequestCode = RC_GOAL_WEIGHT;
        // Overwrites the "inch" set just above with the goal weight unit from the session.
        mUnit = mMeasuringUnits.getGoalWeightUnit();
        onHeaderUpdate(null, R.string.what_is_your_goal_weight, false, false);


        // Prefill runs only on the first pass after onCreate, and only when the
        // BEGIN_NEW_TRANSFORMATION preference is true. Each setter returns early when mUserData is
        // null.
        if(selectedItem) {
            selectedItem=false;
            if(PreferenceConnector.readBoolean("BEGIN_NEW_TRANSFORMATION", false, TransformApp.getAppContext())) {
                setGender();
                setAge();
                setHeight();
                setWeight();
            }
        }
    }

    /**
     * Static and set in onViewInjected. next() compares it with RC_GOAL_WEIGHT to choose which
     * unit field of mMeasuringUnits gets mUnit.
     */
    private static int mRequestCode;

    /**
     * Set in onCreate, which runs before any view callback, and used to read colours in the gender
     * painters.
     */
    private Context mContext;

    /**
     * Only paints the male card as selected and the female card as not; isMale and selectGender
     * are set by the callers.
     */
    private void maleSelected() {
        mImMen.setImageResource(R.drawable.select_male);
        mImWomen.setImageResource(R.drawable.s_female);
        mImMen.setSelected(true);
        mImWomen.setSelected(false);
        tvFemale.setSelected(false);
        tvMale.setSelected(true);
        fl_male.setBackgroundResource(R.drawable.blue_corner_male_selected);
        fl_female.setBackgroundResource(R.drawable.blue_corner_male);
        tvMaleSelect.setTextColor(mContext.getResources().getColor(R.color.white));
        tvFemaleSelect.setTextColor(mContext.getResources().getColor(R.color.app_secondary_color));
    }

    /**
     * Mirror of maleSelected, painting the female card as selected.
     */
    private void femaleSelected() {
        mImMen.setImageResource(R.drawable.s_male);
        mImWomen.setImageResource(R.drawable.select_female);
        mImWomen.setSelected(true);
        mImMen.setSelected(false);
        tvFemale.setSelected(true);
        tvMale.setSelected(false);
        fl_female.setBackgroundResource(R.drawable.blue_corner_male_selected);
        fl_male.setBackgroundResource(R.drawable.blue_corner_male);
        tvFemaleSelect.setTextColor(mContext.getResources().getColor(R.color.white));
        tvMaleSelect.setTextColor(mContext.getResources().getColor(R.color.app_secondary_color));
    }


    /**
     * Records the choice, then calls onViewInjected again so its gender branch repaints the cards.
     * Prefill does not repeat because selectedItem was already cleared.
     */
    @Click(R.id.fl_male)
    void selectMale() {
        selectGender=true;
        isMale = true;
        onViewInjected();
    }

    @Click(R.id.fl_female)
    void selectFemale() {
        selectGender=true;
        isMale = false;
        onViewInjected();
    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed, which
     * would open NutritionActivity.
     */
    @Click(R.id.backIV)
    void back() {
        super.onBackPressed();
    }

    @Click(R.id.cancelIV)
    void cancelback() {
        backPress();
    }

    @Click(R.id.fl_height)
    void selectHeight() {
        getHeight();
    }

    @Click(R.id.fl_weight)
    void selectWeight() {
        getWeight();
    }

    /**
     * Opens a date picker starting at 12 May 2009. The chosen date becomes the label text and the
     * day, month and year fields that next() later parses.
     */
    @Click(R.id.fl_month)
    void selectMonth() {
        final Calendar c = Calendar.getInstance();

        mYear = 2009;

        mMonth = 4;

        mDay = 12;

        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                GregorianCalendar gc = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                GregorianCalendar currentGD = new GregorianCalendar();

                currentGD.add(Calendar.YEAR, -18);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);

                // The US locale keeps month names in English. For example, 3 Feb 1995 is shown as
                // "03 Feb 1995".
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String dob = format.format(calendar.getTime());

                tv_month.setText(dob);
                daySelect = "" + dayOfMonth;
                // DatePicker months are zero-based, so February arrives as 1 and is stored as 2,
                // the same 1-based month that setAge stores.
                monthSelect = monthOfYear + 1;
                yearSelect = "" + year;
            }

        }, mYear, mMonth, mDay);

        dp.show();
    }

    /**
     * The system back button goes through backPress, which opens NutritionActivity before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        backPress();
    }

    String mDob;

    /**
     * Header listener callback that does nothing here, so the call in onViewInjected has no
     * effect.
     */
    @Override
    public void onHeaderUpdate(final String userName, final int HeadingTextResource, boolean isBackButtonShown, final boolean isInfoButtonShown) {


    }


    /**
     * Checks run in a fixed order: gender, date of birth label, height, weight. The first missing
     * item shows a popup and stops. Only then does the flow split between returning a result and
     * updating UserData.
     */
    @Click(R.id.tv_next)
    void next() {
        if (!selectGender) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), getString(R.string.please_select_gender_first), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }


        // The date fields are parsed later, so a label still reading "Select" means no date was
        // picked and parsing must not run.
        if(tv_month.getText().toString().equals("Select"))
        {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), "Please select date of birth", new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }

        // heightInInch stays 0 until a height dialog OK or setHeight assigns it, so an exact zero
        // means no height was chosen.
        if( Float.compare(heightInInch,0) == 0)
        {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), "Please select Height", new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }
        if( Float.compare(weightInLbs,0) == 0) {

            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.message), "Please select Weight", new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }

        // Without UserData the screen acts as a gender picker: it returns the gender and finishes
        // without checking age.
        if (mUserData == null) {
            setActivityForResult(isMale);
            return;
        }
        mUserData.setGender(isMale);
        // daySelect and yearSelect are parsed here, which is why the date label check above must
        // pass first.
        getSelectedDatePicker();
        String dob = DateHelper.getDob(mSelectedYear, mSelectedMonth, mSelectedDay);
        int age = DateHelper.getAge(mSelectedYear, mSelectedMonth, mSelectedDay);
        // For example, a date giving an age of 11 shows the notification, and the user stays on
        // the screen to pick again.
        if (age < MAX_AGE_LIMIT) {
            Utility.showPopupCustomInfoDialogBox(this, getString(R.string.notification), getString(R.string.info_select_dob_message), new OnOkButtonPressedInterface() {
                @Override
                public void onOkPressed() {

                }
            });
            return;
        }
        if (mUserData == null) {
            setActivityResultBack(dob, age);
            return;
        }

        mUserData.setDob(dob);
        mUserData.setAge(age);

        // The cast drops the fraction, so 69.9 inches is stored as 69.
        mUserData.setHeight((int) heightInInch);

        // mUnit goes to the weight unit or the goal weight unit depending on mRequestCode, and the
        // units are then saved to the session.
        if(mRequestCode != RC_GOAL_WEIGHT)
        {
            mMeasuringUnits.setWeightUnit(mUnit);

        } else
        {
            mMeasuringUnits.setGoalWeightUnit(mUnit);
        }

        mUserSession.save(mMeasuringUnits);
        // The cast drops the fraction, so a picked 180.7 lb is stored as 180.
        mUserData.setWeight((int)weightInLbs);

        // On a first sign-up the body goal flag is set. A stored body goal of -1 means none was
        // chosen, so NutritionActivity opens without one. Any other value is passed through
        // BodyGoals.Helper.
        if(PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext())) {
            Constants.CHECK_BODY_GOAL_SIGN_UP = true;
            if (Constants.CHECK_BODY_GOAL_SELECTED == -1)
                NutritionActivity.startForResult(this, mUserData);
            else
                NutritionActivity.startForResult(this, mUserData, BodyGoals.Helper.getBodyGoal(Constants.CHECK_BODY_GOAL_SELECTED));
        } else
            NutritionActivity.startForResult(this, mUserData);
    }

    /**
     * Returns the gender to the caller under the key "value" as a boolean, true for male, and
     * closes the screen.
     */
    private void setActivityForResult(boolean isGender) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", isGender);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Splits a dash-separated date and parses its second field. For "1990-06-20" that gives 6,
     * which is kept only in the local variable. Parse failures are logged.
     */
    private void setSelectedDate(String Dob) {
        int month;
        if (Dob != null && !Dob.isEmpty()) {
            try {
                String splitDate[] = Dob.split("-");

                month = Integer.parseInt(splitDate[1]);

            } catch (NullPointerException | NumberFormatException ex) {
                AppLogger.Logger.error(TAG, ex.getMessage(), ex);
            }

        }
    }

    /**
     * Returns the index of key in list, or 0 when the element at the found index does not match
     * ignoring case or the caught exception is thrown. A result of 0 therefore does not tell a
     * match at the first position from a miss.
     */
    private int itemIndex(List<String> list, String key) {
        int index = 0;
        try {
            index = list.indexOf(key);
            String element = list.get(index);
            if (element.equalsIgnoreCase(key)) {
                return index;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            AppLogger.Logger.error(TAG, ex.getMessage(), ex);
        }
        return 0;
    }

    /**
     * Precondition: a date has been picked or prefilled. Otherwise daySelect and yearSelect are
     * empty and Integer.parseInt throws NumberFormatException.
     */
    private void getSelectedDatePicker() {
        mSelectedDay = Integer.parseInt(daySelect);
        mSelectedMonth = monthSelect;
        mSelectedYear =Integer.parseInt(yearSelect);
    }

    /**
     * The array is sized to the list, so toArray fills and returns that same array with the list's
     * elements in order.
     */
    private CharSequence[] convertToCS(List<String> list) {
        CharSequence[] arr = new CharSequence[list.size()];
        arr = list.toArray(arr);
        return arr;
    }

    /**
     * Builds count consecutive integers as strings starting at from. For example, from 5 and count
     * 3 gives "5", "6", "7"; a count of zero or less gives an empty list.
     */
    public List<String> getData(int from, int count) {
        List<String> list = new ArrayList<>();
        int to = from + count;
        for (int i = from; i < to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Puts value as an int under "value" and unit as a string under "unit", then returns RESULT_OK
     * and finishes. next() would pass the date of birth as unit and the age as value.
     */
    private void setActivityResultBack(String unit, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", value);
        bundle.putString("unit", unit);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the sign-up body goal flag, opens NutritionActivity with the current mUserData, which
     * may be null, and closes this screen.
     */
    public void backPress() {
        Constants.CHECK_BODY_GOAL_SIGN_UP = false;
        NutritionActivity.startForResult(this, mUserData);

        finish();
    }


    /**
     * Shows a weight dialog with a whole-number picker, a tenths picker and a unit spinner.
     * Picking a unit resets the ranges. OK turns the two pickers into one decimal, stores it in
     * pounds in weightInLbs and updates the weight label.
     */
    public void getWeight() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.dialog_number_picker);

        final TypefaceTextView btnCancel = (TypefaceTextView) dialog.findViewById(R.id.btnCancel);
        final TypefaceTextView btnOk = (TypefaceTextView) dialog.findViewById(R.id.btnOk);
        final TypefaceTextView tv_Kg = (TypefaceTextView) dialog.findViewById(R.id.tv_Kg);
        final NumberPicker npPound = (NumberPicker) dialog.findViewById(R.id.npPounds);
        final NumberPicker npPoint = (NumberPicker) dialog.findViewById(R.id.npPoint);
        final Spinner spinnerType = (Spinner) dialog.findViewById(R.id.spinnerList);

        // Creating an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, android.R.layout.simple_spinner_item);

// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        spinnerType.setAdapter(adapter);

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                Log.e("NumberPicker", "onClick ");
                String selItem = adapter.getItemAtPosition(position).toString();
                // The unit names compared here and in the OK handler have to match the entries of
                // the planets_array resource. Any item other than "Pounds" gets the kilogram range
                // 1 to 300, starting at 82.
                if (selItem.equalsIgnoreCase("Pounds")){

                    npPound.setMaxValue(1000);
                    npPound.setMinValue(1);
                    npPound.setValue(180);
                    npPoint.setMaxValue(9);
                    npPoint.setMinValue(0);
                    npPoint.setValue(0);
                    tv_Kg.setText("lb");
                } else {
                    npPound.setMaxValue(300);
                    npPound.setMinValue(1);
                    npPound.setValue(82);
                    npPoint.setMaxValue(9);
                    npPoint.setMinValue(0);
                    npPoint.setValue(0);
                    tv_Kg.setText("Kg");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        npPound.setWrapSelectorWheel(false);
        npPound.setOnValueChangedListener(this);
        npPoint.setWrapSelectorWheel(false);
        npPoint.setOnValueChangedListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decimal is built from the text of both pickers, so 82 and 5 become 82.5. In
                // kilograms it is converted to pounds before being stored; any other unit is
                // stored as is.
                if (spinnerType.getSelectedItem().toString().equalsIgnoreCase("Kilograms")) {
                    Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                    float pound = Float.parseFloat(npPound.getValue() + "." + npPoint.getValue());
                    Log.e("NumberPicker", " sonClick " + pound * 2.205);
                    weightInLbs = WeightConversion.kgsToLbs(new Float(pound));
                    showWeightText(pound);
                    Log.e("NumberPicker", " if onClick " + heightInInch);
                }else{
                    Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                    float pound = Float.parseFloat(npPound.getValue() + "." + npPoint.getValue());
                    weightInLbs =pound;
                    showWeightTextLbs(pound);

                }
                dialog.dismiss();
            }
        });
        tv_Kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * Only logs. The dialogs read picker values when OK is pressed, not as they change.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Log.e("NumberPicker", "onValueChange " + newVal);
    }

    /**
     * Shows a height dialog that switches between feet and inches pickers and a single centimetre
     * picker, depending on the spinner. OK stores the height in inches in heightInInch and updates
     * the height label.
     */
    public void getHeight() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.dialog_number_picker_height);

        final TypefaceTextView btnOk = (TypefaceTextView) dialog.findViewById(R.id.btnOk);
        final TypefaceTextView btnCancel = (TypefaceTextView) dialog.findViewById(R.id.btnCancel);

        final NumberPicker npPound = (NumberPicker) dialog.findViewById(R.id.npPounds);
        final NumberPicker npPoint = (NumberPicker) dialog.findViewById(R.id.npPoint);
        final NumberPicker npCentemrter = (NumberPicker) dialog.findViewById(R.id.npCentemrter);
        final Spinner spinnerType = (Spinner) dialog.findViewById(R.id.spinnerHeightList);

        // Creating an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.height_array, android.R.layout.simple_spinner_item);

// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        spinnerType.setAdapter(adapter);

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                Log.e("NumberPicker", "onClick ");
                String selItem = adapter.getItemAtPosition(position).toString();
                // Feet run from 1 to 10, starting at 5, and inches from 0 to 11. The displayed
                // labels add the units to the same numbers.
                if (selItem.equalsIgnoreCase("Feet & inches")){
                    npPound.setVisibility(View.VISIBLE);
                    npPoint.setVisibility(View.VISIBLE);
                    npCentemrter.setVisibility(View.GONE);
                    npPound.setMaxValue(10);
                    npPound.setMinValue(1);
                    npPound.setValue(5);
                    npPound.setDisplayedValues(new String[]{"1 ft","2 ft","3 ft","4 ft","5 ft","6 ft","7 ft", "8 ft", "9 ft", "10 ft"});

                    npPoint.setMaxValue(11);
                    npPoint.setMinValue(0);
                    npPoint.setValue(0);
                    npPoint.setDisplayedValues(new String[]{"0 in","1 in","2 in","3 in","4 in","5 in","6 in","7 in","8 in","9 in","10 in","11 in"});
                }else{
                    npCentemrter.setVisibility(View.VISIBLE);
                    npPound.setVisibility(View.GONE);
                    npPoint.setVisibility(View.GONE);
                    // Old labels are cleared before the range changes, because NumberPicker
                    // rejects a label array shorter than its range. The new labels are set once
                    // the range 31 to 310 is in place.
                    npCentemrter.setDisplayedValues(null);
                    npCentemrter.setMaxValue(310);

                    npCentemrter.setMinValue(31);

                    // Starts at the last confirmed centimetre value, or 165 on first use.
                    npCentemrter.setValue(setHeightCm);

                    npCentemrter.setDisplayedValues(new String[]{"31 cm","32 cm","33 cm","34 cm","35 cm","36 cm","37 cm","38 cm","39 cm","40 cm",
                            "41 cm","42 cm","43 cm","44 cm","45 cm","46 cm","47 cm","48 cm","49 cm","50 cm",
                            "51 cm","52 cm","53 cm","54 cm","55 cm","56 cm","57 cm","58 cm","59 cm","60 cm",
                            "61 cm","62 cm","63 cm","64 cm","65 cm","66 cm","67 cm","68 cm","69 cm","70 cm",
                            "71 cm","72 cm","73 cm","74 cm","75 cm","76 cm","77 cm","78 cm","79 cm","80 cm",
                            "81 cm","82 cm","83 cm","84 cm","85 cm","86 cm","87 cm","88 cm","89 cm","90 cm",
                            "91 cm","92 cm","93 cm","94 cm","95 cm","96 cm","97 cm","98 cm","99 cm","100 cm",
                            "101 cm","102 cm","103 cm","104 cm","105 cm","106 cm","107 cm","108 cm","109 cm","110 cm",
                            "111 cm","112 cm","113 cm","114 cm","115 cm","116 cm","117 cm","118 cm","119 cm","120 cm",
                            "121 cm","122 cm","123 cm","124 cm","125 cm","126 cm","127 cm","128 cm","129 cm","130 cm",
                            "131 cm","132 cm","133 cm","134 cm","135 cm","136 cm","137 cm","138 cm","139 cm","140 cm",
                            "141 cm","142 cm","143 cm","144 cm","145 cm","146 cm","147 cm","148 cm","149 cm","150 cm",
                            "151 cm","152 cm","153 cm","154 cm","155 cm","156 cm","157 cm","158 cm","159 cm","160 cm",
                            "161 cm","162 cm","163 cm","164 cm","165 cm","166 cm","167 cm","168 cm","169 cm","170 cm",
                            "171 cm","172 cm","173 cm","174 cm","175 cm","176 cm","177 cm","178 cm","179 cm","180 cm",
                            "181 cm","182 cm","183 cm","184 cm","185 cm","186 cm","187 cm","188 cm","189 cm","190 cm",
                            "191 cm","192 cm","193 cm","194 cm","195 cm","196 cm","197 cm","198 cm","199 cm","200 cm",
                            "201 cm","202 cm","203 cm","204 cm","205 cm","206 cm","207 cm","208 cm","209 cm","210 cm",
                            "211 cm","212 cm","213 cm","214 cm","215 cm","216 cm","217 cm","218 cm","219 cm","220 cm",
                            "221 cm","222 cm","223 cm","224 cm","225 cm","226 cm","227 cm","228 cm","229 cm","230 cm",
                            "231 cm","232 cm","233 cm","234 cm","235 cm","236 cm","237 cm","238 cm","239 cm","240 cm",
                            "241 cm","242 cm","243 cm","244 cm","245 cm","246 cm","247 cm","248 cm","249 cm","250 cm",
                            "251 cm","252 cm","253 cm","254 cm","255 cm","256 cm","257 cm","258 cm","259 cm","260 cm",
                            "261 cm","262 cm","263 cm","264 cm","265 cm","266 cm","267 cm","268 cm","269 cm","270 cm",
                            "271 cm","272 cm","273 cm","274 cm","275 cm","276 cm","277 cm","278 cm","279 cm","280 cm",
                            "281 cm","282 cm","283 cm","284 cm","285 cm","286 cm","287 cm","288 cm","289 cm","290 cm",
                            "291 cm","292 cm","293 cm","294 cm","295 cm","296 cm","297 cm","298 cm","299 cm","300 cm",
                            "301 cm","302 cm","303 cm","304 cm","305 cm","306 cm","307 cm","308 cm","309 cm","310 cm",
                            "311 cm"});

                    npCentemrter.setWrapSelectorWheel(false);
                    npCentemrter.setOnValueChangedListener(ChooseGenderBirthActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

        npPound.setWrapSelectorWheel(false);
        npPound.setOnValueChangedListener(this);
        npPoint.setWrapSelectorWheel(false);
        npPoint.setOnValueChangedListener(this);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact item "Feet & inches" uses the feet and inches pickers; any other
                // spinner item reads the centimetre picker.
                if (spinnerType.getSelectedItem().toString().equalsIgnoreCase("Feet & inches")) {
                    Log.e("NumberPicker", "onClick " + String.valueOf(npPound.getValue()));
                    heightInInch = HeightConversions.feetToInches(npPound.getValue(), npPoint.getValue());
                    convertHeight(npPound.getValue(),npPoint.getValue());
                    Log.e("NumberPicker", " if onClick " + heightInInch);
                } else {

                        // Remembering the centimetres lets the next dialog start where the user
                        // left off.
                        setHeightCm=npCentemrter.getValue();
                        heightInInch = HeightConversions.centimeterToInches(new Float(npCentemrter.getValue()));
                        convertHeightCenter(new Float(npCentemrter.getValue()));
                    Log.e("NumberPicker", " else onClick " + heightInInch);

                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });


        dialog.show();
    }

    /**
     * Shows the picked feet and inches with their centimetres to one decimal, for example
     * 5 ft 9 in / 175.3 cm.
     */
    public void convertHeight(int feet,int inch)
    {
        // Multiplying by 10, rounding and dividing by 10f keeps one decimal. For example, 175.26
        // becomes 1752.6, rounds to 1753, and gives 175.3.
        float heightCm = Math.round(HeightConversions.inchesToCentimeterTwoDecimal(HeightConversions.feetToInches(feet, inch)) * 10) / 10f;
        tvHeightSelect.setText(feet + " ft " + inch + " in / " + heightCm + " cm");
    }


    /**
     * Shows a centimetre height with its whole feet and inches, as convertHeight does, for
     * example 5 ft 2 in / 158.0 cm.
     */
    public void convertHeightCenter(float h)
    {
        // The inches are truncated to a whole number before being split into feet and inches, so
        // the feet and inches shown can be slightly below the centimetres shown next to them.
        int[] feetInch = HeightConversions.inchesToFeet((int) HeightConversions.centimeterToInches(h));
        tvHeightSelect.setText(feetInch[0] + " ft " + feetInch[1] + " in / " + h + " cm");
    }


    /**
     * Despite its name, the parameter holds kilograms and the local kg holds the converted pounds.
     * The label puts the pounds first, then the kilograms.
     */
    public void showWeightText(float pound) {
        float kg = WeightConversion.kgsToLbs(pound);
        tvWeightSelect.setText(kg + " lb" + " / " + pound + " kg");
        return;
    }
    /**
     * Takes pounds and shows them with their kilogram conversion, in the same pounds then
     * kilograms order as showWeightText.
     */
    public void showWeightTextLbs(float pound) {
        float kg = WeightConversion.lbsToKg(pound);
        tvWeightSelect.setText(pound + " lb" + " / " + kg + " kg");
        return;
    }

    /**
     * Starts the generated activity with the user data and its gender as extras. diet must not be
     * null, since its gender is read here.
     */
    public static void openChooseGenderActivity(Context context, UserData diet) {
        ChooseGenderBirthActivity_.intent(context).mUserData(diet).isMale(diet.isMale()).start();

    }

    /**
     * Starts the screen without UserData under RC_GENDER, so next() sends the gender back as the
     * result.
     */
    public static void openChooseGenderActivityForResult(Context context, boolean isGender) {
        ChooseGenderBirthActivity_.intent(context).isMale(isGender).startForResult(RC_GENDER);

    }

    /**
     * Injected as an extra, then set to true in onCreate. Gender clicks and setGender change it,
     * and next() reads it.
     */
    @Extra
    boolean isMale;

    /**
     * Runs before view injection. Setting mContext and loading mMeasuringUnits here makes both
     * ready for onViewInjected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;



        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The static flags survive from earlier instances, so they are reset here: no gender
        // chosen yet, and prefill pending.
        isMale = true;
        selectGender=false;
        selectedItem=true;

        // Sends an analytics event naming this screen.
        TransformApp.getInstance().sendEvent(this, "Gender_Age_Screen");

        mMeasuringUnits = mUserSession.getMeasuringUnits();

    }
    /**
     * Height in inches and weight in pounds. Each stays at zero until its dialog's OK or prefill,
     * and next() reads zero as not chosen.
     */
    float heightInInch;
    float weightInLbs;
    /**
     * Takes the gender from UserData only when the gender string is not empty, and marks the
     * gender as chosen so next() accepts it.
     */
    private void setGender() {
        if (mUserData != null && mUserData.getGender() != null && mUserData.getGender().length() > 0) {
            selectGender =true;
            if (mUserData.isMale()) {
                isMale = true;
                maleSelected();
            }
            else {
                isMale = false;
                femaleSelected();
            }
        }
    }

    /**
     * Runs only when UserData has a date of birth and a non-empty formatted age. The date is read
     * as yyyy-MM-dd, so "1990-06-20" gives day "20", month 6 and year "1990", and the label shows
     * "20 Jun 1990".
     */
    private void setAge() {
        if (mUserData != null && mUserData.getDob() != null && mUserData.getFormattedAge() != null && mUserData.getFormattedAge().length() > 0) {



            String inputString1 = mUserData.getDob();

            String pattern = "yyyy-MM-dd";
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                Date date = format.parse(inputString1);
                String day          = (String) DateFormat.format("dd",   date); // 20
                String monthString  = (String) DateFormat.format("MMM",  date); // Jun
                String monthNumber  = (String) DateFormat.format("MM",   date); // 06
                String year         = (String) DateFormat.format("yyyy", date); // 2013
                System.out.println(date);

                int y, m, d;

                y = 0;
                m = 0;
                d = 0;

                // If parsing fails, the parts stay 0 and the label is built from those zeros.
                try
                {
                    y = Integer.parseInt( year );
                    d = Integer.parseInt( day );
                    m = Integer.parseInt( monthNumber );
                }
                catch( NumberFormatException e)
                {
                    System.out.println( "Could not parse " + e );
                }

                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so the 1-based month is reduced by one here,
                // while monthSelect keeps the 1-based value.
                calendar.set(y, m - 1, d);
                SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String dob = format2.format(calendar.getTime());
                tv_month.setText(dob);

                daySelect = "" + day;
                monthSelect = m;
                yearSelect = "" + year;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The stored height is in inches. It is converted to centimetres only for the label, and
     * heightInInch takes the stored value so next() sees a height.
     */
    private void setHeight() {
        if(mUserData!=null)
        {
            float heightInCm = HeightConversions.inchesToCentimeter(new Float(mUserData.getHeight()));
            heightInInch=mUserData.getHeight();
            convertHeightCenter(heightInCm);
            Log.e("setHeight ", mUserData.getFormattedHeightWithUnit("ft") + " " + heightInCm);
        }
    }

    /**
     * The stored weight is taken as pounds, both for weightInLbs and for the label.
     */
    private void setWeight() {
        if(mUserData!=null)
        {
            weightInLbs=mUserData.getWeight();
            showWeightTextLbs(new Float(mUserData.getWeight()));
            Log.e("setWeight ", "" + mUserData.getFormattedWeightWithUnit(mMeasuringUnits.getWeightUnit()));
        }
    }

    private void getSelectedDate() {
    }



    /**
     * Tests a zero-based month index, where 1 is February, as in Calendar.
     */
    private boolean isFeb(int month) {
        return month == 1;
    }
}
