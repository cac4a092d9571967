package com.JaldaTor.transform905009.activites

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.interactor.CustomRecipeInteractor
import com.JaldaTor.transform905009.activites.presenter.CustomRecipePresenter
import com.JaldaTor.transform905009.adapters.CreateRecipeAdapter
import com.JaldaTor.transform905009.adapters.MultiSelectedCategoryAdapter
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.interfaces.NutritionOptionsDialogListener
import com.JaldaTor.transform905009.interfaces.OnApplyCallBack
import com.JaldaTor.transform905009.interfaces.OnThreeButtonClickListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonFoodOrBrandListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonSelectedRecipeFilterListener
import com.JaldaTor.transform905009.listeners.TwoOptionInterface
import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.recipe.MostPopularItemData
import com.JaldaTor.transform905009.utils.CaptureScreen
import com.JaldaTor.transform905009.utils.CommonFuntions
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker_
import com.JaldaTor.transform905009.widgets.CustomProgressDialog
import com.JaldaTor.transform905009.widgets.TypefaceEditText
import com.JaldaTor.transform905009.widgets.TypefaceTextView
import com.JaldaTor.transform905009.widgets.camera.CameraActivity
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1
import com.JaldaTor.transform905009.widgets.dialogs.NutritionOptionsBottomDialogFrag
import com.JaldaTor.transform905009.widgets.full_screen_dialog.CustomImageSliderDialog
import com.JaldaTor.transform905009.widgets.share.SaveAndShare
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.like.LikeButton
import com.like.OnLikeListener
import com.mlsdev.rximagepicker.RxImageConverters
import com.mlsdev.rximagepicker.RxImagePicker
import com.mlsdev.rximagepicker.Sources

import java.io.File
import java.util.ArrayList

import kotlin.math.roundToInt

import org.json.JSONObject

