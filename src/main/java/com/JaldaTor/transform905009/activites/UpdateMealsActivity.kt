/*
 * Shows one meal's items with rounded nutrition totals and lets the user add, clear or delete
 * items, then save them. The items live in the companion listItems, which is shared with other
 * screens and outlives any one instance. Each onResume rebuilds the adapter from that list and
 * asks the presenter to recalculate totals, and the presenter reports back through onDataReady. On
 * back, the presenter's saved list size and the isMealsUpdated flag decide between saving through
 * the presenter and leaving; every exit path empties the shared list.
 */
package com.JaldaTor.transform905009.activites

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.interactor.CustomMealsInteractor
import com.JaldaTor.transform905009.activites.presenter.UpdateMealsPresenter
import com.JaldaTor.transform905009.adapters.UpdateMealAdapter
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.widgets.TypefaceEditText
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag2
import kotlin.math.roundToInt

/**
 * Acts as the presenter's callback target (CustomMealsInteractor) and as the click listener for
 * both add controls.
 */
class UpdateMealsActivity : BaseActivity(), CustomMealsInteractor, View.OnClickListener {
    override fun onError(errorMessage: String) {}

    var updateMealAdapter: UpdateMealAdapter? = null

    var imgBack: ImageButton? = null
    var tvMealName: TypefaceTextView? = null
    var edtProteins: TypefaceEditText? = null
    var edtCarbo: TypefaceEditText? = null
    var edtFatCF: TypefaceEditText? = null
    var edtCalories: TypefaceEditText? = null
    var tvAddItemsToMeal: TypefaceTextView? = null
    var addIV: ImageView? = null
    var updateMealRecyclerView: RecyclerView? = null
    var tvClearAllMealsItems: TypefaceTextView? = null
    var btnAddMealToPlanner: ImageButton? = null

