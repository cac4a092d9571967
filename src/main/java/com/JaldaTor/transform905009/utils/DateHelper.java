package com.JaldaTor.transform905009.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.DayTimeModels;
import com.JaldaTor.transform905009.model.WorkoutInfo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Static date helpers. Formats are parsed with mLocale unless stated otherwise, and
 * SimpleDateFormat instances are built per call, not shared.
 */
public class DateHelper {
    //  ISO 표준 날짜 형식"yyyy-MM-dd"
    public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
    /* dd-MMM-yyyy*/
    public static final String DF_DD_MMM_YYYY = "dd-MMM-yyyy";
    /* dd/MM/yyyy:dd/MM/yyyy*/
    public static final String DF_DD_MM_YYYY_SLASH = "dd/MM/yyyy";
    /* MM/dd/yyyy:MM/dd/yyyy*/
    public static final String DF_MM_DD_YYYY_SLASH = "MM/dd/yyyy";
    /* MMM dd, yyyy*/
    public static final String DF_MMM_DD_YYYY = "MMM dd, yyyy";
    /* EEEE,dd MMM yyyy h:mm a:Thursday,01 Jan 2019 8:09 PM*/
    public static final String DF_DD_MM_YYYY_HH_MM_12_SLASH = "EEEE,dd MMM yyyy h:mm a";
    /* EEE MMM dd HH:mm:ss zzz yyyy*/
    public static final String DF_DD_MM_YYYY_HH_MM_12_SLASH_NEW = "EEE MMM dd HH:mm:ss zzz yyyy";
    /* EEEE , MMM dd :Friday , Jan 04 */
    public static final String DF_MONDAY_C_JAN_01 = "EEEE , MMM dd ";
    /* EEEE, MMM dd:Thursday, Dec 20 */
    public static final String DF_MMM_DD = "EEEE, MMM dd";
    /* EEEE:Monday*/
    public static final String DF_DD = "EEEE";
    /* date formate for file name yyyyMMdd_HHmmss */
    public static final String DF_FILE_NAME = "yyyyMMdd_HHmmss";
    public static final String DF_HH_MM_SS_24 = "HH:mm:ss";
    public static final String DF_HH_MM_SS_12 = "h:mm:ss aa";
    public static final String DF_HH_MM_24 = "HH:mm";
    public static final String DF_HH_MM_12 = "h:mm a";
    public static final String DF_WAKE_UP_TIME = "07:00 AM";
    /* yyyyMMdd*/
    public static final String DF_YYYY_MM_DD_NO_SLASH = "yyyyMMdd";
    public static final int MONTH_DURATION = 30;
    /**
     * The constant WEEK_SIZE.
     */
    public static final int WEEK_SIZE = 7;
    public static final int MAX_NOTIFICATION_ERROR = 30;
    public static final int MIN_NOTIFICATION_ERROR = -15;
    public static final int MINUTE = 60;
    /**
     * The constant TOTAL_WORKOUT_DAYS.
     */
    public static int TOTAL_WORKOUT_DAYS = 84;
    /**
     * The constant TOTAL_WEEK.
     */
    public static int TOTAL_WEEK = TOTAL_WORKOUT_DAYS / 7;
    /**
     * The constant TOTAL_WORKOUT_WEEKS.
     */
    public static int TOTAL_WORKOUT_WEEKS = TOTAL_WORKOUT_DAYS / WEEK_SIZE;
    /**
     * Read once at class load, so a later change to the system locale is not picked up.
     */
    public static Locale mLocale = Locale.getDefault();

    /**
     * All three totals must change together. Weeks use integer division, e.g. 90 days gives 12
     * weeks.
     */
    public static void updateWorkoutWeek(int workoutDay) {
        TOTAL_WORKOUT_DAYS = workoutDay;
        TOTAL_WORKOUT_WEEKS = TOTAL_WORKOUT_DAYS / WEEK_SIZE;
        TOTAL_WEEK = TOTAL_WORKOUT_DAYS / WEEK_SIZE;
    }

