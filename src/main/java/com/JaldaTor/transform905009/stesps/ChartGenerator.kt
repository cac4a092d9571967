/*
 * Fills an MPAndroidChart bar chart with one bar per item of step data. The first call on a chart
 * creates a single data set and applies all styling; later calls only swap the values of that
 * first data set and refresh, so the styling from the first call stays in place. An empty list
 * returns at once and leaves whatever the chart already shows.
 */
package com.JaldaTor.transform905009.stesps

import android.content.Context
import android.graphics.Color

import com.JaldaTor.transform905009.stesps.modelDatabase.StepLastDaysModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import java.util.ArrayList

object ChartGenerator {
    /**
     * Bars are placed at x equal to the list index, so step counts [120, 3400] give entries (0,
     * 120) and (1, 3400) in list order.
     */
    fun setDataChart(
        chartView: BarChart,
        context: Context,
        selectedListInRange: ArrayList<StepLastDaysModel>,
        type: Int
    ) {
        if (selectedListInRange.isEmpty()) {
            return
        }

        val groupPoints = ArrayList<BarEntry>()
        val groupBars = ArrayList<BarEntry>()

        val mXVals = ArrayList<String>()

        for (i in 0 until selectedListInRange.size) {
            groupPoints.add(BarEntry(i.toFloat(), selectedListInRange[i].steps.toFloat()))
        }

        // Copies each entry into the bar list and records its step value as an integer string;
        // those strings only feed the data set label.
        for (i in groupPoints.indices) {
            val mData = groupPoints[i]
            mXVals.add("" + mData.y.toInt())
            groupBars.add(BarEntry(i.toFloat(), mData.y))
        }

        // Reusing the existing data set keeps the axis and chart settings from the first call;
        // notifying the data set, the chart data and the chart lets each recompute its ranges
        // before the next draw.
        if (chartView.data != null && chartView.data.dataSetCount > 0) {
            val v = chartView.data.getDataSetByIndex(0) as BarDataSet
            v.setValues(groupBars)
            v.notifyDataSetChanged()
            chartView.data.notifyDataChanged()
            chartView.notifyDataSetChanged()
        } else {
            // The label becomes the list text, such as "[120, 3400]", but the legend is disabled
            // below, so it is not drawn.
            val v = BarDataSet(groupBars, mXVals.toString())

            val allYValues = ArrayList<BarDataSet>()
            allYValues.add(v)

            val dx = BarData(allYValues)
            chartView.data = dx
            chartView.animateY(1000)

            chartView.setScaleEnabled(false)

            chartView.setNoDataText("No data available!")
            chartView.setNoDataTextColor(Color.BLACK)

            // hide the x axis, keep only the left axis
            chartView.xAxis.isEnabled = false
            chartView.axisLeft.isEnabled = true
            chartView.axisLeft.setCenterAxisLabels(false)
            chartView.axisLeft.setDrawGridLines(false)
            chartView.axisLeft.setDrawAxisLine(true)
            chartView.axisLeft.setDrawLimitLinesBehindData(false)
            chartView.axisLeft.setDrawLabels(true)
            chartView.axisLeft.setDrawTopYLabelEntry(true)
            chartView.axisLeft.setDrawZeroLine(true)

            chartView.axisRight.isEnabled = false
            chartView.axisRight.setDrawTopYLabelEntry(false)
            chartView.axisRight.setDrawLabels(false)
            chartView.legend.isEnabled = false


            chartView.setDrawGridBackground(false)
            chartView.setFitBars(false)
            chartView.setDrawBarShadow(false)
            chartView.setDrawValueAboveBar(true)

            val description = Description()
            description.text = ""
            chartView.description = description
        }
    }
}
