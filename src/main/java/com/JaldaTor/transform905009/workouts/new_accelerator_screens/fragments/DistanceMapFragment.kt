/*
 * Shows either a Google map with the device's location layer or a line chart of random values,
 * chosen by three period tabs, plus a metric selector that only moves an indicator. onViewCreated
 * routes six controls to onClick and clicks the "today" tab, which shows the map container and
 * asks for the map asynchronously. onMapReady then enables the location layer if fine location is
 * granted, or requests it and lets onRequestPermissionsResult enable it later. The other two tabs
 * hide the map, restyle the tabs through setTabColor and rebuild the chart with initLineView then
 * randomSet, both sized by randomint. mContext must be set in onViewCreated before setTabColor or
 * onMapReady read it.
 */
package com.JaldaTor.transform905009.workouts.new_accelerator_screens.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context

import androidx.core.content.ContextCompat

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.fragments.BaseFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

import im.dacer.androidcharts.LineView

/**
 * Implements the map-ready, location-button, location-click and view-click callbacks itself, so
 * every map and tab event comes back to this one instance.
 */
class DistanceMapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
    GoogleMap.OnMyLocationClickListener,View.OnClickListener  {

    /**
     * Captured in onViewCreated; lateinit, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Stays null until onMapReady; the safe call in onRequestPermissionsResult means a grant
     * arriving before the map exists changes nothing.
     */
    private var mMap: GoogleMap? = null
    /**
     * Tags the location permission request so onRequestPermissionsResult can recognise its own
     * answer.
     */
    private val MY_LOCATION_REQUEST_CODE = 101
    /**
     * Sets both the number of bottom labels and the number of points per series, so labels and
     * data stay the same length; with 9 the labels run "1" to "9".
     */
    var randomint = 9

    companion object {
        const val TAG = "DistanceMapFragment"
        fun getInstance() =
            DistanceMapFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_distance_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored for the ContextCompat colour and permission lookups in setTabColor and
        // onMapReady.
        mContext = context!!

        requireView().findViewById<TextView>(R.id.tv_today).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_seven_days).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_thirty_days).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.distance_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pace_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.speed_ll).setOnClickListener(this)


        // performClick runs onClick synchronously, so the screen opens on the today tab with the
        // map shown, the graph hidden and the map requested.
        requireView().findViewById<TextView>(R.id.tv_today).performClick()


    }

    override fun onMapReady(p0: GoogleMap) {
        mMap = p0

        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Turning the layer on is what makes the my-location button and the location dot
            // appear.
            mMap?.isMyLocationEnabled = true
        } else {
            // The Fragment form of requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult; until then the location layer stays off.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                MY_LOCATION_REQUEST_CODE
            )
        }
        // Listeners are registered whether or not permission was granted, so they are ready once
        // the layer is enabled later.
        mMap!!.setOnMyLocationButtonClickListener(this)
        mMap!!.setOnMyLocationClickListener(this)
    }

    override fun onMyLocationButtonClick(): Boolean {
        // Returning false leaves the event unconsumed, so the map still applies its default camera
        // move to the user's location.
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MY_LOCATION_REQUEST_CODE) {
            // Only a one-permission answer for fine location that was granted enables the layer;
            // an empty answer fails the size check first, so the short-circuit keeps
            // grantResults.get(0) from running.
            if (permissions.size == 1 &&
                permissions.get(0) == Manifest.permission.ACCESS_FINE_LOCATION &&
                grantResults.get(0) == PackageManager.PERMISSION_GRANTED
            ) {
                mMap?.isMyLocationEnabled = true
            }
        }
    }

    override fun onMyLocationClick(p0: Location) {
        // Writes the tapped location to the log at error level and does nothing else.
        Log.e("MY_CURRENT_LOCATION", "" + p0)
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by identity against each control, looked up again on every
        // click; a view matching none of them is ignored.
        if (v == requireView().findViewById<TextView>(R.id.tv_today)){

            requireView().findViewById<RelativeLayout>(R.id.map_rl).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.graph_rl).visibility = View.GONE

            setTabColor("today")
            val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            // Each today click calls getMapAsync again, so onMapReady and its permission check run
            // again each time.
            mapFragment.getMapAsync(this)
        }else if (v == requireView().findViewById<TextView>(R.id.tv_seven_days)){

            requireView().findViewById<RelativeLayout>(R.id.map_rl).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.graph_rl).visibility = View.VISIBLE

            setTabColor("seven_days")
            // The seven-day and thirty-day tabs build the chart the same way: labels are reset,
            // then new random data replaces the old on every click.
            initLineView(requireView().findViewById(R.id.line_view))
            randomSet(requireView().findViewById(R.id.line_view))

        }else if (v == requireView().findViewById<TextView>(R.id.tv_thirty_days)){

            requireView().findViewById<RelativeLayout>(R.id.map_rl).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.graph_rl).visibility = View.VISIBLE

            setTabColor("thirty_days")
            initLineView(requireView().findViewById(R.id.line_view))
            randomSet(requireView().findViewById(R.id.line_view))

        }else if (v == requireView().findViewById<LinearLayout>(R.id.distance_ll)){

            // The metric indicators use INVISIBLE rather than GONE, so hidden ones keep their
            // layout space and the row does not shift.
            requireView().findViewById<View>(R.id.dist_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.pace_view).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.speed_view).visibility = View.INVISIBLE

        }else if (v == requireView().findViewById<LinearLayout>(R.id.pace_ll)){

            requireView().findViewById<View>(R.id.dist_view).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.pace_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.speed_view).visibility = View.INVISIBLE

        }else if (v == requireView().findViewById<LinearLayout>(R.id.speed_ll)){

            requireView().findViewById<View>(R.id.dist_view).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.pace_view).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.speed_view).visibility = View.VISIBLE

        }
    }

    /**
     * Marks the named tab with the border drawable and the app colour, and resets the other two to
     * a transparent background and gray text; any other string leaves all three unchanged.
     */
    private fun setTabColor(str: String) {
        when (str) {
            "today" -> {
                requireView().findViewById<TextView>(R.id.tv_today)
                    .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                requireView().findViewById<TextView>(R.id.tv_today).setTextColor(
                    ContextCompat.getColor(mContext, R.color.app_color)
                )

                requireView().findViewById<TextView>(R.id.tv_seven_days)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_seven_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )

                requireView().findViewById<TextView>(R.id.tv_thirty_days)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_thirty_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )
            }
            "seven_days" -> {
                requireView().findViewById<TextView>(R.id.tv_seven_days)
                    .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                requireView().findViewById<TextView>(R.id.tv_seven_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.app_color)
                )

                requireView().findViewById<TextView>(R.id.tv_today)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_today).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )

                requireView().findViewById<TextView>(R.id.tv_thirty_days)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_thirty_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )
            }
            "thirty_days" -> {
                requireView().findViewById<TextView>(R.id.tv_thirty_days)
                    .setBackgroundResource(R.drawable.dark_blue_border_drawable)
                requireView().findViewById<TextView>(R.id.tv_thirty_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.app_color)
                )

                requireView().findViewById<TextView>(R.id.tv_today)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_today).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )

                requireView().findViewById<TextView>(R.id.tv_seven_days)
                    .setBackgroundResource(R.color.transparent)
                requireView().findViewById<TextView>(R.id.tv_seven_days).setTextColor(
                    ContextCompat.getColor(mContext, R.color.gray)
                )
            }
        }
    }

    private fun initLineView(lineView: LineView) {
        val bottomTextList = ArrayList<String>()
        var x = 0
        while (x < randomint) {
            // The pre-increment makes the labels start at 1: with randomint 3 the list is "1",
            // "2", "3".
            bottomTextList.add((++x).toString())
        }
        lineView.setBottomTextList(bottomTextList)
        // Series colours are given as hex strings and parsed into ARGB ints.
        lineView.setColorArray(
            intArrayOf(Color.parseColor("#F44336"), Color.parseColor("#9C27B0"),
                Color.parseColor("#2196F3"), Color.parseColor("#009688")))
        lineView.setDrawDotLine(true)

        lineView.setShowPopup(3)
    }

    private fun randomSet(lineView: LineView) {
        val dataList = ArrayList<Int>()
        // yRandom lies in [1, 10) and caps all three series; with yRandom 4.7, each value is
        // Math.random() * 4.7 truncated, so it falls between 0 and 4.
        val yRandom = (Math.random() * 9 + 1).toFloat()
        var i = 0
        while (i < randomint) {
            dataList.add((Math.random() * yRandom).toInt())
            i++
        }
        val dataList1 = ArrayList<Int>()
        i = 0
        while (i < randomint) {
            dataList1.add((Math.random() * yRandom).toInt())
            i++
        }
        val dataList2 = ArrayList<Int>()
        i = 0
        while (i < randomint) {
            dataList2.add((Math.random() * yRandom).toInt())
            i++
        }
        // Three series, each randomint long, are passed to the chart together so it draws them
        // side by side.
        val dataLists = java.util.ArrayList<ArrayList<Int>>()
        dataLists.add(dataList)
        dataLists.add(dataList1)
        dataLists.add(dataList2)
        lineView.setDataList(dataLists)
    }


}
