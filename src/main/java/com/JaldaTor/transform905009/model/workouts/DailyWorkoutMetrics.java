/*
 * Holds a day's workout metrics read from the "metrics" JSON array, each metric being a value and
 * a unit with the value kept as text. getFirstMetric returns null rather than throwing when the
 * list is missing or empty, so callers can test hasMetrics or the returned value before use.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyWorkoutMetrics extends WorkoutMetric implements Serializable {

    @SerializedName("metrics")
    @Expose
    List<Metric> mMetrics;

    public List<Metric> getMetrics() {
        return mMetrics;
    }

    public Metric getFirstMetric() {
        if (!hasMetrics()) {
            return null;
        }
        return getMetrics().get(0);
    }

    public boolean hasMetrics() {
        return getMetrics() != null && getMetrics().size() > 0;
    }

    public void setMetrics(List<Metric> metrics) {
        this.mMetrics = metrics;
    }


    public class Metric implements Serializable {
        @SerializedName("value")
        @Expose
        private String mValue = "0";
        @SerializedName("units")
        @Expose
        private String mUnit;

        public Metric(int metricsValue, String metricsUnit) {
            mValue = String.valueOf(metricsValue);
            this.mUnit = metricsUnit;
        }

        /**
         * Converts the stored text through CommonFuntions.convertStringToFloat, then truncates
         * toward zero with the int cast, so a float of 7.9 yields 7.
         */
        public int getValue() {
            return (int) CommonFuntions.convertStringToFloat(mValue);
        }

        public String getFormattedValue() {
            return String.valueOf(mValue);
        }

        public String getUnit() {
            return mUnit;
        }

        public void setValue(int value) {
            mValue = String.valueOf(value);
        }

        /**
         * Parses to float and stores the float's text, so "5" is kept as "5.0", whereas
         * setValue(5) keeps "5". Null, empty or unparsable input leaves the previous value in
         * place, and only the unparsable case is logged.
         */
        public void setValue(String value) {
            if (value != null && !value.isEmpty()) {
                try {
                    float temp = Float.parseFloat(value);
                    mValue = String.valueOf(temp);
                } catch (NumberFormatException | NullPointerException e) {
                    AppLogger.Logger.error("Metric", e.getMessage(), e);
                }
            }
        }
    }
}
