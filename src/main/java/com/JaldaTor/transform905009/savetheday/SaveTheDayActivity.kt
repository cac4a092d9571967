/*
 * Screen that lists saved days and adds a chosen one to the planner. Each onResume asks the
 * presenter to fetch the list, and onDataReady shows either the list with its button bar or the
 * empty-state text. Adapter taps arrive through OnSelectedDayItem: a selection is stored on the
 * presenter, and onClick needs it before adding; an edit opens the detail screen. onViewUpdate
 * drops one row by index from the presenter's list.
 */
package com.JaldaTor.transform905009.savetheday

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.interfaces.OnSelectedDayItem
import com.JaldaTor.transform905009.listeners.TwoButtonClick
import com.JaldaTor.transform905009.model.SaveDayMealModel
import com.JaldaTor.transform905009.savetheday.adapter.SaveTheDayAdapter
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayIntractor
import com.JaldaTor.transform905009.savetheday.presenter.SaveTheDayPresenter
import com.JaldaTor.transform905009.utils.Constants
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.TypefaceTextView

class SaveTheDayActivity : BaseActivity(), OnSelectedDayItem,
    View.OnClickListener, SaveDayIntractor {

    lateinit var saveDayAdapter: SaveTheDayAdapter
    lateinit var presenter: SaveTheDayPresenter
    lateinit var savedDaysRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this)
        setContentView(R.layout.activity_save_the_day)

        TransformApp.getInstance().sendEvent(this, "Saved_MealList_Screen")

        // Must be assigned before setUpView sets its layout manager, because reading an unset
        // lateinit property throws.
        savedDaysRecyclerView = findViewById(R.id.savedDaysRecyclerView)
        presenter = SaveTheDayPresenter(this, this)
        setUpView()
        // Resets the shared Constants values on every creation, before the presenter reads the
        // launching intent.
        Constants.FROM_SAVE_THE_DAY_PAGE = false
        Constants.Week_No = -1
        presenter.getIntentData(intent)
        setUserGymLogo(findViewById(R.id.imgLogo))
    }

    override fun onResume() {
        super.onResume()

        // The list is reloaded each time the screen becomes visible again, not only on first
        // creation.
        presenter.getTeDataFromServer()
    }

    override fun onDataReady() {
        // Each call builds a fresh adapter over the presenter's current list. With an empty list
        // no adapter is set, and the list and button bar are hidden in favour of the empty-state
        // text.
        var theData: ArrayList<SaveDayMealModel> = ArrayList()
        theData = presenter.getTheData()
        if (theData.size > 0) {
            savedDaysRecyclerView.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.tvNoSaveDayFound).visibility = View.GONE
            saveDayAdapter = SaveTheDayAdapter(context, this, theData, this)
            with(savedDaysRecyclerView) {
                setHasFixedSize(true)
                adapter = saveDayAdapter
            }
        } else {
            savedDaysRecyclerView.visibility = View.GONE
            findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.tvNoSaveDayFound).visibility = View.VISIBLE
        }
    }
    /**
     * Removes the entry at position, notifies the adapter, then rebinds rows from that index so
     * later items get their shifted positions. When the last entry goes, the same empty-state
     * switch as in onDataReady runs. The adapter must already exist from onDataReady, since
     * saveDayAdapter is lateinit.
     */
    override fun onViewUpdate(position: Int) {
        var theData: ArrayList<SaveDayMealModel> = ArrayList()
        theData = presenter.getTheData()
        theData.removeAt(position)
        saveDayAdapter.notifyItemRemoved(position)
        saveDayAdapter.notifyItemRangeChanged(position, theData.size)

        if (theData.size > 0) {
            savedDaysRecyclerView.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.VISIBLE
            findViewById<TypefaceTextView>(R.id.tvNoSaveDayFound).visibility = View.GONE
        } else {
            savedDaysRecyclerView.visibility = View.GONE
            findViewById<LinearLayout>(R.id.buttonLayout).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.tvNoSaveDayFound).visibility = View.VISIBLE
        }
    }

    private fun setUpView() {
        savedDaysRecyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<TypefaceTextView>(R.id.tvaddtoplanner).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageBackButton).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Only the add-to-planner text has this listener, so v is not checked. With no selected day, a
     * toast asks for one. If a meal is already added, a popup calls addToPlanner only on OK;
     * otherwise the day is added at once.
     */
    override fun onClick(v: View?) {
        if (presenter.saveDayMeal == null) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.select_save_day),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            if (presenter.isAnyMealAlreadyAddedd) {
                Utility.showPopup(activity, "",
                    getString(R.string.saved_day_popup_msg),
                    getString(R.string.ok),
                    getString(R.string.back),
                    object : TwoButtonClick {
                        override fun ok() {
                            presenter.addToPlanner(this@SaveTheDayActivity)
                        }

                        // Back closes the popup and leaves the selection in place.
                        override fun cancel() {
                        }

                    })
            } else {
                presenter.addToPlanner(this);
            }
        }
    }

    /**
     * Stores the tapped entry as the presenter's current selection; a later tap replaces it.
     */
    override fun onSelectObject(saveDayMeal: List<SaveDayMealModel>, position: Int) {
        presenter.saveDayMeal = saveDayMeal[position]
    }

    /**
     * Any exception from the default back handling is printed instead of crashing the screen.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public entry point for deleting one saved day; this activity is passed to the presenter
     * along with the entry.
     */
    fun callTheApiFor(saveDayMealModel: SaveDayMealModel) {
        presenter.deleteTheSaveDaySingelObject(saveDayMealModel,this);
    }

    override fun onChooseItemToEdit(
        mealData: String,
        mealName: String,
        mealID: String
    ) {
        // Passes the entry's data, name and id as string extras. CLEAR_TOP clears any activities
        // above an existing detail instance in the task.
        startActivity(
            Intent(context, SaveDayDetailActivity::class.java)
                .putExtra(Constants.SAVE_DAY_MEAL_DATA, mealData)
                .putExtra(Constants.SAVE_DAY_MEAL_NAME, mealName)
                .putExtra(Constants.SAVE_DAY_MEAL_ID, mealID)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