    /**
     * Format string.
     *
     * @param calendar the calendar
     * @param format   the format
     * @return the string
     */
    public static String format(GregorianCalendar calendar, String format) {
        final SimpleDateFormat formatter = new SimpleDateFormat(format, mLocale);
        formatter.setCalendar(calendar);
        return formatter.format(calendar.getTime());
    }

    /**
     * Unlike the String overload below, this throws on a null date rather than returning a value.
     */
    @Nullable
    public static String convert(Date date, @DateFormats String newFormat) {
        Objects.requireNonNull(date, "Date must not be null");
        final SimpleDateFormat formatter = new SimpleDateFormat(newFormat, mLocale);
        return formatter.format(date);
    }

    /**
     * Convert date from timestamp milliseconds.
     *
     * @param date      the timestamp in milliseconds
     * @param newFormat the new format
     * @return the string
     */
    @Nullable
    public static String convert(long date, @DateFormats String newFormat) {
        // date is a primitive long, so it is boxed and this check never throws.
        Objects.requireNonNull(date, "Date must not be null");
        final SimpleDateFormat formatter = new SimpleDateFormat(newFormat, mLocale);
        return formatter.format(new Date(date));
    }

    /**
     * Convert date string.
     *
     * @param date      the date
     * @param oldFormat the old format
     * @param newFormat the new format
     * @return the string
     */
    @Nullable
    public static String convert(String date, @DateFormats String oldFormat, @DateFormats String newFormat) {
        try {
            Objects.requireNonNull(date, "Date must not be null");
            SimpleDateFormat formatter = new SimpleDateFormat(oldFormat, mLocale);
            Date myDate = formatter.parse(date);
            formatter = new SimpleDateFormat(newFormat, mLocale);
            return formatter.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the input is returned unchanged in the old format.
        return date;
    }

    /**
     * Convert string to timestamp long.
     *
     * @param dateString the date string
     * @param format     the format
     * @return the long
     */
    public static long convertStringToTimestamp(String dateString, String format) {
        try {
            Objects.requireNonNull(dateString, "Date must not be null");
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, mLocale);
            Date parsedDate = dateFormat.parse(dateString);
            Timestamp timestamp = new Timestamp(parsedDate.getTime());
            return timestamp.getTime();
        } catch (ParseException e) {
            System.out.println("Exception :" + e);
            // 0 is returned on a parse failure, so the caller cannot tell it apart from the epoch.
            return 0;
        }
    }

