// Stands in for the kotlin-android-extensions synthetic view properties of layout
// createcustomfoods_layout (used by CreateCustomfoodActivity and CustomFoodDetailActivity):
// plain findViewById look-ups in the activity's layout.
package kotlinx.android.synthetic.main.createcustomfoods_layout

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.like.LikeButton

/**
 * Extension getters on any Activity: the look-up runs each time a property is read, in whatever
 * layout that activity has set, so the same names work in every activity whose layout uses these
 * ids. Nothing is cached, so code that reads a view many times can keep it in a local value.
 */
val Activity.addInstruction: TextView get() = findViewById(R.id.addInstruction)
val Activity.btnAdRemoveMealCF: ImageView get() = findViewById(R.id.btnAdRemoveMealCF)
val Activity.communityThanksMessageImage: ImageView get() = findViewById(R.id.communityThanksMessageImage)
val Activity.communtiyLayout: LinearLayout get() = findViewById(R.id.communtiyLayout)
val Activity.communtiyThanksLayout: LinearLayout get() = findViewById(R.id.communtiyThanksLayout)
val Activity.communtiyThanksMessage: TextView get() = findViewById(R.id.communtiyThanksMessage)
/**
 * The edit fields are returned as EditText, so their text comes back as an Editable; callers
 * convert it with toString before comparing or parsing it.
 */
val Activity.edtBrandNameCf: EditText get() = findViewById(R.id.edtBrandNameCf)
val Activity.edtCaloriesCF: EditText get() = findViewById(R.id.edtCaloriesCF)
val Activity.edtCarboCf: EditText get() = findViewById(R.id.edtCarboCf)
val Activity.edtFatCF: EditText get() = findViewById(R.id.edtFatCF)
val Activity.edtFoodNameCf: EditText get() = findViewById(R.id.edtFoodNameCf)
val Activity.edtProteinsCf: EditText get() = findViewById(R.id.edtProteinsCf)
val Activity.edtnoofservingsCFF: EditText get() = findViewById(R.id.edtnoofservingsCFF)
/**
 * LikeButton comes from the com.like library; the view under this id must be that class or a
 * subclass, or reading the property throws ClassCastException.
 */
val Activity.heart_button: LikeButton get() = findViewById(R.id.heart_button)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.imgFoodCFFF: ImageView get() = findViewById(R.id.imgFoodCFFF)
val Activity.imgFoodFullView: ImageView get() = findViewById(R.id.imgFoodFullView)
val Activity.imgLogo: ImageView get() = findViewById(R.id.imgLogo)
val Activity.ivAddToCommunity: ImageView get() = findViewById(R.id.ivAddToCommunity)
val Activity.ivKeepPrivate: ImageView get() = findViewById(R.id.ivKeepPrivate)
val Activity.ivShareFoodAndRecipe: ImageView get() = findViewById(R.id.ivShareFoodAndRecipe)
val Activity.rlBottomPlannerMenu: RelativeLayout get() = findViewById(R.id.rlBottomPlannerMenu)
val Activity.rlImage: RelativeLayout get() = findViewById(R.id.rlImage)
val Activity.rlMicroNutrient: RelativeLayout get() = findViewById(R.id.rlMicroNutrient)
val Activity.rlNameOrBrand: RelativeLayout get() = findViewById(R.id.rlNameOrBrand)
val Activity.rlNutrients: RelativeLayout get() = findViewById(R.id.rlNutrients)
val Activity.rlPreparation: RelativeLayout get() = findViewById(R.id.rlPreparation)
val Activity.rlProtionAndMeasurnment: RelativeLayout get() = findViewById(R.id.rlProtionAndMeasurnment)
val Activity.rlViewMoreCF: RelativeLayout get() = findViewById(R.id.rlViewMoreCF)
/**
 * Both RecyclerView properties return only the view; each needs an adapter and a layout manager
 * before it shows anything, and neither is set here.
 */
val Activity.rvFoodCategoryRecyclerView: RecyclerView get() = findViewById(R.id.rvFoodCategoryRecyclerView)
val Activity.rvViewMoreCF: RecyclerView get() = findViewById(R.id.rvViewMoreCF)
/**
 * Typed as the androidx NestedScrollView, so a plain ScrollView under this id would not match the
 * declared type.
 */
val Activity.scrollViewCF: NestedScrollView get() = findViewById(R.id.scrollViewCF)
val Activity.selectUserCategory: RelativeLayout get() = findViewById(R.id.selectUserCategory)
val Activity.selectUserLanguage: RelativeLayout get() = findViewById(R.id.selectUserLanguage)
/**
 * tvAddInstructions and tvservingsizeCFF are typed EditText, unlike the other tv properties, which
 * are TextView; the layout must use the matching classes.
 */
val Activity.tvAddInstructions: EditText get() = findViewById(R.id.tvAddInstructions)
val Activity.tvCancelMenuu: TextView get() = findViewById(R.id.tvCancelMenuu)
val Activity.tvCreateFoodCf: TextView get() = findViewById(R.id.tvCreateFoodCf)
val Activity.tvHeader: TextView get() = findViewById(R.id.tvHeader)
val Activity.tvShareFoodToCommunity: TextView get() = findViewById(R.id.tvShareFoodToCommunity)
val Activity.tvSuggestAnImprovement: TextView get() = findViewById(R.id.tvSuggestAnImprovement)
val Activity.tvUpdateFood: TextView get() = findViewById(R.id.tvUpdateFood)
val Activity.tvUserLanguage: TextView get() = findViewById(R.id.tvUserLanguage)
val Activity.tvservingsizeCFF: EditText get() = findViewById(R.id.tvservingsizeCFF)
val Activity.viewMoreCF: TextView get() = findViewById(R.id.viewMoreCF)
/**
 * Like the rest, it works only after setContentView with a layout holding this id; reading it in
 * an activity's field initializer runs before onCreate and finds nothing.
 */
val Activity.view_more_icon: ImageView get() = findViewById(R.id.view_more_icon)
