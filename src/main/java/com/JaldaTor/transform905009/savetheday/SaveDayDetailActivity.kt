/*
 * Shows the meal slots of one saved day with its protein, carbohydrate, fat and calorie totals,
 * and lets the user clear, open, add to and re-save those slots. The activity hands its launch
 * intent to SaveDayDetailPresenter, which holds savedDayMealRecipeList and the totals; the
 * SaveDayDetailIntractor callbacks onDataReady and onListDataRedayForAdapter read them back into
 * the views. The companion fields carry state between this screen and others:
 * onSaveDayMultipleItemClick fills multipleMealModelsList before opening
 * SaveDayDetailMealManagerActivity, and onResume either re-parses that list or, when isRemoved is
 * set, blanks the row at selectedSloatPosition. onBackPressed resets all four shared fields.
 */
package com.JaldaTor.transform905009.savetheday

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.AddFoodActivity
import com.JaldaTor.transform905009.activites.AddMealsActivity
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.activites.QuickAddMealActivity
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener
import com.JaldaTor.transform905009.listeners.SaveDayMealDetailInterface
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.SavedDayMealRecipe
import com.JaldaTor.transform905009.savetheday.adapter.SaveDayDetailAdapter
import com.JaldaTor.transform905009.savetheday.intractor.SaveDayDetailIntractor
import com.JaldaTor.transform905009.savetheday.presenter.SaveDayDetailPresenter
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.JaldaTor.transform905009.widgets.TypefaceButton
import com.JaldaTor.transform905009.widgets.TypefaceEditText
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag

import kotlin.math.roundToInt

