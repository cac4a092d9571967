/*
 * Saves a meal into the local planner once the server confirms the planner request. It reads the
 * meal list back from the request body held in presenter.jsonObject, not from the response, so the
 * presenter must fill that object before the request is sent. Each meal is copied into a new
 * array, with some ingredient lists turned into text. The array then goes to RealmHelper along
 * with the presenter's day, calorie, name, macro and time values. The recipe screen closes only
 * after that insert has run.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.database.RealmHelper
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONArray
import org.json.JSONObject

class AddToPlannerAndUpdateDataBaseListener(private val mProgressDialog: CustomProgressDialog, private val presenter: CustomRecipePresenter, private val createRecipeActivity: CreateRecipeActivity) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        try {
            mProgressDialog.dismissDialog()
            // The meal list is stored as JSON text at
            // RequestItems.nutrition_day_meal_planner[0].PutRequest.Item.meal. If a link in that
            // path is missing, or the text is not an array, an exception is thrown and caught
            // below. The dialog is already closed by then, and nothing is saved.
            val jsonArray = JSONArray(
                presenter.jsonObject.optJSONObject("RequestItems")
                    .optJSONArray("nutrition_day_meal_planner").optJSONObject(0)
                    .optJSONObject("PutRequest").optJSONObject("Item")
                    .optString("meal")
            )
            val mealArray = JSONArray()
            for (i in 0 until jsonArray.length()) {
                val meal = jsonArray.getJSONObject(i)
                // Meals of type 5 keep their ingredients as a JSON string
                if (meal.optInt("mainMealType") == 5 && meal.opt("ingredients") is JSONArray) {
                    meal.put("ingredients", meal.optJSONArray("ingredients").toString())
                }
                mealArray.put(i, meal)
            }
            // The arguments are positional, so the literals 0, 0, "" and 1 must stay in step with
            // the parameter order of insertNutritionIxMealsInPlanner.
            RealmHelper.getInstance().insertNutritionIxMealsInPlanner(
                mealArray.toString(),
                presenter.week_day_meal,
                0,
                0,
                presenter.calorie_col,
                presenter.mealName,
                "",
                1,
                presenter.targetMacros.toString(),
                presenter.createdAt
            )
            // This line is reached only if parsing and the insert did not throw; otherwise the
            // user stays on the screen.
            createRecipeActivity.callBackPress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The error detail is dropped. Only the dialog closes, and no local write happens.
     */
    override fun onError(anError: ANError) {
        mProgressDialog.dismissDialog()
    }
}