    /**
     * Created in onCreate before any presenter-driven callback can use it.
     */
    lateinit var presenter: UpdateMealsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this)
        setContentView(R.layout.activity_update_meals)
        TransformApp.getInstance().sendEvent(this, "Saved_MealDetail_Screen")

        presenter = UpdateMealsPresenter(this, this)
        presenter.init()
        presenter.getIntentData(intent!!)

        // The views must already be bound once presenter.init() returns, because the recycler view
        // is dereferenced here with !!.
        updateMealRecyclerView!!.layoutManager = LinearLayoutManager(this)
        setUserGymLogo(findViewById(R.id.imgLogo))

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so items written into listItems by screens opened from the add
        // menu appear on return.
        onMealListReady()
    }

    /**
     * Totals are rounded to the nearest whole number before display, e.g. 12.4 protein shows "12g"
     * and 12.5 shows "13g"; calories get no unit suffix.
     */
    override fun onDataReady() {
        edtProteins!!.setText(presenter.totalProtein.roundToInt().toString()+"g")
        edtFatCF!!.setText(presenter.totalFat.roundToInt().toString()+"g")
        edtCalories!!.setText(presenter.totalCalories.roundToInt().toString())
        edtCarbo!!.setText(presenter.totalCarbs.roundToInt().toString()+"g")
        if (!TextUtils.isEmpty(presenter.getMealTitleName())) {
            tvMealName!!.text = presenter.getMealTitleName()
        } else {
            tvMealName!!.text = ""
        }
    }

    override fun onMealListReady() {

        onUpdatedMealListReday()
        // A new adapter is built on each refresh and given the current listItems reference rather
        // than a copy.
        updateMealAdapter = UpdateMealAdapter(this, listItems, this)
        updateMealRecyclerView!!.adapter = updateMealAdapter
        updateMealRecyclerView!!.isNestedScrollingEnabled = false

        // calculate nutrition details
        presenter.calculateCalories(listItems)

    }

    override fun setUpView() {

        imgBack = findViewById(R.id.imgBack)
        tvMealName = findViewById(R.id.tvMealName)
        edtProteins = findViewById(R.id.edtProteins)
        edtCarbo = findViewById(R.id.edtCarbo)
        edtFatCF = findViewById(R.id.edtFatCF)
        edtCalories = findViewById(R.id.edtCalories)
        updateMealRecyclerView = findViewById(R.id.updateMealRecyclerView)
        tvAddItemsToMeal = findViewById(R.id.tvAddItemsToMeal)
        addIV = findViewById(R.id.addIcon)
        tvClearAllMealsItems = findViewById(R.id.tvClearAllMealsItems)
        btnAddMealToPlanner = findViewById(R.id.btnAddMealToPlanner)

        imgBack!!.visibility = View.VISIBLE

        tvAddItemsToMeal!!.setOnClickListener(this)
        addIV!!.setOnClickListener(this)
    }

    override fun allClickEvents() {
        imgBack!!.setOnClickListener { onBackPressed() }

        tvClearAllMealsItems!!.setOnClickListener {
            // The recycler view is hidden by onUpdatedMealListReday rather than refreshed through
            // the adapter, and totals are recalculated from the empty list.
            listItems = ArrayList()

            presenter.calculateCalories(listItems)
            onUpdatedMealListReday()
        }
        btnAddMealToPlanner!!.setOnClickListener {
            // addToPlanner is set to true before the save so code reading the companion flag can
            // tell this save came from the planner button; saves made on back press set it to
            // false.
            if (listItems.size > 0) {
                addToPlanner = true
                presenter.updateMealListData(this)
            } else {
                Utility.showTheNormalPopup(this,
                    resources.getString(R.string.warning),
                    resources.getString(R.string.add_ingredientss),
                    object : OnOkButtonPressedInterface {
                        override fun onOkPressed() {}
                    })
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAddItemsToMeal, R.id.addIcon -> {
                openNutritionOptionsBottomSheet()
            }
        }
    }

    private fun openNutritionOptionsBottomSheet() {
        val rect = Rect()
        // The icon's on-screen rectangle is passed as MEASUREMENT to the dialog.
        addIV!!.getGlobalVisibleRect(rect)
        val args = Bundle()
        args.putBoolean("IS_SAVED_DAY_NEEDED", false)
        args.putParcelable("MEASUREMENT", rect)
        val dialog = NutritionOptionsBottomDialogFrag2.newInstance(args)
        dialog.setListener(object : NutritionOptionsDialogListener {
            override fun onSearchFoodLibraryOptionClick() {
                presenter.stertFoodLib(this@UpdateMealsActivity)
            }

            override fun onQuickAddOptionClick() {
                presenter.startQuickFood(this@UpdateMealsActivity)
            }

            // Left empty because IS_SAVED_DAY_NEEDED is passed as false.
            override fun onSavedDaysOptionClick() {
            }

            override fun onSavedMealsOptionClick() {
                presenter.startFoodLibForMeal(this@UpdateMealsActivity)
            }

            override fun onTransformMenuOptionClick() {
                presenter.startTrasformMeal(this@UpdateMealsActivity)
            }

        })
        dialog.show(supportFragmentManager, "NutritionOptionsBottomDialogFrag")
    }

    override fun onUpdatedMealListReday() {

        // With no items, the list, the clear link and the planner button are hidden together.
        if (listItems.size == 0) {
            updateMealRecyclerView!!.visibility = View.GONE
            tvClearAllMealsItems!!.visibility = View.GONE
            btnAddMealToPlanner!!.visibility = View.GONE

        } else {
            updateMealRecyclerView!!.visibility = View.VISIBLE
            tvClearAllMealsItems!!.visibility = View.VISIBLE
            btnAddMealToPlanner!!.visibility = View.VISIBLE
        }


    }

    fun deleteTheItemFromTheList(position: Int) {
        // Only emptiness is checked, so position must be a valid index or removeAt throws
        // IndexOutOfBoundsException.
        if (listItems.size > 0) {
            listItems.removeAt(position)
            onMealListReady()
        }
    }


    override fun onBackPressed() {
        // Neither saved-day branch returns, so after super.onBackPressed() execution still reaches
        // the checks below.
        if (presenter.getFromSaveDayMealDetail()){
            listItems =  ArrayList()
            super.onBackPressed()
        }
        if (presenter.getFromSaveDayMealDetailMealManager()){
            listItems =  ArrayList()
            super.onBackPressed()
        }
        // A changed item count triggers a save instead of leaving. For example, if the screen was
        // entered with 3 items and one was deleted, 3 differs from 2, so updateMealListData runs.
        // If the list is now empty, nothing is saved and super is not called.
        if (presenter.lastListSize > 0 && presenter.lastListSize != listItems.size) {
            presenter.lastListSize = 0

            if (listItems.size > 0) {
                addToPlanner = false
                presenter.updateMealListData(this)
            }

        } else if (isMealsUpdated) {
            isMealsUpdated = false
            presenter.lastListSize = 0

            if (listItems.size > 0) {
                addToPlanner = false
                presenter.updateMealListData(this)

            }
        } else {
            // Nothing changed, so the shared list is discarded and the screen closes normally.
            listItems = ArrayList()
            super.onBackPressed()
        }
    }

    fun callBackPress() {
        // onBackPressed then runs with an empty list, so neither save branch can fire from there.
        listItems = ArrayList()
        setResult(RESULT_OK)
        onBackPressed()
    }

    fun callBackPressIntent() {
        listItems = ArrayList()
        // finish() skips the onBackPressed checks; the caller reads backToPlanner from the result.
        val returnIntent = Intent()
        returnIntent.putExtra("backToPlanner", true)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    fun callBackPressNuIX() {
        listItems = ArrayList()
        // Returns the activity's own launching intent as the result data.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Static state shared by every instance and by other screens; it survives finish(), which is
     * why each exit path resets listItems.
     */
    companion object {
        var addToPlanner = false
        var listItems: ArrayList<MultipleMealModels> = ArrayList()
        var isMealsUpdated = false
    }

}