class SaveDayDetailActivity:BaseActivity(),SaveDayDetailIntractor,SaveDayMealDetailInterface {
    lateinit var saveDayDetailPresenter: SaveDayDetailPresenter
    lateinit var saveDayDetailAdapter: SaveDayDetailAdapter
    lateinit var mSaveDayDetailRecyclerView: RecyclerView
    var tvHeader: TextView? = null
    var imageBackButton: ImageView? = null
    var edtProteinsSaveDayDetail: TypefaceEditText? = null
    var edtCarboSaveDayDetail: TypefaceEditText? = null
    var edtFatCFSaveDayDetail: TypefaceEditText? = null
    var edtCaloriesSaveDayDetail: TypefaceEditText? = null
    var tvSaveDayDetailUpdateMealButton: TypefaceButton? = null
    var mProgressDialog: CustomProgressDialog? = null
    /**
     * These fields live on the class rather than on an instance, so another screen can set them
     * while this activity is paused, and this activity reads them in onResume.
     */
    companion object {
        /**
         * When isRemoved is true, onResume passes this straight to removeTheItemOnthePositon, so
         * at that point it must index an existing row of the presenter's list; -1 means no slot is
         * selected.
         */
        var selectedSloatPosition = -1
        /**
         * Refilled in onSaveDayMultipleItemClick and emptied in onBackPressed; onResume re-parses
         * it only while it is non-empty.
         */
        var multipleMealModelsList: ArrayList<MultipleMealModels> = ArrayList()
        var isRemoved = false
        /**
         * Set to false here and in onBackPressed; no other code in this file reads or writes it.
         */
        var isUpdate = false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this)
        setContentView(R.layout.activity_save_day_detail)
        // The presenter must exist before onResume runs, because onResume always uses it.
        saveDayDetailPresenter = SaveDayDetailPresenter(this,this)
        val intent = intent
        saveDayDetailPresenter.getIntentData(intent)
        mProgressDialog = CustomProgressDialog(this)
        setUserGymLogo(findViewById(R.id.imgLogo))
        TransformApp.getInstance().sendEvent(this@SaveDayDetailActivity, "Edit_SaveMeal_Screen")
    }
    override fun onResume() {
        super.onResume()
        // The two branches exclude each other, so a resume after a removal blanks the slot without
        // re-parsing multipleMealModelsList.
        if(!isRemoved) {
            if(multipleMealModelsList.size>0) {
                saveDayDetailPresenter.parseSaveMealDayDataFromModel(multipleMealModelsList)
            }
        }
        else{
            // The flag is cleared before the removal, so each removal signalled by another screen
            // is applied only once.
            isRemoved = false
            removeTheItemOnthePositon(selectedSloatPosition,saveDayDetailPresenter.savedDayMealRecipeList)
        }
    }

    /**
     * Each total is rounded to the nearest whole number, so for example 12.5 becomes 13 and 12.4
     * becomes 12. Protein, carbohydrate and fat get a "g" suffix and calories do not. The zero
     * branches always write "0".
     */
    override fun onDataReady() {
        tvHeader!!.text = saveDayDetailPresenter.getSaveMealName()
        if (saveDayDetailPresenter.getTotalProo() != 0.0) {
            edtProteinsSaveDayDetail!!.setText(saveDayDetailPresenter.getTotalProo().roundToInt().toString() + "g")
        } else {
            edtProteinsSaveDayDetail!!.setText(0.0.roundToInt().toString() + "g")
        }
        if (saveDayDetailPresenter.getTotalCarbb() != 0.0) {
            edtCarboSaveDayDetail!!.setText(Math.round(saveDayDetailPresenter.getTotalCarbb()).toInt().toString() + "g")
        } else {
            edtCarboSaveDayDetail!!.setText(Math.round(0.0).toInt().toString() + "g")
        }
        if (saveDayDetailPresenter.getTotalFatt() != 0.0) {
            edtFatCFSaveDayDetail!!.setText(Math.round(saveDayDetailPresenter.getTotalFatt()).toInt().toString() + "g")
        } else {
            edtFatCFSaveDayDetail!!.setText(Math.round(0.0).toInt().toString() + "g")
        }
        if (saveDayDetailPresenter.getTotalCall() != 0.0) {
            edtCaloriesSaveDayDetail!!.setText(Math.round(saveDayDetailPresenter.getTotalCall()).toInt().toString())
        } else {
            edtCaloriesSaveDayDetail!!.setText(Math.round(0.0).toInt().toString())
        }
    }

    override fun initView() {
        imageBackButton = findViewById(R.id.imageButtonSaveMealBackButton)
        tvHeader = findViewById(R.id.tvHeader)
        edtProteinsSaveDayDetail = findViewById(R.id.edtProteinsSaveDayDetail)
        edtCarboSaveDayDetail = findViewById(R.id.edtCarboSaveDayDetail)
        edtFatCFSaveDayDetail = findViewById(R.id.edtFatCFSaveDayDetail)
        edtCaloriesSaveDayDetail = findViewById(R.id.edtCaloriesSaveDayDetail)
        mSaveDayDetailRecyclerView = findViewById(R.id.mSaveDayDetailRecyclerView)
        tvSaveDayDetailUpdateMealButton = findViewById(R.id.tvSaveDayDetailUpdateMealButton)
        // The list needs a layout manager before an adapter is attached in
        // onListDataRedayForAdapter.
        mSaveDayDetailRecyclerView.layoutManager=LinearLayoutManager(this)
    }

    override fun allClickEvents() {
        // The presenter receives the progress dialog so it can show progress while the day is
        // saved again.
        tvSaveDayDetailUpdateMealButton!!.setOnClickListener(View.OnClickListener {
            saveDayDetailPresenter.SaveTheItemAgainInsideTheList(this,mProgressDialog)
        })
    }

    override fun allTouchEventsOnView() {
        imageBackButton!!.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    /**
     * The adapter is rebuilt on every call from the presenter's current list. This activity serves
     * as both its context and its SaveDayMealDetailInterface listener.
     */
    override fun onListDataRedayForAdapter() {
        if(saveDayDetailPresenter.savedDayMealRecipeList.size>0) {
            mSaveDayDetailRecyclerView.visibility=View.VISIBLE
            saveDayDetailAdapter = SaveDayDetailAdapter(context, saveDayDetailPresenter.savedDayMealRecipeList, this, this as SaveDayMealDetailInterface)
            mSaveDayDetailRecyclerView.setHasFixedSize(true)
            mSaveDayDetailRecyclerView.isNestedScrollingEnabled = false
            mSaveDayDetailRecyclerView.adapter = saveDayDetailAdapter
            onUpdateMealButtonVisibility(saveDayDetailPresenter.savedDayMealRecipeList)
        }
        else{
            // On this branch the update button's visibility is left unchanged.
            mSaveDayDetailRecyclerView.visibility=View.GONE
        }
    }
    /**
     * Rather than shrinking the list, the row is replaced by an empty placeholder that keeps
     * calorie_col, mealType and meal_number, has null mealData and has slotType "slotType". Slot
     * positions therefore stay stable: deleting row 2 of 4 still leaves 4 rows, with row 2 now
     * empty. The totals and the update button are then recomputed from the changed list.
     */
    override fun onSaveDayDetailItemDelete(position: Int, savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        val calorie_col = savedDayMealRecipeList.get(position).calorie_col
        val mealType = savedDayMealRecipeList.get(position).mealType
        val meal_number = savedDayMealRecipeList.get(position).meal_number
        savedDayMealRecipeList.removeAt(position)
        val savedDayMealRecipeObj = SavedDayMealRecipe()
        savedDayMealRecipeObj.calorie_col = calorie_col
        savedDayMealRecipeObj.mealType = mealType
        savedDayMealRecipeObj.meal_number = meal_number
        savedDayMealRecipeObj.mealData = null
        savedDayMealRecipeObj.slotType = "slotType"
        savedDayMealRecipeList.add(position,savedDayMealRecipeObj)
        saveDayDetailPresenter.calculateTopMacros(savedDayMealRecipeList)
        onUpdateMealButtonVisibility(savedDayMealRecipeList)
    }
    /**
     * Performs the same placeholder swap as onSaveDayDetailItemDelete, but for the position that
     * another screen stored in selectedSloatPosition.
     */
    private fun removeTheItemOnthePositon(position: Int, savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        val calorie_col = savedDayMealRecipeList.get(position).calorie_col
        val mealType = savedDayMealRecipeList.get(position).mealType
        val meal_number = savedDayMealRecipeList.get(position).meal_number
        savedDayMealRecipeList.removeAt(position)
        val savedDayMealRecipeObj = SavedDayMealRecipe()
        savedDayMealRecipeObj.calorie_col = calorie_col
        savedDayMealRecipeObj.mealType = mealType
        savedDayMealRecipeObj.meal_number = meal_number
        savedDayMealRecipeObj.mealData = null
        savedDayMealRecipeObj.slotType = "slotType"
        savedDayMealRecipeList.add(position,savedDayMealRecipeObj)
        saveDayDetailPresenter.calculateTopMacros(savedDayMealRecipeList)
        onUpdateMealButtonVisibility(savedDayMealRecipeList)
    }

    // on add new item button click
    override fun onSaveDayDetailAddNewItems(position: Int) {
        openNutritionOptionsBottomSheet()
    }

    /**
     * Shows the nutrition options bottom sheet for choosing how to add a new item.
     */
    private fun openNutritionOptionsBottomSheet() {
        val arguments = Bundle()
        // The flag passed to the bottom sheet is false.
        arguments.putBoolean("IS_SAVED_DAY_NEEDED",false)
        val frag = NutritionOptionsBottomDialogFrag.newInstance(arguments)
        // Each option except Saved Days opens an add screen for this saved-day flow. The two
        // AddFoodActivity options differ only in their last argument, which is true for Saved
        // Meals.
        frag.setListener(object : NutritionOptionsDialogListener {
            override fun onTransformMenuOptionClick() {
                AddMealsActivity.openMealsActivityForSaveDayDetail(this@SaveDayDetailActivity,true)
            }
            override fun onSearchFoodLibraryOptionClick() {
                AddFoodActivity.startActivityAddFoodForSaveDayDetail(this@SaveDayDetailActivity, true,false)
            }

            override fun onQuickAddOptionClick() {
                QuickAddMealActivity.startForResultForSaveDayDetail(this@SaveDayDetailActivity,true)
            }

            // Choosing Saved Days does nothing here.
            override fun onSavedDaysOptionClick() {

            }

            override fun onSavedMealsOptionClick() {
                AddFoodActivity.startActivityAddFoodForSaveDayDetail(this@SaveDayDetailActivity, true,true)
            }

        })
        frag.show(supportFragmentManager, "NutritionOptionsBottomDialogFrag")
    }


    // on item click of list
    override fun onSaveDaySingleItemClick(position: Int, savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        // Routing depends on the mainMealType of the row's first mealData entry, so mealData must
        // be non-null and non-empty; an empty placeholder row would throw here. Types other than
        // 1, 2, 4 and 5 are ignored.
        when (savedDayMealRecipeList.get(position).mealData!![0].mainMealType) {
            1 -> saveDayDetailPresenter.callTrasformMeals(savedDayMealRecipeList[position],this)
            2 -> saveDayDetailPresenter.callNutritionIx(savedDayMealRecipeList[position],this)
            4 -> saveDayDetailPresenter.callCustomFoodActivity(savedDayMealRecipeList[position],this)
            5 -> saveDayDetailPresenter.callRecipeUpdateFood(savedDayMealRecipeList[position],this)
        }
    }

    override fun onSaveDayMultipleItemClick(
        position: Int,
        savedDayMealRecipeList: List<MultipleMealModels>?,
        savedDayMealRecipeList1: ArrayList<SavedDayMealRecipe>
    ) {
        // The row's meal models are copied into the shared list so
        // SaveDayDetailMealManagerActivity can read them. The incoming list must be non-null.
        multipleMealModelsList.clear()
        multipleMealModelsList.addAll(savedDayMealRecipeList!!)
        val intent = Intent(this, SaveDayDetailMealManagerActivity::class.java)
        intent.putExtra("MEALTYPE", savedDayMealRecipeList1[position].mealType)
        // With FLAG_ACTIVITY_CLEAR_TOP, if the manager activity is already in the task, the
        // activities above it are closed instead of a second copy being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * The update button is visible if at least one row has non-null mealData. For example, if
     * every slot has been turned into a placeholder, the button is hidden. An empty list also
     * hides it.
     */
    override fun onUpdateMealButtonVisibility(savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>) {
        var isMealManagerResponseDataNotEmpty = false
        for (i in savedDayMealRecipeList.indices) {
            if (savedDayMealRecipeList[i].mealData != null) {
                isMealManagerResponseDataNotEmpty =true
                break
            }
        }
        if (isMealManagerResponseDataNotEmpty)
            tvSaveDayDetailUpdateMealButton!!.visibility = View.VISIBLE
        else
            tvSaveDayDetailUpdateMealButton!!.visibility = View.GONE
    }

    override fun onSaveDayDetailItemDescription(position: Int) {

    }
    /**
     * Resets the shared companion state before leaving, so the next opening of this screen does
     * not re-parse stale meal models or apply an old removal.
     */
    override fun onBackPressed() {
        selectedSloatPosition = -1
        multipleMealModelsList.clear()
        isRemoved = false
        isUpdate = false
        super.onBackPressed()
    }

}
