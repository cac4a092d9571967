/*
 * Shows a wellness survey as an expandable list and posts the answers to a server once the user
 * ticks an agreement checkbox. Questions come from Utility.getData into expandableListDetail,
 * which the adapter displays. Tapping save copies that list into expandableListDetailDummy. The
 * copy then passes the checkbox check, the required-question check and an internet check before
 * sendDataToServer wraps it in a nested JSON body. On a successful response, sendUserDataToServer
 * updates the session user's wellness notification fields, sends and saves them, and shows a
 * thanks popup whose OK closes the screen. The loading dialog opened before the post is hidden on
 * request error, on exception or after the user update.
 */
package com.JaldaTor.transform905009.wellness_servey

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface
import com.JaldaTor.transform905009.me.sessions.UserSession
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl
import com.JaldaTor.transform905009.model.Option
import com.JaldaTor.transform905009.model.UserData
import com.JaldaTor.transform905009.model.WellnessServeyModel
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.CommonServices
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl
import com.JaldaTor.transform905009.wellness_servey.adapter.CustomExpandableListAdapter
import com.JaldaTor.transform905009.widgets.TypefaceButton
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONArray
import org.json.JSONObject

class WellnessServeyActivity : BaseActivity(), View.OnClickListener {
    var expandableListView: ExpandableListView? = null
    var expandableListAdapter: CustomExpandableListAdapter? = null
    var expandableListDetail: ArrayList<WellnessServeyModel>? = null
    /**
     * Filled with addAll, which copies references only, so its WellnessServeyModel objects are the
     * same ones the adapter shows; any change made through it is visible on screen.
     */
    var expandableListDetailDummy: ArrayList<WellnessServeyModel>? = ArrayList<WellnessServeyModel>()
    lateinit var mUserServices: UserServicesImpl
    lateinit var mCommonServices: CommonServices
    lateinit var mUserSession: UserSession

    var userData: UserData? = null

