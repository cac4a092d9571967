/*
 * Shows the user's in-app notifications, either as a filtered list or, when opened with a "udid"
 * extra, as one notification's detail panel. onCreate reads the extras into notiValue and
 * shortKey, wires the adapter and calls getNotificationPopUp. In list mode, the response is
 * stripped of server-deleted ids, filtered against the stored login date, sorted newest first and
 * pushed to the adapter; in detail mode, the first item goes to getNotificationData. The global
 * Constants.CHECK_NOTIFICATION_VIDEO flag decides whether back closes the detail panel or leaves
 * the screen. Trashing a row updates the adapter and preferences before the server delete is
 * posted.
 */
package com.JaldaTor.transform905009.activites

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.adapters.NotificationBellAdapter
import com.JaldaTor.transform905009.listeners.TwoButtonClick
import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.model.dto.ResponseHolder
import com.JaldaTor.transform905009.model.notification_data.NotificationData
import com.JaldaTor.transform905009.model.notification_data.NotificationModule
import com.JaldaTor.transform905009.preferences.PreferenceConnector
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader_
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.Gson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener and as the adapter's item listener, so toolbar clicks, row taps
 * and trash taps all come back to this activity.
 */
class NotificationBellActivity : BaseActivity(), View.OnClickListener, NotificationBellAdapter.NotificationItemsListener {

    var rv_bell_notification: RecyclerView? = null
    var notificationBellAdapter: NotificationBellAdapter? = null
    var imgBack: ImageButton? = null
    var tvTitle: TextView? = null
    var tvTime: TextView? = null
    var tvDescription: TextView? = null

    var videoPlay = false
    /**
     * Raw comma-separated deleted ids from the last response; listValue holds its split form and
     * keeps the previous value when a response carries no ids.
     */
    var removeList = ""
    /**
     * Sort keys trashed during this activity's life; the whole list is re-serialised to
     * preferences on every delete.
     */
    val removeNotificationList = ArrayList<String>()
    /**
     * The "udid" extra; any non-empty value switches the request, the response handling and the
     * back button into detail mode.
     */
    var notiValue = ""
    var loginDate = ""
    var rlImage_video: RelativeLayout? = null
    var imgLogo: ImageView? = null


    var tv_no_notification: TextView? = null
    /**
     * The "sort_keyval" extra, sent unchanged in the detail request.
     */
    var shortKey = ""
    var listValue: List<String> = mutableListOf()
    var btnChoching: Button? = null
    var btnMyJournal: Button? = null