    /**
     * Convert string to date date.
     *
     * @param dateString the date string
     * @param format     the format
     * @return the date
     */
    public static Date convertStringToDate(String dateString, String format) {
        try {
            Objects.requireNonNull(dateString, "Date must not be null");
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, mLocale);
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            System.out.println("Exception :" + e);
            return null;
        }
    }

    /**
     * Gets date.
     *
     * @param dateString the date string
     * @param format     the format
     * @return the date
     */
    public static Date getDate(String dateString, String format) {
        Date myDate = null;
        try {
            // A null string or a parse failure both give null.
            if (dateString != null) {
                SimpleDateFormat formatter = new SimpleDateFormat(format, mLocale);
                myDate = formatter.parse(dateString);
            }
        } catch (ParseException e) {
            AppLogger.Logger.error("ParseException - " + format, e.getMessage(), e);
        }
        return myDate;
    }

    /**
     * Gets current date.
     *
     * @return the current date
     */
    public static Date getCurrentDate() {
        final Calendar cal = Calendar.getInstance();
        return cal.getTime();
    }

    public static Date getFutureMonth(Date date, int monthCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, monthCount);
        return calendar.getTime();
    }

    /**
     * Gets current date.
     *
     * @param dateFormat the date format
     * @return the current date
     */
    public static String getCurrentDate(String dateFormat) {
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, mLocale);
        return sdf.format(getCurrentDate());
    }

    /**
     * Gets current date.
     *
     * @param dateFormat the date format
     * @param locale     the locale
     * @return the current date
     */
    public static String getCurrentDate(String dateFormat, Locale locale) {
        final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        return sdf.format(getCurrentDate());
    }

    /**
     * Gets difference.
     *
     * @param oldDate the old date
     * @param format  the format
     * @return the difference
     */
    public static long getDifference(String oldDate, @DateFormats String format) {
        // If parsing fails, getDifference gets a null date and throws inside the try, so 0 is
        // returned.
        long diff = 0;
        try {
            Objects.requireNonNull(oldDate, "Date must not be null");
            Date myDate = getDate(oldDate, format);
            diff = getDifference(Calendar.getInstance().getTime(), myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Gets difference.
     *
     * @param oldDate      the old date
     * @param format       the format
     * @param getYesterday the get yesterday
     * @return the difference
     */
    public static long getDifference(String oldDate, @DateFormats String format, boolean getYesterday) {
        // There is no try here, so a date that fails to parse throws NullPointerException.
        Date myDate = getDate(oldDate, format);
        // Get yesterday's date and time
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return getDifference(yesterday.getTime(), myDate);
    }

    /**
     * Gets difference.
     *
     * @param oldDate the old date
     * @return the difference
     */
    public static long getDifference(Date oldDate) {
        return getDifference(Calendar.getInstance().getTime(), oldDate);
    }

    /**
     * Gets difference.
     *
     * @param currentDate the current date
     * @param oldDate     the old date
     * @return the difference
     */
    public static long getDifference(Date currentDate, Date oldDate) {
        long daysBetween;
        // toDays truncates toward zero, e.g. 47 h gives 1 day and -30 h gives -1 day. A positive
        // result means oldDate is in the past.
        final long diff = currentDate.getTime() - (oldDate).getTime();
        daysBetween = TimeUnit.MILLISECONDS.toDays(diff);
        return daysBetween;
    }

    /**
     * Gets difference millis.
     *
     * @param oldDate the old date
     * @param format  the format
     * @return the difference millis
     */
    public static long getDifferenceMillis(String oldDate, @DateFormats String format) {
        Date myDate = getDate(oldDate, format);
        return getDifferenceMillis(Calendar.getInstance().getTime(), myDate);
    }

    /**
     * Gets difference millis.
     *
     * @param oldDate the old date
     * @return the difference millis
     */
    public static long getDifferenceMillis(Date oldDate) {
        return getDifferenceMillis(Calendar.getInstance().getTime(), oldDate);
    }

    /**
     * Gets difference millis.
     *
     * @param currentDate the current date
     * @param oldDate     the old date
     * @return the difference millis
     */
    public static long getDifferenceMillis(Date currentDate, Date oldDate) {
        if (currentDate == null || oldDate == null)
            return 0;
        // The order is the reverse of getDifference: a positive result means oldDate is in the
        // future. toMillis leaves the value unchanged.
        final long diff = oldDate.getTime() - currentDate.getTime();
        return TimeUnit.MILLISECONDS.toMillis(diff);
    }

    /**
     * Is future date boolean.
     *
     * @param date   the date
     * @param format the format
     * @return the boolean
     */
    public static boolean isFutureDate(String date, String format) {
        // Uses the default locale, not mLocale. Formatting and then reparsing now cuts the current
        // time down to the format's precision, so for a date-only format a date later today is not
        // counted as future.
        final SimpleDateFormat sdfDate = new SimpleDateFormat(format, Locale.getDefault());
        boolean isFutureDate = true;
        try {
            isFutureDate = isFutureDate(sdfDate.parse(sdfDate.format(new Date())), sdfDate.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that fails to parse is treated as a future date.
        return isFutureDate;
    }

    /**
     * Is future date boolean.
     *
     * @param currentDate the current date
     * @param nextDate    the next date
     * @return the boolean
     */
    public static boolean isFutureDate(Date currentDate, Date nextDate) {
        return (nextDate.after(currentDate));
    }

    /**
     * Is today boolean.
     *
     * @param day the day
     * @return the boolean
     */
    public static boolean isToday(long day) {
        return android.text.format.DateUtils.isToday(day);
    }

    /**
     * Calculates Workout End alert time
     *
     * @param wakeUpTime,A notification will result in the time entered by the user for the notification that is added for the next day
     * @return delay in minutes from the current time until the notification
     */
    public static long getNotificationDelay(String wakeUpTime, int delayTimeOfNotificationInMin) {
        Calendar calendar = Calendar.getInstance();
        // The wake-up time must be "HH:mm"; if it fails to parse, setTime gets null.
        Date date = getDate(wakeUpTime, DF_HH_MM_24);
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        Date dateNow = now.getTime();

        // The hour and minute are copied and seconds cleared, so the result is the time until the
        // wake-up plus the delay, e.g. 07:30 at 05:10:00 with delay 15 gives 140 + 15 = 155.
        now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        long timeInMillis = now.getTime().getTime() - dateNow.getTime() + TimeUnit.MINUTES.toMillis(delayTimeOfNotificationInMin);

        // Integer division truncates, and the result is negative when the wake-up hour has already
        // passed today.
        timeInMillis /= 60L * 1000L; // Convert millis to minutes
        return timeInMillis;
    }

    /**
     * Gets day time from long.
     *
     * @param duration the duration
     * @return the day time from long
     */
    public static DayTimeModels getDayTimeFromLong(long duration) {
        // Truncates at each step. For example, 90061000 ms gives 1 day, 1 h, 1 min, 1 s.
        long fullTime = duration / 1000L;
        long fullMinutes = fullTime / 60L;
        long fullHours = fullMinutes / 60L;
        long days = fullHours / 24L;
        long hours = fullHours % 24L;
        long minute = fullMinutes % 60L;
        long seconds = fullTime % 60L;
        DayTimeModels dayTimeModels = new DayTimeModels();
        dayTimeModels.setDays(String.valueOf(days));
        dayTimeModels.setHours(String.valueOf(hours));
        dayTimeModels.setMins(String.valueOf(minute));
        dayTimeModels.setSecs(String.valueOf(seconds));
        return dayTimeModels;
    }

    /**
     * Date yesterday date.
     *
     * @return the date
     */
    public static Date dateYesterday() {
        final Calendar myCal = Calendar.getInstance();
        myCal.add(Calendar.DATE, -1);
        return myCal.getTime();
    }

    /**
     * Gets today day.
     *
     * @return the today day
     */
    public static Constants.Day getTodayDay() {
        // Sunday maps to index 0. The clamp at 0 only guards against a value below 1.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (day < 0) {
            day = 0;
        }
        return Constants.Day.values()[day];
    }

    /**
     * Gets day from date.
     *
     * @param date the date
     * @return the day from date
     */
    public static String getDayFromDate(Date date) {
        return (String) DateFormat.format(DF_DD, date);
    }

    /**
     * Gets dob.
     *
     * @param year  the year
     * @param month the month
     * @param day   the day
     * @return the dob
     */
    public static String getDob(int year, int month, int day) {
        // Parts are not padded, and month is passed through as given, e.g. (2020, 3, 5) gives
        // "2020-3-5".
        return year + "-" + month + "-" + day;
    }

    /**
     * Gets age.
     *
     * @param year  the year
     * @param month the month
     * @param day   the day
     * @return the age
     */
    public static int getAge(int year, int month, int day) {
        // month is 0-based, as Calendar expects.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Comparing by day of year can be off by one around a birthday in leap years.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Gets date picker.
     *
     * @param context          the context
     * @param programStartDate the program start date
     * @param dateSelection    the date selection
     */
    public static void getDatePicker(Context context, String programStartDate, final DateSelection dateSelection) {
        final Calendar newCalendar = Calendar.getInstance(mLocale);
        // The start date must be in "MM/dd/yyyy".
        newCalendar.setTime(getDate(programStartDate, DF_MM_DD_YYYY_SLASH));

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.time_picker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (dateSelection != null) {
                    dateSelection.onSet(convert(newCalendar.getTime(), DF_MM_DD_YYYY_SLASH));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Gets workout week and day.
     *
     * @param isFuturePlan     the is future plan
     * @param programStartDate the program start date
     * @param userWorkoutInfo  the user workout info
     * @return the workout week and day
     */
    public static int[] getWorkoutWeekAndDay(boolean isFuturePlan, String programStartDate, @DateFormats String dateFormat, WorkoutInfo userWorkoutInfo, boolean getYesDate) {
        // Returns {weekIndex, dayIndex}. A day of -1 means no current day: the plan is future,
        // there is no workout info, or the plan has run out.
        int dayval;
        int weekval;
        if (isFuturePlan) {
            weekval = 0;
            dayval = -1;
        } else {
            long dayDiff = getYesDate ? DateHelper.getDifference(programStartDate, dateFormat, true) : DateHelper.getDifference(programStartDate, dateFormat);
            if (userWorkoutInfo != null) {
                // Pause days do not count toward progress, so they shift the program's day
                // forward.
                dayDiff -= getCurrentProgramPauseDays(userWorkoutInfo);
                dayval = -1;
                // dayDiff is 0-based, so day 84 of 84 is still within the program.
                if (dayDiff + 1 > DateHelper.TOTAL_WORKOUT_DAYS) {
                    weekval = DateHelper.TOTAL_WORKOUT_WEEKS - 1;
                } else {
                    weekval = (int) (dayDiff / 7);
                    // The cast is applied before %, so a negative dayDiff gives a negative
                    // remainder that is then clamped to 0. For example, dayDiff 17 gives week 2,
                    // day 3.
                    dayval = (int) dayDiff % 7;
                    if (weekval < 0) {
                        weekval = 0;
                    }
                    if (dayval < 0) {
                        dayval = 0;
                    }
                    if (weekval > DateHelper.TOTAL_WORKOUT_WEEKS - 1) {
                        weekval = DateHelper.TOTAL_WORKOUT_WEEKS - 1;
                    }
                }
            } else {
                weekval = 0;
                dayval = -1;
            }
        }

        int week = weekval;
        int day = dayval;
        return new int[]{week, day};
    }

    private static int getCurrentProgramPauseDays(WorkoutInfo userWorkoutInfo) {
        int pauseDays = userWorkoutInfo.getWorkoutTotalPauseDayCount();
        // 0 means the workouts are currently paused
        if (userWorkoutInfo.getWorkoutPauseDate() != null && userWorkoutInfo.getIsWorkoutsActive() == 0) {
            // While paused, the days since the pause started are added to the stored total.
            pauseDays += DateHelper.getDifference(userWorkoutInfo.getWorkoutPauseDate(), DateHelper.DF_MM_DD_YYYY_SLASH);
        }

        return pauseDays;
    }

    public static Constants.Day getDayOfProgram(String programStartDate, String dateFormate) {
        try {

            Date myProgramStartDate = getDate(programStartDate, dateFormate);
            Calendar programStartCalendar = Calendar.getInstance(mLocale);
            if (myProgramStartDate != null)
                programStartCalendar.setTime(myProgramStartDate);
            int dayOfWeek = programStartCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            return Constants.Day.getDay(dayOfWeek, programStartDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date getDateFromCurrentDate(int increasedDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, increasedDay);
        return calendar.getTime();
    }

    public static String getRelativeTime(long timeInMillisecond) {
        return DateUtils.getRelativeTimeSpanString(timeInMillisecond).toString();
    }

    public static Date getDate(long timeStamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The timestamp is in seconds, not milliseconds.
        cal.setTimeInMillis(timeStamp * 1000L);
        return cal.getTime();
    }

    public interface DateSelection {
        void onSet(String datetime);
    }

    /**
     * Lint-only restriction. The time-only and file-name formats are not included.
     */
    @StringDef({DF_YYYY_MM_DD, DF_DD_MMM_YYYY, DF_DD_MM_YYYY_SLASH, DF_MM_DD_YYYY_SLASH, DF_MMM_DD_YYYY, DF_DD_MM_YYYY_HH_MM_12_SLASH})
    @interface DateFormats {
    }
}