class CreateRecipeActivity : BaseActivity(), CustomRecipeInteractor,
    CreateRecipeAdapter.OnClickFoodListListener, RequestListener<Drawable>, OnApplyCallBack,
    CustomImageSliderDialog.OnDiscardListener {
    /**
     * Image chosen for the suggestion popup; setImgg and setImggs write it, and the popup's apply
     * step uploads it only when it is non-null and the file exists.
     */
    var fileDialog: File? = null
    var recyclerViewSelectCategory: RecyclerView? = null


    /**
     * Created in onCreate and used with !!, so any call that shows or dismisses it before onCreate
     * throws.
     */
    var mProgressDialog: CustomProgressDialog? = null
    var imgBack: ImageButton? = null
    var imgFoodCR: ImageView? = null
    var imgFoodRecipeView: ImageView? = null
    var edtProteins: TypefaceEditText? = null
    var tvHeader: TypefaceTextView? = null
    var edtCarbo: TypefaceEditText? = null
    var edtFatCF: TypefaceEditText? = null
    var edtCalories: TypefaceEditText? = null
    var edtRecipeName: TypefaceEditText? = null
    var edtnoofservingsCF: TypefaceEditText? = null
    var tvservingsizeCF: TypefaceEditText? = null
    var tvAddInstructions: TypefaceEditText? = null
    var tvCreateRecipe: TypefaceTextView? = null
    var tvUserLanguageRecipe: TypefaceTextView? = null
    var selectUserLanguageRecipe: LinearLayout? = null
    var rcViewRecipeIngredient: RecyclerView? = null
    /**
     * Holds all recipe state (name, servings, image, flags, totals); onCreate assigns it before
     * anything else reads it.
     */
    lateinit var presenter: CustomRecipePresenter
    private var createRecipeAdapter: CreateRecipeAdapter? = null
    var scrollViewCR: NestedScrollView? = null
    var addIngredientRecipe: LinearLayout? = null
    var addInstruction: LinearLayout? = null
    var imgVideo: ImageView? = null
    var updateRecipe: LinearLayout? = null
    var createRecipeCommunityView: LinearLayout? = null
    var imgCross: ImageView? = null
    /**
     * Video player shown in place of the recipe photo; onPause and onDestroy forward lifecycle
     * calls to it, so it must already be bound by setUpView.
     */
    var dance_accelerate_video: CustomExoPlayerWithLoader? = null

    var ivAddToCommunityRecipe: AppCompatImageView? = null
    var ivAddToKeepPrivateRecipe: AppCompatImageView? = null
    private var multiSelectedCategoryAdapter: MultiSelectedCategoryAdapter? = null
    var iVupdateRecipe: AppCompatImageView? = null
    /**
     * Assigned only in the image popup's onImageClick, which is also the only caller of
     * onClickSelectFoodImageDialog, so the dialog pickers that end in setImgg start only after it
     * is set.
     */
    lateinit var imageViewDialog: ImageView

    /**
     * Edit-mode fill: copies the presenter's saved fields into the inputs, rebuilds the ingredient
     * list through onDataReady and swaps the Create button for the Update bar; the progress dialog
     * is shown and dismissed synchronously around this work.
     */
    override fun onUpdatedDataReday() {
        mProgressDialog!!.showDialog()
        setImage()
        edtRecipeName!!.setText(presenter.getRecipeName())
        // The servings value is a number, so it is concatenated into a string; a value of 2.0
        // shows as "2.0".
        edtnoofservingsCF!!.setText("" + presenter.getNoOfServings())
        tvservingsizeCF!!.setText(presenter.getServingSize())
        tvAddInstructions!!.setText(presenter.getInstruction())
        // While isFirstTime is still true in update mode, onDataReady recalculates from the stored
        // servings rather than from the list.
        onDataReady()
        mProgressDialog!!.dismissDialog()
        tvCreateRecipe!!.visibility = View.GONE
        updateRecipe!!.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.space).visibility = View.VISIBLE
        // Lets a long instruction text scroll inside its field rather than only growing the page.
        tvAddInstructions!!.movementMethod = ScrollingMovementMethod()


    }

    /**
     * Shows the saved recipe image in imgFoodRecipeView and hides the picked-image view imgFoodCR.
     */
    private fun setImage() {
        imgFoodCR!!.visibility = View.GONE
        imgFoodRecipeView!!.visibility = View.VISIBLE
        // A substring test, so any image name containing "no" anywhere takes the placeholder
        // branch.
        if (!presenter.getFoodImageName().contains("no")) {
            ImageLoading.setRecipeImage(
                presenter.getFoodImageName(),
                this,
                presenter.getRecipe(),
                R.drawable.quickadd_placeholder,
                imgFoodRecipeView!!
            )
        } else {
            imgFoodRecipeView!!.setImageResource(R.drawable.quickadd_placeholder)
        }
    }

    /**
     * True until the first onResume, so that resume skips checkTheArrayList; onDataReady also
     * reads it to choose how update-mode totals are computed.
     */
    var isFirstTime: Boolean = true
    /**
     * Video file name from the recipe-details response, used by the video button when the
     * presenter has no video link.
     */
    var videoUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetScreenOrentation(this)
        setContentView(R.layout.activity_create_recipe)


        TransformApp.getInstance().sendEvent(this, "Create_Recepi_Screen");
        mProgressDialog = CustomProgressDialog(this);
        // The activity is passed both as context and as the interactor that receives the
        // presenter's callbacks.
        presenter = CustomRecipePresenter(this, this)
        // The !! view accesses below rely on every view field being bound by setUpView by the time
        // this call returns.
        presenter.initView()

        // On creating Screen this line will get Device Language
        presenter.setDeviceLanguage(this)

        val intent: Intent = intent

        // on Getting Intent From Extra Data
        presenter.getIntent(intent)
        // Only a non-empty recipe id starts the details request, whose sole visible effect is the
        // video button and videoUrl.
        if (presenter.getRecipe() != null && presenter.getRecipe() != ""
        ) {
            fatchTheCommunityRecipesData(presenter.getRecipe())
        }

        // Edit mode and new-recipe mode fill the category list differently before the grid adapter
        // is attached.
        if (presenter.getIsUpdate()) {
            presenter.upDateCategoryListData()
        } else {
            presenter.setCategoryListData()
        }

        rcViewRecipeIngredient!!.layoutManager = LinearLayoutManager(this)
        // Ingredients stack vertically; categories sit in a grid three cells wide.
        recyclerViewSelectCategory!!.layoutManager = GridLayoutManager(this, 3)



        //  Set Multiple Category Foods For Selected Recipe
        setCategoryAdapter()



        // If Value is Come From Community Foods Needed To HIde UI Changes
        if (presenter.getFromCommunityFood()){
            selectUserLanguageRecipe!!.visibility = View.GONE
            addIngredientRecipe!!.visibility = View.GONE
            createRecipeCommunityView!!.visibility = View.GONE


           // The author's avatar is loaded only when the viewer is not the author; otherwise the
           // layout's own image stays.
           if (presenter.getUserData().user.userId != presenter.getRecipeUdid()){
               var imageLink = ServerUrls.getAnotherUserProfileImage(presenter.getRecipeUdid())
               ImageLoading.load(this, "https://cdn.example/appfiles/$imageLink", findViewById<ImageView>(R.id.recipeCommuntiyThanksMessageImage) , R.drawable.logo_icon)
           }

            findViewById<TypefaceTextView>(R.id.recipeCommuntiyThanksMessage).text = "Special Thanks to " + presenter.getCommunityUserName() + " for creating this recipe"
            // Liking sends 1 and unliking sends 0 to the presenter's like call, both keyed by the
            // recipe id and the session user's id.
            findViewById<LikeButton>(R.id.heart_button).setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    presenter.likeOrUnLikeApi(this@CreateRecipeActivity,1 ,presenter.getRecipe(), TransformApp.getInstance().userSession.get().user.userId )
                }

                override fun unLiked(likeButton: LikeButton?) {
                    presenter.likeOrUnLikeApi(this@CreateRecipeActivity,0, presenter.getRecipe(), TransformApp.getInstance().userSession.get().user.userId)
                }
            })
        } else if (presenter.getIsFrom()) {
            setUpUiChanged()
        } else {
            addIngredientRecipe!!.visibility = View.VISIBLE
            createRecipeCommunityView!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.createRecipeThanksCommunityView).visibility = View.GONE

            tvHeader!!.text = getString(R.string.create_recipe)
        }







        // Works only if allClickEvents has already attached full_dish's listener; the click then
        // selects full-dish mode and recomputes the totals through updateServingIndicator.
        findViewById<TypefaceTextView>(R.id.full_dish).performClick()
        // Image Logo On Top of Create Recipe or View Recipe Need To Chnage for User Logo Change
        setUserGymLogo(findViewById(R.id.imgLogo))
    // The video button also appears later, from the details response, when only videoUrl is known.
    if (presenter.getVideoLink() != null && presenter.getVideoLink() != ""){
        imgVideo!!.visibility = View.VISIBLE
    }
        // The Create button stays visible only in new-recipe mode, because onUpdatedDataReday
        // hides it in edit mode; here totals are forced to full-dish and the toggle is hidden.
        if (tvCreateRecipe!!.isVisible){
            presenter.PER_SERVING = false
            presenter.FULL_SERVING = true
            findViewById<TypefaceTextView>(R.id.per_serving).isSelected = presenter.PER_SERVING
            findViewById<TypefaceTextView>(R.id.full_dish).isSelected = presenter.FULL_SERVING
            findViewById<View>(R.id.per_serving_indicator).isSelected = presenter.PER_SERVING
            findViewById<View>(R.id.full_dish_indicator).isSelected = presenter.FULL_SERVING
            // Recomputes the totals at once, because the toggle buttons that would normally
            // trigger this are about to be hidden.
            presenter.calculateUpdatedData(presenter.getNoOfServings())
            findViewById<TypefaceTextView>(R.id.per_serving).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.full_dish).visibility = View.GONE
        }
    }

    /**
     * Saved-recipe layout: the owner keeps image, language and community-share controls, while
     * anyone else gets the ingredient list, name, serving size, instructions and categories
     * locked.
     */
    private fun setUpUiChanged() {

        createRecipeCommunityView!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.createRecipeThanksCommunityView).visibility = View.GONE
        findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.GONE
        addIngredientRecipe!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE
        findViewById<LikeButton>(R.id.heart_button).visibility = View.GONE
        findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).visibility = View.VISIBLE

        // Ownership is decided by comparing the recipe's user id with the logged-in user's id;
        // both !! calls throw if the user data is missing.
        if (presenter.getRecipeUdid().contentEquals(presenter.mUserData!!.user!!.userId)) {
            findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).visibility = View.VISIBLE
            imgFoodRecipeView!!.setEnabled(true)
            selectUserLanguageRecipe!!.visibility = View.VISIBLE
        } else {
            selectUserLanguageRecipe!!.visibility = View.GONE
            // Replaces the ingredient adapter with one built with its last flag false, the same
            // one setUpNoSwipe uses elsewhere.
            setUpNoSwipe()
            findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.GONE
            addIngredientRecipe!!.visibility = View.GONE
            edtRecipeName!!.setEnabled(false)
            edtRecipeName!!.setFocusable(false)
            findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE
            imgFoodRecipeView!!.setEnabled(false)
            tvservingsizeCF!!.setEnabled(false)
            tvservingsizeCF!!.setFocusable(false)
            selectUserLanguageRecipe!!.setEnabled(false)
            selectUserLanguageRecipe!!.setOnClickListener(null)
            tvAddInstructions!!.setEnabled(false)
            tvAddInstructions!!.setFocusable(false)
            findViewById<LikeButton>(R.id.heart_button).visibility = View.GONE
            findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.GONE

            // Same arguments as setCategoryAdapter except the last flag is false, so this grid is
            // built read-only for a non-owner.
            multiSelectedCategoryAdapter =
                MultiSelectedCategoryAdapter(
                    this,
                    presenter.getTheArrayList(),
                    presenter.getIsMyFood(),
                    presenter.days,
                    presenter.getFromCommunityFood(),
                    false,
                )
            recyclerViewSelectCategory!!.adapter = multiSelectedCategoryAdapter
            recyclerViewSelectCategory!!.isNestedScrollingEnabled = false

            findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).visibility = View.GONE
        }
    }


    /**
     * Builds the category grid adapter from the presenter's category list, meal days and community
     * flag, with its last flag true.
     */
    fun setCategoryAdapter() {
        multiSelectedCategoryAdapter = MultiSelectedCategoryAdapter(
            this,
            presenter.getTheArrayList(),
            presenter.getIsMyFood(),
            presenter.days,
            presenter.getFromCommunityFood(),
            true,
        )
        recyclerViewSelectCategory!!.adapter = multiSelectedCategoryAdapter
        // The grid sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the page scrolls as one.
        recyclerViewSelectCategory!!.isNestedScrollingEnabled = false
    }

    /**
     * On every resume after the first (for example, back from an ingredient search screen), the
     * presenter rechecks the shared ingredient list.
     */
    override fun onResume() {
        super.onResume()
        if (!isFirstTime) {
            presenter.checkTheArrayList(this)
        } else {
            isFirstTime = false
        }
    }


    override fun onPause() {
        // The player is paused before the activity's own pause runs.
        dance_accelerate_video!!.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        dance_accelerate_video!!.onDestroy()
        super.onDestroy()

    }

    /**
     * Wires every button; most upload paths need internet, presenter validation and a non-empty
     * shared ingredient list, in that order.
     */
    override fun allClickEvents() {
        imgBack!!.setOnClickListener {
            // The ingredient list is shared in the companion object, so it is emptied before
            // leaving; otherwise the next recipe screen would start with these items.
            arrayList.clear()
            onBackPressed()
        }
        // The picker opens only when the presenter reports the image as changeable or when the
        // recipe has zero planner days.
        imgFoodCR!!.setOnClickListener {
            if (presenter.getIsImageChenged()) {
                onClickSelectFoodImage()
            } else if (presenter.days == 0) {
                onClickSelectFoodImage()
            }
        }
        // Captures the full scroll content (the first child's full height and width, not just the
        // visible part) into a bitmap and hands it to the save-and-share helper under the "recipe"
        // tag.
        findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).setOnClickListener {
            val pleaseWait =
                ProgressDialog(this)
            pleaseWait.show()
            val bitmap = CaptureScreen.getInstance().getBitmapFromView(
                scrollViewCR, scrollViewCR!!.getChildAt(0).height, scrollViewCR!!.getChildAt(0).width
            )
            pleaseWait.dismiss()
            SaveAndShare.save(this, bitmap, null, null, null, "recipe");
        }
        // Any of three conditions opens the picker: the image is marked changeable, a saved recipe
        // with zero days, or the viewer owns the recipe.
        imgFoodRecipeView!!.setOnClickListener {

            if (presenter.getIsImageChenged()) {
                onClickSelectFoodImage()
            }
            if (presenter.getIsFrom()) {
                if (presenter.days == 0) {
                    onClickSelectFoodImage()
                }
            }

            if (presenter.getRecipeUdid()
                    .contentEquals(presenter.mUserData!!.user!!.userId)
            ) {
                onClickSelectFoodImage()
            }
        }
        addIngredientRecipe!!.setOnClickListener {
         openNutritionOptionsBottomSheet()
        }
        // New recipe: sharing to the community first asks for confirmation in a popup, while a
        // private recipe uploads directly; setToCommuntiyServer records the choice before
        // sendImageToServer runs.
        tvCreateRecipe!!.setOnClickListener {
            if (hasInternet()) {
                if (presenter.validation(this)) {
                    if (presenter.getIsCommunityFood() == 1) {
                        // If User Select Share In Community Then Need To hit Server API
                        if (arrayList.size > 0)
                            // The popup shows the session user's full name; only "sure" uploads,
                            // and "no thanks" does nothing.
                            Utility.showTheCustomPopupView(TransformApp.getInstance().userSession.get().user.fullName,
                                this,
                                false,
                                object : TwoOptionInterface {
                                    override fun sure() {
                                        presenter.setToCommuntiyServer(true)
                                        presenter.sendImageToServer(this@CreateRecipeActivity, mProgressDialog!!)
                                    }

                                    override fun NoThanks() {
                                    }
                                })
                        else AppLogger.showToastForDebug("", getString(R.string.add_ingredientss))
                    } else {
                        if (arrayList.size > 0) {
                            presenter.setToCommuntiyServer(false)
                            presenter.sendImageToServer(this, mProgressDialog!!)
                        } else AppLogger.showToastForDebug(
                            "",
                            getString(R.string.add_ingredientss)
                        )
                    }
                }
            }
        }
        // Update bar: with ingredients it sets add-to-planner true and uploads; with none it sets
        // the flag false and shows the add-ingredients message instead.
        updateRecipe!!.setOnClickListener {
            if (hasInternet()) {
                if (presenter.validation(this)) {
                    if (arrayList.size > 0) {
                        presenter.setAddToPlanner(true)
                        presenter.sendImageToServer(this, mProgressDialog!!)
                    } else {
                        presenter.setAddToPlanner(false)
                        AppLogger.showToastForDebug("", getString(R.string.add_ingredientss))
                    }
                }
            }
        }
        // Update and community-share both go through sendImageToSQLServer, differing only in the
        // boolean, which is true here and false for sharing.
        findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).setOnClickListener {
            if (hasInternet()) {
                if (presenter.validation(this)) {
                    if (arrayList.size > 0) {
                        presenter.sendImageToSQLServer(this, mProgressDialog!!, true)
                    } else AppLogger.showToastForDebug(
                        "",
                        getString(R.string.add_ingredientss)
                    )

                }
            }
        }

        findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).setOnClickListener {
            if (hasInternet()) {
                if (presenter.validation(this)) {
                    if (arrayList.size > 0) {
                        presenter.sendImageToSQLServer(this, mProgressDialog!!, false)
                    } else AppLogger.showToastForDebug(
                        "",
                        getString(R.string.add_ingredientss)
                    )

                }
            }
        }
        selectUserLanguageRecipe!!.setOnClickListener {
            presenter.showPopupWithUserLanguage(this)
        }
        // Both icons call the same toggle, so a tap on either flips the community/private choice.
        ivAddToCommunityRecipe!!.setOnClickListener { changeImageForCommunity() }
        ivAddToKeepPrivateRecipe!!.setOnClickListener { changeImageForCommunity() }

        // Opens the bottom suggestion menu; each item below hides it again and passes a key that
        // onApplyClick dispatches on.
        findViewById<LinearLayout>(R.id.suggestRecipe).setOnClickListener {
            showTheBottomView()
        }
        findViewById<RelativeLayout>(R.id.rlImage).setOnClickListener { formImage() }
        findViewById<RelativeLayout>(R.id.rlProtionAndMeasurnment).setOnClickListener { fromProtionAndMeasurnment() }
        findViewById<RelativeLayout>(R.id.rlPreparation).setOnClickListener { fromPreparation() }
        findViewById<AppCompatTextView>(R.id.tvCancelMenuu).setOnClickListener { fromCancelMenu() }
        findViewById<RelativeLayout>(R.id.rlNameOrBrand).setOnClickListener { fromOther() }

        // The two toggle handlers keep PER_SERVING and FULL_SERVING opposite;
        // updateServingIndicator then restyles the toggle and recomputes the totals.
        findViewById<TypefaceTextView>(R.id.per_serving).setOnClickListener {


            presenter.PER_SERVING = true
            presenter.FULL_SERVING = false
            updateServingIndicator()
        }
        findViewById<TypefaceTextView>(R.id.full_dish).setOnClickListener {
            presenter.PER_SERVING = false
            presenter.FULL_SERVING = true
            updateServingIndicator()
        }
        // Swaps the photo for the video player and plays the presenter's link, falling back to
        // videoUrl from the details response when the link is null or empty.
        imgVideo!!.setOnClickListener {
            findViewById<ImageView>(R.id.imgFoodCF).visibility = View.GONE
            imgFoodRecipeView?.visibility = View.GONE
            dance_accelerate_video!!.visibility = View.VISIBLE
            imgCross!!.visibility = View.VISIBLE
            dance_accelerate_video!!.setTintofFullScreenIcon(true)

              var  videoss = "https://cdn.example/appfiles/videos/${presenter.getVideoLink()}"

            if(presenter.getVideoLink()!=null && presenter.getVideoLink()!="") {
                dance_accelerate_video!!.play(videoss)
            }else{
                var  videoss = "https://cdn.example/appfiles/videos/${videoUrl}"
                dance_accelerate_video!!.play(videoss)
            }
        }
        // Closing the video pauses and hides the player; setImage then restores the saved recipe
        // image view.
        imgCross!!.setOnClickListener {
            dance_accelerate_video!!.onPause()
            dance_accelerate_video!!.visibility = View.GONE
            setImage()
            imgCross!!.visibility = View.GONE
        }
    }

    /**
     * Mirrors the two serving flags onto both buttons and their indicators, recomputes the totals
     * for the current servings and gives the selected button the filled style with white text.
     */
    fun updateServingIndicator() {
        findViewById<TypefaceTextView>(R.id.per_serving).isSelected =
            presenter.PER_SERVING
        findViewById<TypefaceTextView>(R.id.full_dish).isSelected =
            presenter.FULL_SERVING
        findViewById<View>(R.id.per_serving_indicator).isSelected =
            presenter.PER_SERVING
        findViewById<View>(R.id.full_dish_indicator).isSelected =
            presenter.FULL_SERVING

        // Recalculation runs before the styling, so the totals change even if a later style call
        // throws.
        presenter.calculateUpdatedData(presenter.getNoOfServings())

        if (presenter.PER_SERVING) {
           findViewById<TypefaceTextView>(R.id.per_serving).setBackgroundResource(
                R.drawable.round_secondary_color_filled_btn
            )

            findViewById<TypefaceTextView>(R.id.per_serving).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TypefaceTextView>(R.id.full_dish).setBackgroundResource(
                R.drawable.gray_round_btn
            )
            findViewById<TypefaceTextView>(R.id.full_dish).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.description_dark_color
                )
            )
        } else {
            findViewById<TypefaceTextView>(R.id.full_dish).setBackgroundResource(
                R.drawable.round_secondary_color_filled_btn
            )
            findViewById<TypefaceTextView>(R.id.full_dish).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TypefaceTextView>(R.id.per_serving).setBackgroundResource(
                R.drawable.gray_round_btn
            )
            findViewById<TypefaceTextView>(R.id.per_serving).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.description_dark_color
                )
            )


        }
    }

    /**
     * Flips the community flag between 1 and 0 and moves the green check to match; with 1 set, a
     * tap stores 0 and marks "keep private".
     */
    private fun changeImageForCommunity() {
        if (presenter.getIsCommunityFood() == 1) {
            presenter.setIsCommunityFood(0)
            ivAddToCommunityRecipe!!.setImageResource(R.drawable.ic_no_color_tick_image)
            ivAddToKeepPrivateRecipe!!.setImageResource(R.drawable.ic_green_check_recipe_icon)
        } else {
            presenter.setIsCommunityFood(1)
            ivAddToCommunityRecipe!!.setImageResource(R.drawable.ic_green_check_recipe_icon)
            ivAddToKeepPrivateRecipe!!.setImageResource(R.drawable.ic_no_color_tick_image)
        }
    }

    /**
     * The next four helpers hide the suggestion menu and open the presenter's popup for their key:
     * Image, Others, ProtionAndMeasurnment or Preparation.
     */
    private fun formImage() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.GONE
        presenter.showTheCommonPopUp("Image", this)
    }

    private fun fromOther() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.GONE
        presenter.showTheCommonPopUp("Others", this)
    }

    private fun fromProtionAndMeasurnment() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.GONE
        presenter.showTheCommonPopUp("ProtionAndMeasurnment", this)
    }

    private fun fromPreparation() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.GONE
        presenter.showTheCommonPopUp("Preparation", this)
    }

    private fun fromCancelMenu() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.GONE
    }

    private fun showTheBottomView() {
        findViewById<RelativeLayout>(R.id.rlBottomPlannerMenuSuggestions).visibility = View.VISIBLE
    }


    /**
     * Opens the add-ingredient sheet with the saved-days option switched off; each remaining
     * option starts a different presenter flow, and the saved-days callback does nothing.
     */
    private fun openNutritionOptionsBottomSheet() {
        val bundle = Bundle()
        // False asks the sheet not to need the saved-days option, matching the empty
        // onSavedDaysOptionClick below.
        bundle.putBoolean("IS_SAVED_DAY_NEEDED", false)
        val nutritionOptionsBottomDialogFrag = NutritionOptionsBottomDialogFrag.newInstance(bundle)
        nutritionOptionsBottomDialogFrag.setListener(object :
            NutritionOptionsDialogListener {
            override fun onTransformMenuOptionClick() {
                presenter.startTrasformMeal(this@CreateRecipeActivity)

            }

            override fun onQuickAddOptionClick() {

                presenter.startQuickFood(this@CreateRecipeActivity)

            }

            override fun onSearchFoodLibraryOptionClick() {

                presenter.stertFoodLib(this@CreateRecipeActivity)

            }

            override fun onSavedMealsOptionClick() {

                presenter.startFoodLibForMeal(this@CreateRecipeActivity)

            }

            override fun onSavedDaysOptionClick() {

            }
        })
        nutritionOptionsBottomDialogFrag.show(
            supportFragmentManager,
            "NutritionOptionsBottomDialogFrag"
        )
    }

    /**
     * Dispatches on the key from the suggestion menu; the !! makes a null key throw, and a key
     * that matches none of the four branches does nothing.
     */
    override fun onApplyClick(problemDescriptionData: String?) {
        if (problemDescriptionData!!.contentEquals("Image")) {
            Utility.showDialogPopupForImage(this, object : OnThreeButtonClickListener {
                override fun onApply(
                    data: String?,
                    dialog: Dialog?
                ) {
                    // Uploads the popup's picked image only when a file was chosen and still
                    // exists; the popup stays open otherwise.
                    if (fileDialog != null && fileDialog!!.exists()) {
                        presenter.setImGeToBucketFirst(this@CreateRecipeActivity, fileDialog!!)
                        dialog!!.dismiss()
                    } else {

                        Toast.makeText(
                            this@CreateRecipeActivity,
                            "Please select image form camera or gallery",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onImageClick(imageView: ImageView?) {
                     // Remembers which popup image view to fill before the picker opens, because
                     // the picker result arrives asynchronously in setImgg.
                     imageViewDialog = imageView!!
                    onClickSelectFoodImageDialog()
                }

                override fun onCancelPopup() {

                }
            }
            )

        } else if (problemDescriptionData.contentEquals("Preparation")) {
            Utility.showDialogPopupForPreparation(
                this,
                presenter,
                object : OnTwoButtonSelectedRecipeFilterListener {
                    override fun onApply(preprationData: String?) {
                        presenter.sendPreprationSuggestionToServer(
                            this@CreateRecipeActivity,
                            preprationData
                        )
                    }

                    override fun onCancelPopup() {
                    }
                })
        } else if (problemDescriptionData.contentEquals("ProtionAndMeasurnment")) {
            Utility.showDialogPopupForProtionAndMeasurementRecipe(
                this,
                presenter,
                object : OnTwoButtonFoodOrBrandListener {
                    override fun onApply(brandName: String?, foodName: String?) {
                        presenter.sendServingSuggestionToServer(
                            this@CreateRecipeActivity,
                            brandName,
                            foodName
                        )
                    }

                    override fun onCancelPopup() {
                    }
                })
        } else if (problemDescriptionData.contentEquals("Others")) {
            // For "Others" only the food name is sent; the brand argument is replaced by an empty
            // string.
            Utility.showDialogPopupForNameAndBrandRecipe(
                this,
                presenter,
                object : OnTwoButtonFoodOrBrandListener {
                    override fun onApply(brandName: String?, foodName: String?) {
                        presenter.sendProteinSuggestionToServer(
                            this@CreateRecipeActivity,
                            "",
                            foodName
                        )
                    }

                    override fun onCancelPopup() {
                    }
                })
        }
    }

    /**
     * Binds every view field and sets the new-recipe defaults: Create visible, Update hidden,
     * suggestion menu hidden and an empty header; later mode setup overrides these.
     */
    override fun setUpView() {
        imgBack = findViewById(R.id.imgBack)
        imgFoodCR = findViewById(R.id.imgFoodCR)
        imgFoodRecipeView = findViewById(R.id.imgFoodRecipeView)
        edtProteins = findViewById(R.id.edtProteins)
        tvHeader = findViewById(R.id.tvHeader)
        edtCarbo = findViewById(R.id.edtCarbo)
        edtFatCF = findViewById(R.id.edtFatCFF)
        edtCalories = findViewById(R.id.edtCaloriesR)
        edtRecipeName = findViewById(R.id.edtRecipeName)
        edtnoofservingsCF = findViewById(R.id.edtnoofservingsCF)
        tvservingsizeCF = findViewById(R.id.tvservingsizeCF)
        tvAddInstructions = findViewById(R.id.tvAddInstructions)
        tvCreateRecipe = findViewById(R.id.tvCreateRecipe)
        tvUserLanguageRecipe = findViewById(R.id.tvUserLanguageRecipe)
        addIngredientRecipe = findViewById(R.id.addIngredientRecipe)
        addInstruction = findViewById(R.id.addInstruction)
        rcViewRecipeIngredient = findViewById(R.id.rcViewRecipeIngredient)
        recyclerViewSelectCategory = findViewById(R.id.recyclerViewSelectCategory)
        scrollViewCR = findViewById(R.id.scrollViewCR)
        selectUserLanguageRecipe = findViewById(R.id.selectUserLanguageRecipe)
        updateRecipe = findViewById(R.id.updateRecipe)
        createRecipeCommunityView = findViewById(R.id.createRecipeCommunityView)
        iVupdateRecipe = findViewById(R.id.iVupdateRecipe)
        ivAddToCommunityRecipe = findViewById(R.id.ivAddToCommunityRecipe)
        ivAddToKeepPrivateRecipe = findViewById(R.id.ivAddToKeepPrivateRecipe)

        imgBack!!.visibility = View.VISIBLE
        tvCreateRecipe!!.visibility = View.VISIBLE
        updateRecipe!!.visibility = View.GONE

        findViewById<LinearLayout>(R.id.space).visibility = View.GONE

        findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE

        tvHeader!!.text = ""

        // The video views are bound here too, so the onPause and onDestroy forwarding and the
        // video button rely on setUpView having run.
        dance_accelerate_video = findViewById(R.id.dance_accelerate_video)
        imgVideo = findViewById(R.id.imgVideo)
        imgCross = findViewById(R.id.imgCross)
    }

    /**
     * Presenter errors and image-picker failures both surface here as a debug toast.
     */
    override fun onError(errorMessage: String) {
        AppLogger.showToastForDebug("", errorMessage)
    }

    /**
     * Shows or refreshes the ingredient list; the adapter is created once over the shared list and
     * later only notified, so the presenter must change that same list instance.
     */
    override fun onDataReady() {
        if (arrayList.size > 0) {
            rcViewRecipeIngredient!!.visibility = View.VISIBLE
            if (createRecipeAdapter == null) {
                createRecipeAdapter =
                    CreateRecipeAdapter(
                        this,
                        arrayList,
                        this,
                        presenter.getMealName(),
                        true
                    )
                rcViewRecipeIngredient!!.adapter = createRecipeAdapter
                rcViewRecipeIngredient!!.isNestedScrollingEnabled = false
            } else {

                createRecipeAdapter!!.notifyDataSetChanged()
            }

            // Total selection: a new recipe sums the list; edit mode on first entry scales the
            // stored totals by the servings; edit mode afterwards recomputes from the edited list.
            if (!presenter.getIsUpdate()) {
                presenter.calculateData(arrayList)
            } else if (isFirstTime)
                presenter.calculateUpdatedData(presenter.getNoOfServings())
            else
                presenter.calculateDataUpdatedList(arrayList)
        } else {
            rcViewRecipeIngredient!!.visibility = View.GONE
        }

    }

    /**
     * Writes the presenter's totals rounded to whole numbers, with "g" after protein, fat and
     * carbs but not calories; 12.5 becomes "13g" and 12.4 becomes "12g".
     */
    override fun onRecipeIngredientsReady() {
        try {
            edtProteins!!.setText("${(presenter.getProtein()).roundToInt()}g")
            edtFatCF!!.setText("${(presenter.getFat()).roundToInt()}g")
            edtCalories!!.setText("" + (presenter.getCals()).roundToInt())
            edtCarbo!!.setText("${(presenter.getCarbs()).roundToInt()}g")
        } catch (e: Exception) {
            Log.e("INGRED_EXP", e.toString())
        }
    }

    /**
     * Both paths clear the shared ingredient list and the image flag before the normal back
     * handling, so the next opening starts empty.
     */
    override fun onBackPressed() {

        if (presenter.getFromCommunityFood()) {
            arrayList.clear()
            isImageChanged = false
            super.onBackPressed()
        } else {
            arrayList.clear()
            isImageChanged = false
            super.onBackPressed()
        }
    }

    /**
     * Picker sheet for the main recipe photo: camera goes through the crop screen and
     * onActivityResult, gallery through an Rx copy into a local file.
     */
    private fun onClickSelectFoodImage() {
        val btnSheet = CustomIosImagePicker_.build(this)
        btnSheet.setImagePickerListener(object :
            CustomIosImagePicker.ImagePickerListener {
            override fun onCamera() {
                getProfileImage(Sources.CAMERA)
            }

            override fun onGallery() {
                getProfileImageGallery(Sources.GALLERY)
            }
        })
        btnSheet.show()
    }


    /**
     * The same sheet for the suggestion popup's image; results land in imageViewDialog and
     * fileDialog rather than in the recipe photo.
     */
    private fun onClickSelectFoodImageDialog() {
        val btnSheet = CustomIosImagePicker_.build(this)
        btnSheet.setImagePickerListener(object :
            CustomIosImagePicker.ImagePickerListener {
            override fun onCamera() {
                getProfileImageDialog(Sources.CAMERA)

            }

            override fun onGallery() {
                getProfileImageGalleryDialog(Sources.GALLERY)
            }
        })
        btnSheet.show()
    }


    /**
     * Names the file with the current millisecond timestamp, records the matching storage key in
     * the presenter, copies the gallery image into that file and shows it in the popup.
     */
    fun getProfileImageGalleryDialog(gallery: Sources) {
        presenter.imgPathDialog = System.currentTimeMillis().toString()
        presenter.setFoodImageNameDialog(ServerUrls.Aws.getRecipeImageS3key(
            presenter.getUserData().user.userId,
            presenter.imgPathDialog
        ))
        val file: File = CommonFuntions.getSuggestedFoodsPic(presenter.imgPathDialog,context)

        RxImagePicker.with(this)
            .requestImage(gallery)
            .flatMap { uri -> RxImageConverters.uriToFile(this, uri, file) }
            .subscribe({ imageResult ->
                if (imageResult.isFile && imageResult.exists()) {
                    // This sets the flag on CreateCustomfoodActivity, not this activity's
                    // companion flag.
                    CreateCustomfoodActivity.isImageChanged = true
                    setImgg(imageResult)

                }
            }, { throwable ->
                onError(throwable.message ?: throwable.toString())
            })

    }

    /**
     * Stops silently when camera permission is missing; otherwise it prepares a timestamp-named
     * file and storage key and opens the camera screen, whose result returns through
     * onActivityResult.
     */
    fun getProfileImageDialog(camera: Sources) {

        if (!Utility.Permissions.checkForCameraPermission(this)) return

        presenter.imgPathDialog = System.currentTimeMillis().toString()
        presenter.setFoodImageNameDialog(ServerUrls.Aws.getRecipeImageS3key(presenter.getUserData().user.userId, presenter.imgPathDialog))
        val file: File = CommonFuntions.getSuggestedFoodsPic(presenter.imgPathDialog,context)
        CameraActivity.startCameraActivityDialog(this@CreateRecipeActivity, null, file, true)

    }

    /**
     * Records the file as the popup's image and loads it into the view saved by onImageClick.
     */
    private fun setImgg(file: File) {
        fileDialog = file
        ImageLoading.load(
            this,
            file,
            imageViewDialog,
            this, false, R.color.transparent
        )
    }

    /**
     * Shows a picked file in imgFoodCR instead of the saved-image view, and also records it as
     * fileDialog.
     */
    private fun setImggs(file: File) {
        fileDialog = file
        imgFoodCR!!.visibility = View.VISIBLE
        imgFoodRecipeView!!.visibility = View.GONE
        ImageLoading.load(this, file, imgFoodCR!!, this, false, R.color.transparent)
    }


    /**
     * Camera path for the main photo: after the permission check it sets a timestamp name and
     * storage key, then opens the crop screen; the result is handled in onActivityResult.
     */
    fun getProfileImage(sources: Sources) {
        if (!Utility.Permissions.checkForCameraPermission(this)) return
        presenter.imgPath = System.currentTimeMillis().toString()
        presenter.setFoodImageName(ServerUrls.Aws.getRecipeImageS3key(
            presenter.getUserData().user.userId,
            presenter.imgPath
        ))
        // The returned file is not kept here; only the name stored in presenter.imgPath carries
        // forward.
        CommonFuntions.getCustomRecipeFoodsPic(presenter.imgPath, context)
        CropImageActivityV1.startCrop(this@CreateRecipeActivity, null)
    }

    /**
     * Gallery path for the main photo, with no permission check; the copied file is stored in the
     * presenter and shown, and the companion image flag is set.
     */
    fun getProfileImageGallery(sources: Sources) {

        presenter.imgPath = System.currentTimeMillis().toString()
        presenter.setFoodImageName(ServerUrls.Aws.getRecipeImageS3key(
            presenter.getUserData().user.userId,
            presenter.imgPath
        ))
        val file: File = CommonFuntions.getCustomRecipeFoodsPic(presenter.imgPath, context
        )

        RxImagePicker.with(this)
            .requestImage(sources)
            .flatMap { uri -> RxImageConverters.uriToFile(this, uri, file) }
            .subscribe({ file->
                    if (file.isFile && file.exists()) {
                        presenter.setImageFile(file)
                        // Reads the file back from the presenter, so what is shown is what will be
                        // uploaded.
                        presenter.getImageFile()?.let { setImg(it) }
                        isImageChanged = true
                    }
            }, { throwable ->
                onError(throwable.message ?: throwable.toString())
            })
    }


    private fun setImg(file: File) {
        setFoodPic(file)
    }

    /**
     * A missing file shows the camera icon in imgFoodCR; an existing one is loaded into
     * imgFoodRecipeView.
     */
    private fun setFoodPic(file: File) {
        if (!file.exists()) {
            imgFoodCR!!.visibility = View.VISIBLE
            imgFoodRecipeView!!.visibility = View.GONE
            imgFoodCR!!.setImageResource(R.drawable.camera)
        } else {
            imgFoodCR!!.visibility = View.GONE
            imgFoodRecipeView!!.visibility = View.VISIBLE
            ImageLoading.load(
                this,
                file,
                imgFoodRecipeView!!,
                this, false, R.color.transparent
            )
        }
    }


    /**
     * Only successful results are handled; each branch turns the EXTRA_OUTPUT Uri's path into a
     * File, stores it in the presenter and shows it only if it exists, and uri!! throws if the
     * extra is absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // This code's result goes to the main recipe photo view through setImg.
                12342 -> {
                    if (data != null) {
                        val uri = data.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                        val file = File(uri!!.path)
                        presenter.setImageFile(file)
                        if (presenter.getImageFile()!!.exists()) {
                            setImg(presenter.getImageFile()!!)
                            isImageChanged = true
                        }
                    }
                }

                // This code's result goes to the suggestion popup's image through setImgg.
                12343 -> {
                    if (data != null) {
                        val uri = data.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                        val file = File(uri!!.path)
                        presenter.setImageFile(file)
                        if (presenter.getImageFile()!!.exists()) {
                            setImgg(presenter.getImageFile()!!)
                            isImageChanged = true
                        }
                    }
                }

                // Any other request code is a cropped image result
                else -> {
                    if (data != null) {
                        val uri = data.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                        val file = File(uri!!.path)
                        presenter.setImageFile(file)
                        if (presenter.getImageFile()!!.exists()) {
                            setImggs(presenter.getImageFile()!!)
                            isImageChanged = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes every edit of name, servings, serving measure and instructions into the presenter;
     * programmatic setText calls, such as those in onUpdatedDataReday, also fire these watchers
     * once they are attached.
     */
    override fun allTextWatcher() {
        edtRecipeName!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


            override fun afterTextChanged(editable: Editable) {

                try {
                    if (editable.toString() != "") {
                        presenter.setRecipeName(editable.toString())
                    } else {
                        presenter.setRecipeName("")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    presenter.setRecipeName("")
                }
            }

        })

        edtnoofservingsCF!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


            // Empty or unparsable servings count as 0.0; "1.5" gives 1.5 and "." gives 0.0 through
            // the catch.
            override fun afterTextChanged(editable: Editable) {
                if (editable.toString().length == 0) {
                    presenter.setNoOfServings(0.0)
                } else {
                    try {
                        presenter.setNoOfServings(editable.toString().toDouble())
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        presenter.setNoOfServings(0.0)
                    }
                }
                // A new recipe not opened from community foods sums the list again; otherwise
                // stored totals are rescaled by the new servings.
                if (!presenter.getIsUpdate() && !presenter.getFromCommunityFood()) {
                    presenter.calculateData(arrayList)
                } else {
                    presenter.calculateUpdatedData(presenter.getNoOfServings())
                }
            }

        })


        tvservingsizeCF!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.toString() != "") {
                        presenter.setServingMeasure(editable.toString())

                    } else {
                        presenter.setServingMeasure("")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    presenter.setServingMeasure("")
                }
            }

        })


        tvAddInstructions!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }


            override fun afterTextChanged(editable: Editable) {

                try {
                    if (editable.toString() != "") {
                        presenter.setInstruction(editable.toString())
                    } else {
                        presenter.setInstruction("")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    presenter.setInstruction("")
                }

            }

        })

    }

    override fun onClickFoodItem(multipleMealModels: MultipleMealModels) {
    }

    /**
     * Adapter callback after an ingredient is removed, with the remaining list; it hides an empty
     * list and recomputes totals as onDataReady would, though without the first-time branch.
     */
    override fun onClickRemoveFoodItem(multipleMealModels: ArrayList<MultipleMealModels>) {
        if (multipleMealModels.size > 0) {
            rcViewRecipeIngredient!!.visibility = View.VISIBLE
        } else {
            rcViewRecipeIngredient!!.visibility = View.GONE
        }

        if (!presenter.getIsUpdate()) {
            presenter.calculateData(multipleMealModels)
        } else {
            presenter.calculateDataUpdatedList(multipleMealModels)
        }
    }

    /**
     * Returning false from both Glide callbacks lets Glide go on to put the image or error
     * drawable into the target as usual.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    /**
     * Clears the shared state and finishes with RESULT_OK, so the calling screen can tell that the
     * recipe was saved.
     */
    fun callBackPress() {
        arrayList.clear()
        isImageChanged = false
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * One list shared by every instance and by any class reading
         * CreateRecipeActivity.arrayList; it lasts for the whole process, so each exit path
         * empties it.
         */
        var arrayList = ArrayList<MultipleMealModels>()

        /**
         * Set after a new photo is picked and reset by the exit paths.
         */
        var isImageChanged = false
    }

    fun setTheEditTextValueData() {
        tvUserLanguageRecipe!!.text = presenter.getLanguage()
    }

    fun hideTheCommunityView() {
        createRecipeCommunityView!!.visibility = View.GONE
    }

    /**
     * Sets edit rights: your own recipe is editable only with zero planner days, while someone
     * else's is read-only with the like button, suggestion menu and, if the coach-mark flag is
     * set, a one-time coach mark.
     */
    fun setUpTheLikeButton() {
        if (presenter.getIsMyFood()) {
            if (presenter.days != 0) {
                findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.GONE
                addIngredientRecipe!!.visibility = View.GONE
                edtRecipeName!!.setEnabled(false)
                edtRecipeName!!.setFocusable(false)
                findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE
                imgFoodRecipeView!!.setEnabled(false)
                tvservingsizeCF!!.setEnabled(false)
                setUpNoSwipe()
                tvservingsizeCF!!.setFocusable(false)
                selectUserLanguageRecipe!!.setEnabled(false)
                selectUserLanguageRecipe!!.setOnClickListener(null)
                tvAddInstructions!!.setEnabled(false)
                tvAddInstructions!!.setFocusable(false)
                findViewById<LikeButton>(R.id.heart_button).visibility = View.GONE
                findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.GONE
                findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).visibility =
                    View.GONE
                findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).visibility = View.VISIBLE
            } else {
                findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.VISIBLE
                addIngredientRecipe!!.visibility = View.VISIBLE
                edtRecipeName!!.setEnabled(true)
                edtRecipeName!!.setFocusable(true)
                imgFoodRecipeView!!.setEnabled(true)
                findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE
                imgFoodRecipeView!!.setEnabled(true)
                tvservingsizeCF!!.setEnabled(true)
                selectUserLanguageRecipe!!.setEnabled(true)
                tvAddInstructions!!.setEnabled(true)
                findViewById<LikeButton>(R.id.heart_button).visibility = View.GONE
                findViewById<TypefaceTextView>(R.id.tvShareRecupeToCommunity).visibility =
                    View.GONE
                findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).visibility = View.VISIBLE
            }
            // Runs after the branch above; the shared lines that follow also re-enable serving
            // size, language and instructions for your own recipe whatever the days value.
            if (presenter.days == 0) {
                findViewById<TypefaceTextView>(R.id.tvUpdateRecipe).visibility = View.VISIBLE
                addIngredientRecipe!!.visibility = View.VISIBLE
                edtRecipeName!!.setEnabled(true)
                edtRecipeName!!.setFocusable(true)
            }
            findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.GONE
            tvservingsizeCF!!.setEnabled(true)
            selectUserLanguageRecipe!!.setEnabled(true)
            tvAddInstructions!!.setEnabled(true)
            findViewById<LikeButton>(R.id.heart_button).visibility = View.GONE
            findViewById<LinearLayout>(R.id.createRecipeThanksCommunityView).visibility =
                View.GONE
        } else {
            edtRecipeName!!.setEnabled(false)
            edtRecipeName!!.setFocusable(false)
            findViewById<LinearLayout>(R.id.suggestRecipe).visibility = View.VISIBLE
            imgFoodRecipeView!!.setEnabled(false)
            tvservingsizeCF!!.setEnabled(false)
            selectUserLanguageRecipe!!.setEnabled(false)
            tvAddInstructions!!.setEnabled(false)
            findViewById<LikeButton>(R.id.heart_button).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.createRecipeThanksCommunityView).visibility =
                View.VISIBLE
            if (presenter.getUserData().foodLibraryCoachMarkd.isUpdateRecupeView) {
                showCoachMark()
            }
            findViewById<ImageButton>(R.id.ivShareFoodAndRecipe).visibility = View.VISIBLE
        }
        // Apart from the branches above, a viewer who is not the author loses the language picker
        // and the ingredient swipe adapter.
        if (presenter.getUserData().user.userId != presenter.getRecipeUdid()) {
            selectUserLanguageRecipe!!.visibility = View.GONE
            setUpNoSwipe()
        } else {
            selectUserLanguageRecipe!!.visibility = View.VISIBLE
        }
        // The liked state is applied only when the heart is visible, which above happens only for
        // someone else's recipe.
        if (presenter.getIsLiked()) {
            if ((findViewById<LikeButton>(R.id.heart_button)).visibility == View.VISIBLE) {
                findViewById<LikeButton>(R.id.heart_button).isLiked = true
            }
        } else {
            if ((findViewById<LikeButton>(R.id.heart_button)).visibility == View.VISIBLE) {
                findViewById<LikeButton>(R.id.heart_button).isLiked = false
            }
        }
    }

    /**
     * Replaces the ingredient adapter with one built with its last flag false over the same shared
     * list; since the field is then non-null, onDataReady only notifies this adapter.
     */
    private fun setUpNoSwipe() {
        createRecipeAdapter =
            CreateRecipeAdapter(this, arrayList, this, presenter.getMealName(), false)
        rcViewRecipeIngredient!!.adapter = createRecipeAdapter
    }

    /**
     * Shows the community recipe update slides; onDiscard runs when it is dismissed.
     */
    private fun showCoachMark() {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        val dialog: CustomImageSliderDialog =
            CustomImageSliderDialog.newInstance()
        dialog.setType("")
        dialog.setImageArrayList(Utility.getCommunityRecipeUpdate())
        dialog.setOnDiscardListener(this)
        dialog.show(ft, "dialog")
    }

    /**
     * Clears the coach-mark flag and saves the session, so the slides are not shown again.
     */
    override fun onDiscard(type: String?) {
        presenter.getUserData().foodLibraryCoachMarkd.isUpdateRecupeView = false
        TransformApp.getInstance().userSession.save(presenter.getUserData())
    }

    fun setTheLaguageToRecipeOrFoodFilter(lang: String) {
        tvUserLanguageRecipe!!.text = lang
    }

    /**
     * Without internet nothing is requested; otherwise it posts the recipe id and, from the first
     * returned row, shows the video button and keeps its video name in videoUrl.
     */
    fun fatchTheCommunityRecipesData(recipeId: String) {
        if ((activity as CreateRecipeActivity).hasInternet()) {
            mProgressDialog!!.showDialog()
            var json: JSONObject? = getJSONObjectForCommuntyRecipe(recipeId)
            AndroidNetworking.post("https://api.example/recipesDetails")
                .addJSONObjectBody(json)
                .setTag("https://api.example/recipesDetails")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        try {
                            val recipeData =
                                Gson().fromJson(
                                    response.toString(),
                                    MostPopularItemData::class.java
                                )
                            Log.e("onError", "onError")
                            mProgressDialog!!.dismissDialog()
                            // An empty or missing row list ends here with the dialog already
                            // dismissed and nothing changed.
                            if (recipeData.row == null || recipeData.row.size == 0) return

                                if(recipeData?.row?.get(0)?.video!=null && recipeData?.row!!.get(0)?.video!="") {
                                    imgVideo!!.visibility = View.VISIBLE

                                    recipeData.row.get(0)?.video?.let {
                                        videoUrl = it
                                    }
                                }



                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    // A failed request only logs and dismisses the progress dialog, leaving the
                    // video button hidden unless the presenter had its own link.
                    override fun onError(anError: ANError) { // handle error
                        Log.e("onError", "onError" + anError.message)
                        mProgressDialog!!.dismissDialog()
                    }
                })
        }
    }

    /**
     * Builds the request body with the single key recipeId; it returns null only if building the
     * object throws.
     */
    private fun getJSONObjectForCommuntyRecipe(recipeId: String): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject()

            json.put("recipeId", recipeId)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return json
    }

}