    /**
     * Set only by the checkbox listener in onCreate; while it is false, saving shows a warning
     * instead of sending.
     */
    var iAgreeToServey: Boolean = false
    private var footerLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this)
        setContentView(R.layout.activity_wellness__servey_)
        TransformApp.getInstance().sendEvent(this, "Survey_Screen")
        expandableListView = findViewById<View>(R.id.expandableListView) as ExpandableListView
        val imageBackButton: ImageView = findViewById(R.id.imageBackButton)
        imageBackButton.setOnClickListener(View.OnClickListener { view -> onBackPressed() })
        mUserSession = UserSessionImpl.getInstance()
        mCommonServices = CommonServices()
        mUserServices = UserServicesImpl()
        // setUpData must run before setUpAdapter, because the adapter constructor dereferences
        // expandableListDetail with !! and would throw if the list were still null.
        setUpData()
        setUpAdapter()
        // Read here and dereferenced with !! when the request body is built, so a null session
        // user makes sendDataToServer fall into its catch block.
        userData = UserSessionImpl.getInstance().get()
        val wellnessServeyCheckBox = findViewById<AppCompatCheckBox>(R.id.wellnessServeyCheckBox)
        wellnessServeyCheckBox!!.setOnCheckedChangeListener { compoundButton, b -> iAgreeToServey = b }

        setUserGymLogo(findViewById(R.id.imgLogo))
    }

    private fun setUpAdapter() {
        // The list is passed as parent with attachToRoot false, so the footer gets layout params
        // from the list but is attached only by addFooterView below.
        footerLayout = layoutInflater.inflate(R.layout.footerview, expandableListView!!, false).findViewById(R.id.footer_layout)

        expandableListAdapter = CustomExpandableListAdapter(this, expandableListDetail!!, expandableListView!!)
        expandableListView!!.setAdapter(expandableListAdapter)
        expandableListView!!.addFooterView(footerLayout)

        // Expands every group so all questions are open when the screen appears; with zero groups
        // the loop does nothing.
        val groupCount = (expandableListAdapter as CustomExpandableListAdapter).groupCount
        for (i: Int in 0 until groupCount) {
            expandableListView!!.expandGroup(i)
        }

        val sampleString = resources.getString(R.string.wellness_survey_data)
        val titleExpandedListItem: TypefaceTextView = findViewById(R.id.expandedListItem)
        // Appends a red asterisk after the resource text, rendered through HTML.
        titleExpandedListItem!!.text = Html.fromHtml("$sampleString<font color='#E0293C'>*</font>")

        val tvSaveWellnessServey: TypefaceButton = findViewById(R.id.tvSaveWellnessServey)
        tvSaveWellnessServey.setOnClickListener(this)
    }

    private fun setUpData() {
        expandableListDetail = Utility.getData()
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Registered only on the save button in setUpAdapter.
     */
    override fun onClick(v: View?) {
        // drop entries left over from an earlier attempt that was not sent
        expandableListDetailDummy!!.clear()
        expandableListDetailDummy!!.addAll(expandableListDetail!!)
        sendWellnessServeyDataToServer(expandableListDetailDummy!!)

    }

    /**
     * Checks run in order: agreement first, then required answers, then connectivity. A failed
     * check stops the later steps.
     */
    private fun sendWellnessServeyDataToServer(expandableListDetail: ArrayList<WellnessServeyModel>) {
        if (iAgreeToServey) {
            if (validations(expandableListDetail)) {
                if(hasInternet()) sendDataToServer(expandableListDetail)
            }
        } else {
            Utility.showTheNormalPopup(this, TransformApp.getAppContext().getString(
                R.string.warning
            ), TransformApp.getAppContext().getString(R.string.select_check_box), object : OnOkButtonPressedInterface {
                // Empty because the popup only informs; dismissing it changes no state.
                override fun onOkPressed() {
                }
            })
        }
    }

    /**
     * A question counts as required when its text contains "*". The method stops at the first
     * required question whose answer is null or empty, shows one popup and returns false. For
     * example, with "Age*" answered, "Sleep*" unanswered and "Diet" unanswered, it warns once for
     * "Sleep*" and never looks at "Diet". An empty list returns true.
     */
    private fun validations(expandableListDetail: ArrayList<WellnessServeyModel>): Boolean {
        for (i: Int in expandableListDetail.indices) {
            if (expandableListDetail.get(i).question.contains("*")) {
                val answer: ArrayList<Option>? = expandableListDetail.get(i).answer
                if (answer == null || answer.size == 0) {
                    Utility.showTheNormalPopup(this, TransformApp.getAppContext().getString(
                        R.string.warning
                    ), TransformApp.getAppContext().getString(R.string.mendatory), object : OnOkButtonPressedInterface {
                        override fun onOkPressed() {
                        }
                    })
                    return false
                }
            }

        }
        return true
    }

    /**
     * Builds the body
     * {"RequestItems":{"nutrition_wellness_survey":[{"PutRequest":{"Item":{...}}}]}} and posts it
     * asynchronously.
     */
    private fun sendDataToServer(expandableListDetail: ArrayList<WellnessServeyModel>) {
        Utility.Dialogs.showDialog(this, null)
        val requestBody = JSONObject()
        val puttRequestObj = JSONObject()
        val itemObject = JSONObject()
        val paramOBjectTable = JSONObject()
        val jsonArray = JSONArray()
        val requestItems = JSONObject()
        val tableitems = JSONObject()
        val restoreOptions = ArrayList<() -> Unit>()
        try {
            var size: Int = expandableListDetail.size
            for (index: Int in 0 until size) {
                // The comparison ignores case, so "null" and "Null" also keep every option.
                if (!expandableListDetail.get(index).note.equals("NULL", true)) {
                    val option = expandableListDetail.get(index).options
                    // When a question's note is not "NULL", its last option is dropped before
                    // sending and put back once the request body is built.
                    val removed = option.removeAt(option.size - 1)
                    // Each lambda holds its own list and removed option. Re-adding at the end
                    // returns the list to its original order.
                    restoreOptions.add { option.add(removed) }
                }
            }
            paramOBjectTable.put("udid", userData!!.getmNutritionSessionUid())
            paramOBjectTable.put("user_name", userData!!.user.fullName)
            paramOBjectTable.put("user_email", userData!!.user.email)
            paramOBjectTable.put("created", System.currentTimeMillis())
            // Each submission gets a fresh random survey_id string; created is the current epoch
            // time in milliseconds.
            paramOBjectTable.put("survey_id", Utility.getRandom().toString())
            // Serialised while the trailing options are removed, so they are left out of the
            // "survey" string even though they come back afterwards.
            paramOBjectTable.put("survey", expandableListDetail.toString())
            itemObject.put("Item", paramOBjectTable)
            puttRequestObj.put("PutRequest", itemObject)
            jsonArray.put(puttRequestObj)
            tableitems.put("nutrition_wellness_survey", jsonArray)
            requestItems.put("RequestItems", tableitems)

            val stringRequest = ServerUrls.Nutrition.WELLNESS_SURVEY
            // Only enqueues the request; the callbacks run later, after the finally block has
            // already restored the options.
            AndroidNetworking.post(stringRequest)
                    .addJSONObjectBody(requestItems)
                    .setTag(stringRequest)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                            // On success the copy is emptied before the user update starts.
                            expandableListDetailDummy!!.clear()
                            sendUserDataToServer()
                        }

                        // On error only the dialog is hidden and no message is shown; the copy is
                        // cleared again on the next save tap anyway.
                        override fun onError(anError: ANError) {
                            Utility.Dialogs.hideDialog()
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
            Utility.Dialogs.hideDialog()
        } finally {
            // Runs whether building the body succeeds or throws, so the lists shared with the
            // adapter always get their last option back.
            restoreOptions.forEach { it() }
        }

    }

    /**
     * Marks the wellness prompt as answered for the current week and pushes the change.
     */
    private fun sendUserDataToServer() {
        var tempUser: UserData = UserSessionImpl.getInstance().get()
        tempUser.user.localNotification.getmWellnessContent().isActive = tempUser.user.localNotification.getmWellnessContent().isActive
        // Clears the maybe-later flag and stamps the popup time with the current milliseconds.
        tempUser.user.localNotification.getmWellnessContent().setMaybeLater(false)
        tempUser.user.localNotification.getmWellnessContent().popUpTimeStamp = System.currentTimeMillis()
        // The week number comes from Utility.getWeeks applied to the current time in milliseconds
        // as a string.
        tempUser.user.localNotification.getmWellnessContent().surveyWeek = Utility.getWeeks(System.currentTimeMillis().toString())
        // Hiding the dialog and showing the thanks popup run in this outer callback and are not
        // placed inside the saveNotifications callback that saves the session.
        Utility.sendUserDataAndUpdate(tempUser) {
            Utility.saveNotifications(tempUser.user.localNotification,tempUser) {
                mUserSession.save(tempUser)
            }
            Utility.Dialogs.hideDialog()
            Utility.showTheNormalPopup(this, TransformApp.getAppContext().getString(
                R.string.thanks_title
            ), TransformApp.getAppContext().getString(R.string.thanks_message), object : OnOkButtonPressedInterface {
                override fun onOkPressed() {
                    // Pressing OK on the thanks popup leaves the survey screen through the normal
                    // back path.
                    this@WellnessServeyActivity.onBackPressed()
                }
            })
        }
    }

}