    private var mCustomProgressDialog: CustomProgressDialog? = null
    private var userData: UserData? = null
    /**
     * Reassigned to each response's list; only filterList reaches the adapter afterwards, through
     * updateData.
     */
    private var notifiList: MutableList<NotificationModule> = mutableListOf()
    /**
     * Working copy of notifiList from which deleted ids are removed, so the loop over notifiList
     * indices is not disturbed by removals.
     */
    private var notifiListTemp: MutableList<NotificationModule> = mutableListOf()
    private var filterList: MutableList<NotificationModule> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_bell)
        Utility.SetPortraitOrientation(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        userData = TransformApp.getInstance().userSession.get()

        rv_bell_notification = findViewById<View>(R.id.rv_bell_notification) as RecyclerView
        imgBack = findViewById(R.id.imgBack)
        tvTitle = findViewById(R.id.tv_title)
        tvTime = findViewById(R.id.tv_time)
        tvDescription = findViewById(R.id.tv_description)
        rlImage_video = findViewById(R.id.rlImage_video)
        imgLogo = findViewById(R.id.imgLogo)
        tv_no_notification = findViewById(R.id.tv_no_notification)

        btnChoching = findViewById(R.id.btnChoching)
        btnMyJournal = findViewById(R.id.btnMyJournal)

        mCustomProgressDialog = CustomProgressDialog(activity)
        findViewById<TypefaceTextView>(R.id.tvHeader).visibility = View.GONE
        findViewById<TypefaceTextView>(R.id.tvHeader).text = "Notification"
        rv_bell_notification!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter starts with the empty list; rows appear only after a list-mode response
        // calls updateData.
        notificationBellAdapter = NotificationBellAdapter(this, notifiList, this)
        rv_bell_notification!!.adapter = notificationBellAdapter
        imgBack!!.visibility = View.VISIBLE
        imgBack!!.setOnClickListener(this)
        btnChoching!!.setOnClickListener(this)
        btnMyJournal!!.setOnClickListener(this)

        // If extras exist but a key is missing, the !! throws and the catch swallows it. For
        // example, with only "udid" present, notiValue is set and shortKey stays "".
        try {
            if (intent.extras == null) {
                notiValue = ""
                shortKey = ""
            } else {
                notiValue = intent.getStringExtra("udid")!!
                shortKey = intent.getStringExtra("sort_keyval")!!
            }
        } catch (e: Exception) {

        }

        // Runs after every view and the adapter are bound, because the asynchronous callback
        // writes to them.
        getNotificationPopUp()
        // Cleared as soon as the screen opens, whether or not the fetch later succeeds.
        PreferenceConnector.writeBoolean("CHECK_NOTIFICATION", false, context)
        setUserGymLogo(imgLogo)
        TransformApp.getInstance().sendEvent(this@NotificationBellActivity, "Notifications_Screen")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Three outcomes: with the panel flag set, the panel closes, the player pauses and the
            // activity stays open; in detail mode, the player pauses and the activity finishes;
            // otherwise it only goes back.
            R.id.imgBack -> {
                if (Constants.CHECK_NOTIFICATION_VIDEO) {
                    findViewById<ScrollView>(R.id.flView).visibility = View.GONE
                    rv_bell_notification!!.visibility = View.VISIBLE
                    Constants.CHECK_NOTIFICATION_VIDEO = false
                    findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onPause()
                    findViewById<LinearLayout>(R.id.llView).visibility = View.GONE
                } else if (notiValue != "") {
                    Constants.CHECK_NOTIFICATION_VIDEO = false
                    findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onPause()
                    onBackPressed()
                } else {
                    onBackPressed()
                }
            }

            R.id.btnChoching -> {
                Utility.openExternalBrowser(activity, Constants.HomeShoppingPageLink)
            }

            R.id.btnMyJournal -> {
                MyJournalActivity.startActivity(activity)
            }

        }
    }

    /**
     * System back mirrors the toolbar's first branch but destroys the player instead of pausing
     * it, so a later detail view starts a fresh playback.
     */
    override fun onBackPressed() {
        if (Constants.CHECK_NOTIFICATION_VIDEO) {
            findViewById<ScrollView>(R.id.flView).visibility = View.GONE
            rv_bell_notification!!.visibility = View.VISIBLE
            Constants.CHECK_NOTIFICATION_VIDEO = false
            findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onDestroy()
            findViewById<LinearLayout>(R.id.llView).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Releases the player before the activity tears down its views.
        findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onPause()
    }

    override fun onResume() {
        super.onResume()
        if (videoPlay) {
            findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).onResume()
        }
    }


    /**
     * Sends one of two requests. Detail mode sends get_notifications_details with company_id taken
     * from the udid. List mode sends the user id, with company_id taken from homeHeaderLogoUrl or
     * "0" when that is null or empty. The dialog shown here is dismissed in each callback and on
     * JSON failure.
     */
    fun getNotificationPopUp() {
        mCustomProgressDialog!!.showDialog()
        val requestBody = JSONObject()
        try {
            if (notiValue != "") {
                requestBody.put("action", "get_notifications_details")
                requestBody.put("company_id", notiValue)
                requestBody.put("sort_keyval", shortKey)

            } else {
                requestBody.put("action", "get_admin_app_notification_wegile")
                requestBody.put("user_id", userData!!.user.userId)
                if (!TextUtils.isEmpty(userData!!.user.homeHeaderLogoUrl)) {
                    requestBody.put("company_id", userData!!.user.homeHeaderLogoUrl)
                } else {
                    requestBody.put("company_id", "0")
                }
            }
            AndroidNetworking
                    .post("https://gateway.example/app/notification")
                    .addJSONObjectBody(requestBody)
                    .setTag("notification")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsObject(NotificationData::class.java, object : ParsedRequestListener<NotificationData> {
                        override fun onResponse(user: NotificationData) {
                            mCustomProgressDialog!!.dismissDialog()

                            // For example, "12,15" becomes ["12","15"]; the ids are compared as
                            // strings with each item's sortKeyval below.
                            if (user.deletedIds != null && user.deletedIds != "") {
                                removeList = user.deletedIds
                                listValue = removeList.split(",")
                            }
                            // A null data list leaves the list, the empty label and the adapter
                            // untouched, after the dialog has already closed.
                            if (user.data == null) {
                                return
                            }
                            notifiList = user.data
                            if (notiValue != "") {
                                // Detail mode shows only the first returned notification.
                                if (notifiList.isNotEmpty() && notifiList[0] != null) {
                                    getNotificationData(notifiList[0])
                                }
                            } else {
                                // An empty list in list mode changes nothing on screen, not even
                                // the empty label.
                                if (notifiList.size > 0) {
                                    // The stored login time uses the same pattern as
                                    // getCurrentDateTime and is parsed below in the device time
                                    // zone.
                                    loginDate = PreferenceConnector.readString("CURRENT_DATE", "", this@NotificationBellActivity)
                                    notifiListTemp.clear()
                                    notifiListTemp.addAll(notifiList)
                                    // Drop notifications the server reports as deleted
                                    for (element in listValue) {
                                        for (j in notifiList.indices) {
                                            // sortKeyval is rendered as a string, so an id "15"
                                            // matches sortKeyval 15; remove drops the first equal
                                            // element from the copy.
                                            if (element.toString() == "${notifiList[j].sortKeyval}") {
                                                notifiListTemp.remove(notifiList[j])
                                            }
                                        }
                                    }

                                    // Cleared per response so that repeated fetches do not stack
                                    // duplicates.
                                    filterList.clear()
                                    // Keep notifications that are published and not expired relative to the login date
                                    for (i in notifiListTemp.indices) {
                                        // With no stored login date, nothing is added, so
                                        // filterList stays empty and the empty label is shown.
                                        if (loginDate != "") {
                                            val str2dates = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                            val str2dates1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
                                            // Publish and expiry times are read as UTC, while the
                                            // login time uses the device zone.
                                            str2dates1.timeZone = TimeZone.getTimeZone("UTC")

                                            val loginParse = str2dates.parse(loginDate)
                                            val publishParse = str2dates1.parse(notifiListTemp[i].publishDate)
                                            val expireParse = str2dates1.parse(notifiListTemp[i].expireDate)

                                            // Published before login: kept unless login is after
                                            // expiry. For example, a login at 10:00, a publish at
                                            // 09:00 and an expiry at 12:00 keep the item, but an
                                            // expiry at 09:30 drops it.
                                            if (loginParse.compareTo(publishParse) > 0) {
                                                val expireDateTime = loginParse.time > expireParse.time
                                                if (expireDateTime) {
                                                    Log.e("app expireDateTime", "if")
                                                } else {
                                                    filterList.add(notifiListTemp[i])
                                                }
                                            } else if (loginParse.compareTo(publishParse) < 0) {
                                                if (System.currentTimeMillis() < publishParse.time) {
                                                    Log.e("app else", "if")
                                                } else {
                                                    Log.e("app else", "else")
                                                    filterList.add(notifiListTemp[i])
                                                }
                                            } else if (loginParse.compareTo(publishParse) == 0) {
                                                Log.e("app", "Date1 is equal to Date2")
                                            }
                                        }
                                    }
                                    // byDate puts the newest publish time first.
                                    Collections.sort(filterList, byDate)
                                    if (filterList.size > 0) {
                                        // Stores how many notifications are visible, not how many
                                        // the server returned.
                                        PreferenceConnector.writeInteger("NOTIFICATION_COUNT", filterList.size, this@NotificationBellActivity)
                                        tv_no_notification!!.visibility = View.GONE
                                        rv_bell_notification!!.visibility = View.VISIBLE
                                        notificationBellAdapter?.updateData(filterList)
                                    } else {
                                        tv_no_notification!!.visibility = View.VISIBLE
                                        rv_bell_notification!!.visibility = View.GONE
                                    }
                                }
                            }
                        }

                        // A network failure only closes the dialog; the previous list stays on
                        // screen.
                        override fun onError(anError: ANError) {
                            mCustomProgressDialog!!.dismissDialog()
                        }
                    })
        } catch (e: JSONException) {
            mCustomProgressDialog!!.dismissDialog()
            e.printStackTrace()
        }

    }

    // Newest publish date first
    val byDate: Comparator<NotificationModule> = object : Comparator<NotificationModule> {
        // One formatter is shared by every compare call of this comparator.
        var sdf = SimpleDateFormat("yyyy-MM-dd hh:mm")
        // Returns -1 when first is later, so later items sort earlier; equal times return 1, never
        // 0.
        override fun compare(first: NotificationModule?, second: NotificationModule?): Int {
            var dateFirst: Date? = null
            var dateSecond: Date? = null
            try {
                dateFirst = sdf.parse(first!!.publishDate)
                dateSecond = sdf.parse(second!!.publishDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return if (dateFirst!!.time > dateSecond!!.time) -1 else 1
        }
    }


    // Oldest publish day first
    var byDate1 = Comparator<NotificationModule> { ord1, ord2 ->
        var date1: Date? = null
        var date2: Date? = null

        try {
            // Expects a comma-separated day such as year,month,day, and returns 1 when the first
            // is later, which gives ascending order.
            date1 = SimpleDateFormat("yyyy,MM,dd").parse(ord1.publishDate)
            date2 = SimpleDateFormat("yyyy,MM,dd").parse(ord2.publishDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date1!!.time > date2!!.time) 1 else -1
    }

    /**
     * Opens a dialog with the given title and description; the trailing lambda only returns 0.
     */
    fun showNotificationPopUp(title: String?, description: String?) {
        Utility.showCongratulationdialog1(
                this, title, description
        ) { 0 }
    }

    /**
     * Delegates playback to the player view looked up by id on each call.
     */
    fun play(url: String) {
        findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).play(url)
    }

    /**
     * Logs an analytics event, then opens the detail screen with the tapped item rather than the
     * in-page panel.
     */
    override fun onNotificationItemsSelection(position: Int, item: NotificationModule) {
        TransformApp.getInstance().sendEvent(this@NotificationBellActivity, "Notifications_Detail_Screen")
        NotificationDetailActivity.startActivity(this, item)
    }

    companion object{
        var listItems= ArrayList<String>()
        var list= ArrayList<String>()
    }

    /**
     * Asks for confirmation first; cancel does nothing. On ok, the sort key is recorded and
     * persisted as JSON under CHECK_REMOVED_LIST, the row is removed from the adapter by position,
     * and then the server delete is sent. The local removal does not wait for the server reply.
     */
    override fun onTrashItemsSelection(position: Int, item: NotificationModule) {
        Utility.showPopupSaveDay(
                this@NotificationBellActivity,
                TransformApp.getAppContext().getString(R.string.are_you_suree),
                "Do you want to delete this notification?",
                object : TwoButtonClick {
                    override fun ok() {
                        Log.e("udid", " ${item.udid} position ${position}")
                        removeNotificationList.add("${item.sortKeyval}")
                        PreferenceConnector.writeString("CHECK_REMOVED_LIST", Gson().toJson(removeNotificationList), context)
                        notificationBellAdapter?.updateDataTrash(position)
                        deleteNotification(item.sortKeyval!!)
                    }

                    override fun cancel() {
                    }
                }
        )
    }

    /**
     * Fills the in-page detail panel and hides the list with INVISIBLE, so it keeps its layout
     * space. urlType "image" with a URL shows the image loader without a play overlay; "video"
     * with a URL hides the image and starts playback; any other type hides the whole media area. A
     * matching type with a null URL leaves the media views as they were.
     */
    @Throws(ParseException::class)
    fun getNotificationData(item: NotificationModule) {
        findViewById<ScrollView>(R.id.flView).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llView).visibility = View.VISIBLE
        rv_bell_notification!!.visibility = View.INVISIBLE
        tvTime!!.text = showDate(item)
        // The description is parsed as HTML and turned into plain text, so markup tags do not
        // appear.
        tvDescription!!.text = Html.fromHtml(item.description).toString()
        tvTitle!!.text = item.title
        if (item.urlType == "image") {
            if (item.imageUrl != null) {
                findViewById<CustomImageWithLoader>(R.id.img_url_large).visibility = View.VISIBLE
                rlImage_video!!.visibility = View.VISIBLE
                findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).visibility = View.GONE
                findViewById<CustomImageWithLoader>(R.id.img_url_large).setUrl(item.imageUrl)
                findViewById<CustomImageWithLoader>(R.id.img_url_large).setShowPlay(false)
            }
        } else if (item.urlType == "video") {
            if (item.videoUrl != null) {
                findViewById<CustomImageWithLoader>(R.id.img_url_large).visibility = View.GONE
                findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).visibility = View.VISIBLE
                rlImage_video!!.visibility = View.VISIBLE
                play(item.videoUrl)
            }
        } else {
            findViewById<CustomImageWithLoader>(R.id.img_url_large).visibility = View.GONE
            findViewById<CustomExoPlayerWithLoader_>(R.id.dance_accelerate_video).visibility = View.GONE
            rlImage_video!!.visibility = View.GONE
        }
    }

    /**
     * Builds a relative age from the UTC publish time using integer division. For example,
     * 90,000,000 ms gives 90,000 s, 1500 min, 25 h and 1 day, so "1 day ago". A gap of 5,400,000
     * ms gives 1 h, so "1 hour ago"; the hour and minute labels are always singular. A publish
     * time in the future gives a negative gap, which falls through to the seconds branch.
     */
    @Throws(ParseException::class)
    fun showDate(list: NotificationModule): String {
        var days = ""
        val publishDate = list.publishDate
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val compToString = sdf.parse(publishDate)
        val gmtDate = Date(System.currentTimeMillis())
        val gmtTime = gmtDate.time
        val ttime = compToString.time
        var different = gmtTime - ttime
        val seconds = different / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val day = hours / 24
        Log.e("hours", " " + day.toInt() + " " + hours.toInt() + " " + minutes.toInt() + " " + seconds.toInt())
        if (day.toInt() > 0) {
            days = if (day.toInt() == 1) {
                day.toInt().toString() + " day ago"
            } else {
                day.toInt().toString() + " days ago"
            }
        } else if (hours > 0) {
            days = hours.toInt().toString() + " hour ago"
        } else if (minutes > 0) {
            days = minutes.toInt().toString() + " min ago"
        } else {
            days = seconds.toInt().toString() + " sec ago"
        }
        return days
    }

    /**
     * Posts the user id and sort key; both callbacks only close the dialog and log, so the local
     * removal done by the caller stands either way.
     */
    fun deleteNotification(sortKey: Long) {
        mCustomProgressDialog!!.showDialog()

        val requestBody = JSONObject()
        try {
            requestBody.put("user_id", userData!!.user.userId)
            requestBody.put("noti_id", sortKey)
            AndroidNetworking
                    .post("https://service.example/api/notiDelete")
                    .addJSONObjectBody(requestBody)
                    .setTag("tag")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsObject(ResponseHolder::class.java, object : ParsedRequestListener<ResponseHolder<*>> {
                        override fun onResponse(result: ResponseHolder<*>) {
                            mCustomProgressDialog!!.dismissDialog()
                            Log.e("UPDATE_WEIGHT_HEIGHT", "onResponse $result")
                        }

                        override fun onError(anError: ANError) {
                            mCustomProgressDialog!!.dismissDialog()
                            Log.e("UPDATE_WEIGHT_HEIGHT", "onError $anError")
                        }
                    })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Formats the current time in the device zone with the same pattern that the list filter uses
     * to parse the stored login date.
     */
    fun getCurrentDateTime(): String {
        val todayDate = System.currentTimeMillis()
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(todayDate))
    }
}
