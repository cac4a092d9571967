/*
 * Shows the meals of one slot of a saved day, kept in the shared list
 * SaveDayDetailActivity.multipleMealModelsList, together with their protein, carb, fat and calorie
 * totals. onCreate builds the presenter and hands it the launching intent. The activity implements
 * the SaveDayDetailMealManagerIntractor callbacks: onListDataRedayForAdapter shows or hides the
 * list and setTheMacros writes the presenter's totals to the labels. Clearing, saving, adding and
 * item clicks all act on that same shared list. selectedSloatPosition in the companion records
 * which item was opened and is reset on back.
 */
package com.JaldaTor.transform905009.savetheday

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.AddFoodActivity
import com.JaldaTor.transform905009.activites.AddMealsActivity
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.activites.QuickAddMealActivity
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener
import com.JaldaTor.transform905009.listeners.SaveTheDayListener
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.savetheday.adapter.SaveDayDealMealManagerAdapter
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayDetailMealManagerIntractor
import com.JaldaTor.transform905009.savetheday.presenter.SaveDayDetailMealManagerPresenter
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag2
import java.util.ArrayList

/**
 * Activity for showing detail of meal saved day
 */
class SaveDayDetailMealManagerActivity : BaseActivity(), SaveDayDetailMealManagerIntractor,
    View.OnClickListener {
    /**
     * The lateinit views are assigned in initView, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imgBack: ImageButton
    lateinit var tvHeader: TypefaceTextView
    lateinit var tvTotalPros: TypefaceTextView
    lateinit var tvTotalCarbs: TypefaceTextView
    lateinit var tvTotalFats: TypefaceTextView
    lateinit var tvTotalCals: TypefaceTextView
    lateinit var tvSaveThisMeal: TypefaceTextView
    lateinit var tvClearAll: TypefaceTextView
    lateinit var tvAdd: TypefaceTextView
    lateinit var addIV: ImageView
    lateinit var nestedScrollViewOfMealManagerSaveDayDetail: NestedScrollView
    lateinit var recyclerViewXMeals: RecyclerView
    /**
     * A new adapter is built each time onListDataRedayForAdapter runs with a non-empty list.
     */
    lateinit var saveDayDealMealManagerAdapter: SaveDayDealMealManagerAdapter
    private val TAG = SaveDayDetailMealManagerActivity::class.java.name
    /**
     * Created in onCreate with this activity passed in, before any other method uses it.
     */
    lateinit var saveDayDetailManagerPresenter: SaveDayDetailMealManagerPresenter

    companion object {
        /**
         * Lives in the companion, so every instance and any other class share one value. -1 means
         * no item is selected. onSaveDaySingleItemClick sets it and onBackPressed resets it.
         */
        var selectedSloatPosition: Int = -1


    }

    //This function is Overriding onCreate method what will be invoke first when activity start
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_day_detail_meal_manager)
        // The presenter must exist before getIntentData and before onResume, which reads it.
        saveDayDetailManagerPresenter = SaveDayDetailMealManagerPresenter(this)
        saveDayDetailManagerPresenter.getIntentData(intent)
        setUserGymLogo(findViewById(R.id.imgLogo))
    }

    //recalculates the macros whenever the activity resumes and meals are present
    override fun onResume() {
        super.onResume()
        // Totals are recomputed only when the shared list has items. The clear-all handler calls
        // calculateTotalMacros itself after emptying the list.
        if (SaveDayDetailActivity.multipleMealModelsList.size > 0) {
            saveDayDetailManagerPresenter.calculateTotalMacros()
        }
    }

    //this function will initialize the view
    override fun initView() {
        imgBack = findViewById(R.id.imgBack)
        imgBack.visibility = View.VISIBLE
        tvHeader = findViewById(R.id.tvHeader)
        tvTotalPros = findViewById(R.id.tvTotalPros)
        tvTotalCarbs = findViewById(R.id.tvTotalCarbs)
        tvTotalFats = findViewById(R.id.tvTotalFats)
        tvTotalCals = findViewById(R.id.tvTotalCals)
        tvSaveThisMeal = findViewById(R.id.tvSaveThisMeal)
        tvAdd = findViewById(R.id.tvAdd)
        addIV = findViewById(R.id.addIcon)
        tvClearAll = findViewById(R.id.tvClearAll)
        nestedScrollViewOfMealManagerSaveDayDetail =
            findViewById(R.id.nestedScrollViewOfMealManagerSaveDayDetail)
        recyclerViewXMeals = findViewById(R.id.recyclerViewXMeals)
        // Without a layout manager the RecyclerView lays out no items.
        recyclerViewXMeals.layoutManager = LinearLayoutManager(this)
        // The add text and the add icon are routed through this activity's onClick. The other
        // views get their handlers as lambdas in allClickEvents.
        tvAdd.setOnClickListener(this)
        addIV.setOnClickListener(this)

    }

    //this function will handle all click listeners
    override fun allClickEvents() {
        imgBack.setOnClickListener {
            onBackPressed()
        }
        tvClearAll.setOnClickListener {
            // This empties the list shared with SaveDayDetailActivity, so that screen sees the
            // change too. Totals are then recomputed so the labels stop showing the removed meals.
            SaveDayDetailActivity.multipleMealModelsList.clear()
            saveDayDetailManagerPresenter.calculateTotalMacros()
            recyclerViewXMeals.visibility = View.GONE
            tvClearAll.visibility = View.GONE
            tvSaveThisMeal.visibility = View.GONE
            recyclerViewXMeals.visibility = View.GONE

        }
        tvSaveThisMeal.setOnClickListener {
            // The current presenter totals are passed as strings for the dialog to show. When the
            // user saves, the callback receives the entered name.
            Utility.showSaveThisDayDialog(
                this,
                saveDayDetailManagerPresenter.totalPro.toString(),
                saveDayDetailManagerPresenter.totalCarb.toString(),
                saveDayDetailManagerPresenter.totalFat.toString(),
                saveDayDetailManagerPresenter.totalCal.toString(),
                true,
                object : SaveTheDayListener {
                    override fun onSaveButtonClicked(mealName: String?) {
                        saveDayDetailManagerPresenter.createApiRequestToSendDataToServer(
                            this@SaveDayDetailMealManagerActivity,
                            mealName!!,
                            SaveDayDetailActivity.multipleMealModelsList
                        )
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the text and the icon open the same bottom sheet. Any other view id is ignored.
            R.id.tvAdd, R.id.addIcon -> {
                openNutritionOptionsBottomSheet()
            }
        }
    }

    private fun openNutritionOptionsBottomSheet() {
        val rect = Rect()
        // This fills rect with the icon's on-screen coordinates. The sheet receives them under
        // MEASUREMENT, and Rect can be put in a Bundle because it is Parcelable.
        addIV.getGlobalVisibleRect(rect)
        val bundle = Bundle()
        bundle.putBoolean("IS_SAVED_DAY_NEEDED", false)
        bundle.putParcelable("MEASUREMENT", rect)
        // The sheet gets its arguments through the bundle built above.
        val frag2 = NutritionOptionsBottomDialogFrag2.newInstance(bundle)
        frag2.setListener(object : NutritionOptionsDialogListener {
            override fun onTransformMenuOptionClick() {
                // Each option opens another screen in its save-day meal manager mode, passing
                // true.
                AddMealsActivity.openMealsActivityForSaveDayDetailMealManager(
                    this@SaveDayDetailMealManagerActivity, true
                )
            }

            override fun onSearchFoodLibraryOptionClick() {
                // The search and saved-meals options call the same starter and differ only in the
                // third argument: false here, true there.
                AddFoodActivity.startActivityAddFoodForSaveDayDetailMealManager(
                    this@SaveDayDetailMealManagerActivity, true, false
                )
            }

            override fun onQuickAddOptionClick() {
                QuickAddMealActivity.startForResultForSaveDayDetailMealManger(
                    this@SaveDayDetailMealManagerActivity,
                    true
                )
            }

            override fun onSavedMealsOptionClick() {
                AddFoodActivity.startActivityAddFoodForSaveDayDetailMealManager(
                    this@SaveDayDetailMealManagerActivity, true, true
                )
            }

            override fun onSavedDaysOptionClick() {
            }
        })
        // The sheet is shown through the support fragment manager with a fixed tag.
        frag2.show(supportFragmentManager, "NutritionOptionsBottomDialogFrag")
    }

    //this function will invoke when presenter set data in arrayList
    override fun onListDataRedayForAdapter() {
        // With items present, the clear and save controls and the list become visible. A new
        // adapter is built over the shared list.
        if (SaveDayDetailActivity.multipleMealModelsList.size > 0) {
            tvClearAll.visibility = View.VISIBLE
            tvSaveThisMeal.visibility = View.VISIBLE
            recyclerViewXMeals.visibility = View.VISIBLE
            saveDayDealMealManagerAdapter = SaveDayDealMealManagerAdapter(
                this@SaveDayDetailMealManagerActivity,
                SaveDayDetailActivity.multipleMealModelsList
            )
            recyclerViewXMeals.adapter = saveDayDealMealManagerAdapter
            // This turns off nested scrolling on the NestedScrollView.
            nestedScrollViewOfMealManagerSaveDayDetail.isNestedScrollingEnabled = false
        } else {
            // An empty list hides the list and both controls, so nothing can be saved or cleared.
            tvClearAll.visibility = View.GONE
            tvSaveThisMeal.visibility = View.GONE
            recyclerViewXMeals.visibility = View.GONE
        }
    }

    //this function will show the macro totals on view
    override fun setTheMacros() {
        // Each gram total is rounded with Math.round, which rounds halves up and returns a Long,
        // then converted to Int and given a g suffix. For example, 12.5 shows 13g and 12.49 shows
        // 12g. A total of exactly 0.0 takes the else branch and shows 0g.
        if (saveDayDetailManagerPresenter.totalPro != 0.0) {
            tvTotalPros.text = "${Math.round(saveDayDetailManagerPresenter.totalPro).toInt()}g"
        } else {
            tvTotalPros.text = "${Math.round(0.0).toInt()}g"
        }
        if (saveDayDetailManagerPresenter.totalCarb != 0.0) {
            tvTotalCarbs.text = "${Math.round(saveDayDetailManagerPresenter.totalCarb).toInt()}g"
        } else {
            tvTotalCarbs.text = "${Math.round(0.0).toInt()}g"
        }
        if (saveDayDetailManagerPresenter.totalFat != 0.0) {
            tvTotalFats.text = "${Math.round(saveDayDetailManagerPresenter.totalFat).toInt()}g"
        } else {
            tvTotalFats.text = "${Math.round(0.0).toInt()}g"
        }
        // Calories follow the same rounding but have no unit suffix.
        if (saveDayDetailManagerPresenter.totalCal != 0.0) {
            tvTotalCals.text = "" + Math.round(saveDayDetailManagerPresenter.totalCal).toInt()
        } else {
            tvTotalCals.text = "" + Math.round(0.0).toInt()
        }
        // The header shows the presenter's mealType.
        tvHeader.text = saveDayDetailManagerPresenter.mealType
    }

    //resets the selected slot and flags the saved day for update before going back
    override fun onBackPressed() {
        // The reset keeps a stale position from carrying over to the next opening.
        selectedSloatPosition = -1
        // isUpdate is true only if meals remain. After clear all it becomes false.
        SaveDayDetailActivity.isUpdate = SaveDayDetailActivity.multipleMealModelsList.size > 0
        super.onBackPressed()
    }

    //this function recalculates the macros for data refresh
    fun updateAdapter() {
        // This recomputes totals through the presenter and does not touch the adapter itself.
        saveDayDetailManagerPresenter.calculateTotalMacros()
    }

    //this function opens the matching screen for the clicked meal by its main meal type
    fun onSaveDaySingleItemClick(
        position: Int,
        multipleMealModelsList: ArrayList<MultipleMealModels>
    ) {
        // The position is recorded before dispatch, even when the type below matches no branch.
        selectedSloatPosition = position
        // position must be a valid index of the list, or get throws IndexOutOfBoundsException.
        val mainMealType = multipleMealModelsList[position]
        // Types 1, 2, 4 and 5 each go to a different presenter call. Any other value, such as 3,
        // opens nothing.
        when (mainMealType.mainMealType) {
            1 -> {
                saveDayDetailManagerPresenter.callTrasformMeals(
                    mainMealType,
                    this@SaveDayDetailMealManagerActivity
                )
            }

            2 -> {
                saveDayDetailManagerPresenter.callNutritionIx(
                    mainMealType,
                    this@SaveDayDetailMealManagerActivity
                )
            }

            4 -> {
                saveDayDetailManagerPresenter.callCustomFoodActivity(
                    mainMealType,
                    this@SaveDayDetailMealManagerActivity
                )
            }

            5 -> {
                saveDayDetailManagerPresenter.callRecipeUpdateFood(
                    mainMealType,
                    this@SaveDayDetailMealManagerActivity
                )
            }
        }
    }
}
