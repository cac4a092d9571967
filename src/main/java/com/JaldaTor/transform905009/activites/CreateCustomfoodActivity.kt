/*
 * Runs the screen where a user builds a custom food: name, brand, serving size, number of
 * servings, protein, carbs, fat, calories, instructions, photo, category and a community or
 * private choice. Each edit goes straight into a CustomFoodPresenter, which holds the food state
 * and calls back through the CustomFoodInteractor methods to fill fields, show ingredients, report
 * errors or close the screen. Calories are refilled from the three macros whenever the keyboard
 * closes, unless the user typed calories; two flags track that. A photo comes either from the crop
 * screen, which returns through onActivityResult, or from the gallery picker, and both end in
 * setNewImge. onCreate builds the presenter before the watchers, listeners and category list,
 * because each of them writes into or reads from it.
 */
package com.JaldaTor.transform905009.activites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.activites.interactor.CustomFoodInteractor
import com.JaldaTor.transform905009.activites.presenter.CustomFoodPresenter
import com.JaldaTor.transform905009.adapters.CustomFoodIngredientAdapter
import com.JaldaTor.transform905009.adapters.FoodCategoryItemAdapter
import com.JaldaTor.transform905009.me.HeaderListener
import com.JaldaTor.transform905009.model.CustomFoodIngredients
import com.JaldaTor.transform905009.model.FoodCatgoryModel
import com.JaldaTor.transform905009.utils.CommonFuntions
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker_
import com.JaldaTor.transform905009.widgets.camera.crop.CropImageActivityV1
import com.JaldaTor.transform905009.widgets.keypad.KeyboardVisibilityEvent
import com.JaldaTor.transform905009.widgets.keypad.Unregistrar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mlsdev.rximagepicker.RxImageConverters
import com.mlsdev.rximagepicker.RxImagePicker
import com.mlsdev.rximagepicker.Sources

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.createcustomfoods_layout.*

import java.io.File

/**
 * Activity that is the view side of CustomFoodPresenter; it also listens for keyboard open and
 * close and for Glide image-load events on the food photo.
 */
open class CreateCustomfoodActivity : BaseActivity(), CustomFoodInteractor, HeaderListener, Utility.KeyboardHandling.KeyBoardHandlingListener, RequestListener<Drawable> {

    /**
     * Built on the first call to setIngredientsAdapter and reused after that.
     */
    var ingAdapter: CustomFoodIngredientAdapter? = null
    /**
     * True while the calories field holds text, which blocks the calorie recalculation when the
     * keyboard closes; it is cleared when that field is emptied, or by a macro edit made after an
     * automatic fill.
     */
    private var isUserEnterValue: Boolean = false
    lateinit var presenter: CustomFoodPresenter
    lateinit var foodCategoryArrayList:ArrayList<FoodCatgoryModel>
    var foodCategoryItemAdapter: FoodCategoryItemAdapter? = null
    lateinit var mUnregistrar: Unregistrar

    /**
     * True only just after calories were filled in from the macros; typing into the calories field
     * sets it back to false.
     */
    private var isDataAutoCalculate = false
   /**
    * Ingredient list taken from presenter.customFoodObj when the list is expanded, and written
    * back when it is collapsed.
    */
   open var listIngs: List<CustomFoodIngredients> ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this@CreateCustomfoodActivity)
        setContentView(R.layout.createcustomfoods_layout)
        imgFoodFullView.visibility = View.GONE
        val transformapp = TransformApp.getInstance()
        transformapp.sendEvent(this, "CreateCustomfoodActivityScreen")
        rvViewMoreCF.layoutManager = LinearLayoutManager(this)
        rvFoodCategoryRecyclerView.layoutManager = LinearLayoutManager(this)
        // The presenter has to exist before the watchers, click listeners and category adapter
        // below, because all of them write into it or pass it on.
        presenter = CustomFoodPresenter(this, this)
        presenter.setDeviceLanguage(this)
        presenter.setValuesInMeausresList()
        val intent = intent
        // Hands the launching intent to the presenter, whose mode flags later decide whether
        // changing the servings recalculates anything.
        presenter.getIntent(intent)
        onHeaderUpdate(resources.getString(R.string.createafood), 0, false, true)
        attachTextWatchersToEditTexts()
        setClickListeners()
        KeyboardVisibilityEvent.isKeyboardVisible(this)
        setUpFoodCategoryRecyclerView()
       // The returned Unregistrar is kept so that onDestroy can remove this keyboard listener.
       mUnregistrar= KeyboardVisibilityEvent.registerEventListener(this) { isOpen ->
            // recalculates the calories from the macros when the keyboard closes, unless the user typed them
            if (!isOpen) {
                if(!isUserEnterValue) {
                    // The result is stored on the presenter as a Double, but the field shows it
                    // truncated by toInt, so 123.8 is shown as 123.
                    presenter.cals = Utility.calculateTheCaloreiesCustomFood(presenter.fat, presenter.carbs, presenter.protein)
                    // setText fires the calories watcher at once, which sets isUserEnterValue to
                    // true and isDataAutoCalculate to false; the next line then sets the auto flag
                    // back, so a later macro edit clears isUserEnterValue and the next keyboard
                    // close recalculates again.
                    edtCaloriesCF.setText(presenter.cals.toInt().toString() + "")
                    isDataAutoCalculate = true
                }
            }
        }
        setUserGymLogo(imgLogo)
    }

    private fun setUpFoodCategoryRecyclerView() {
        // Works on a fresh copy of the category list; the create button later reads the user's
        // selection back from this same list through the presenter.
        foodCategoryArrayList=ArrayList()
        foodCategoryArrayList.addAll(Utility.getCategoryList())
     foodCategoryItemAdapter = FoodCategoryItemAdapter(this@CreateCustomfoodActivity, foodCategoryArrayList, presenter.days, presenter.fromCommunityFood,presenter,true)
        rvFoodCategoryRecyclerView.adapter = foodCategoryItemAdapter
    }


    private fun setClickListeners() {
        imgFoodCFFF.setOnClickListener(clickListener)
        imgFoodFullView.setOnClickListener(clickListener)
        tvCreateFoodCf.setOnClickListener(clickListener)
        imgBack.setOnClickListener(clickListener)
        rlViewMoreCF.setOnClickListener(clickListener)
        selectUserLanguage.setOnClickListener(clickListener)
        addInstruction.setOnClickListener(clickListener)
        ivAddToCommunity.setOnClickListener(clickListener)
        ivKeepPrivate.setOnClickListener(clickListener)
        selectUserCategory.setOnClickListener(clickListener)
    }


    private fun onServingChange(noOfServings: String) {
        if (!TextUtils.isEmpty(noOfServings) && !noOfServings.equals(".", ignoreCase = true)) {
            val servings = noOfServings.toDouble()
            // Servings only rescale values when the presenter is in one of these edit, list,
            // saved-day or community modes; for a brand new food nothing is recalculated.
            if (presenter.updateMeal || presenter.getFROMLIST() || presenter.fromSaveDayDetailUpdate || presenter.fromSaveDayDetail || presenter.fromSaveDayDetailUpdateMealManager || presenter.fromCommunityFood) {
                presenter.calculateServings(servings)
            }
        }
    }

    fun attachKeyListener() {
        // Returning false lets the keyboard carry on with its default Done handling after the
        // servings are applied.
        edtnoofservingsCFF.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onServingChange(edtnoofservingsCFF.text.toString().trim())
            }
            false
        }

    }

    override fun onError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }


    override fun onOpen() {
    }

    /**
     * Called when the keyboard closes, so the typed number of servings is applied even without
     * pressing Done.
     */
    override fun onClose() {
        onServingChange(edtnoofservingsCFF.text.toString().trim())
    }

    /*
* Attaches listeners to UI components
* */

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            // The photo can only be picked when the presenter reports that the image may be
            // changed; otherwise tapping either image view does nothing.
            R.id.imgFoodCFFF ->
                if (presenter.getIsImageChenged())
                    onClickSelectFoodImage()
            R.id.imgFoodFullView ->
                if (presenter.getIsImageChenged()) {
                    onClickSelectFoodImage()
                }
            R.id.imgBack->onBackPressed()
            R.id.selectUserLanguage -> presenter.showPopupWithUserLanguage(this)
            R.id.rlViewMoreCF -> {
                setViewMoreFunc()
            }
            R.id.ivAddToCommunity -> {
                changeImageForCommunity()
            }
            R.id.ivKeepPrivate -> {
                changeImageForCommunity()
            }
            R.id.selectUserCategory -> {
                showTheFoodCategoryRecyclerView()
            }
            R.id.tvCreateFoodCf -> {
                // The chosen category is read into the presenter before createFood, so the food is
                // saved with it.
                presenter.getSeletedItemFromArrayList(foodCategoryArrayList)
                createFood()
            }

        }
    }

    private fun showTheFoodCategoryRecyclerView() {
        // Toggles the category list; both branches refresh the adapter so the selection marks are
        // redrawn.
        if (rvFoodCategoryRecyclerView.visibility == View.GONE) {
            rvFoodCategoryRecyclerView.visibility = View.VISIBLE
            foodCategoryItemAdapter!!.notifyDataSetChanged()
        }else if(rvFoodCategoryRecyclerView.visibility == View.VISIBLE){
            rvFoodCategoryRecyclerView.visibility = View.GONE
            foodCategoryItemAdapter!!.notifyDataSetChanged()
        }
    }


    private fun changeImageForCommunity() {
        // Flips the community flag between 1 and 0, and the two icons always show opposite ticks;
        // both buttons call this, so tapping the one already ticked also flips the choice.
        if (presenter.IsCommunityFood() == 1) {
            presenter.setCommunityFood(0)
            ivAddToCommunity.setImageResource(R.drawable.ic_no_color_tick_image)
            ivKeepPrivate.setImageResource(R.drawable.ic_green_check_recipe_icon)
        } else {
            presenter.setCommunityFood(1)
            ivAddToCommunity.setImageResource(R.drawable.ic_green_check_recipe_icon)
            ivKeepPrivate.setImageResource(R.drawable.ic_no_color_tick_image)
        }
    }

    private fun createFood() {
        presenter.createFood(this)
    }

    private fun setViewMoreFunc() {
        // The keyboard is hidden first so the expanded list is not covered by it.
        Utility.hideKeyBord(edtBrandNameCf, this)
        if (rvViewMoreCF.visibility == View.VISIBLE) {
            rvViewMoreCF.visibility = View.GONE
            view_more_icon.rotation = 0F
            // On collapse, the list shown in the adapter is stored back into the food object
            // before it is hidden.
            presenter.customFoodObj.setIngredients((context as CreateCustomfoodActivity).listIngs)
        } else {
            rvViewMoreCF.visibility = View.VISIBLE
            scrollViewOnViewMoreClick()
            view_more_icon.rotation = 180F
            // On expand, the ingredients are reloaded from the presenter's food object and the
            // adapter is created or refreshed.
            onFoodIngredientsReady()
        }

    }

    private fun scrollViewOnViewMoreClick() {
        // The 200 ms delay gives the list time to lay out after it is made visible, and then the
        // page scrolls down by the scroll view's top offset.
        Handler().postDelayed({
            scrollViewCF.smoothScrollBy(0, scrollViewCF.top)
        }, 200)
    }

    override fun onBackPressed() {
        // Clears the shared image flag so that a later screen does not see an image marked as
        // changed.
        isImageChanged = false
        super.onBackPressed()
    }

    override fun onHeaderUpdate(title: String, titleResourceId: Int, isButtonShown: Boolean, isBackButtonShown: Boolean) {
        // Only the title text and the back button are applied; the resource id and isButtonShown
        // are not used, and the back button is never hidden here.
        tvHeader.text = title
        if (isBackButtonShown) {
            imgBack.visibility = View.VISIBLE
        }
    }

    /*
*
* Shows Popup for choosing camera or galery
*
* */
    private fun onClickSelectFoodImage() {
        // Popup offering camera or gallery; each choice runs one of the two image paths below.
        val imagePopup = CustomIosImagePicker_.build(this)
        imagePopup.setImagePickerListener(object : CustomIosImagePicker.ImagePickerListener {
            override fun onCamera() {
                getProfileImage(Sources.CAMERA)
            }

            override fun onGallery() {
                // On API level 33 exactly, the gallery choice goes to the camera and crop path
                // instead of the gallery picker.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    getProfileImage(Sources.CAMERA)
                } else {
                    getProfileImageGallery(Sources.GALLERY)
                }
            }
        })
        imagePopup.show()

    }


    /*
    * Prepares a new image name and key for the food, then opens the crop screen
    * */

    fun getProfileImage(sources: Sources) {
        // Stops without picking anything when the camera permission check returns false.
        if (!com.JaldaTor.transform905009.utils.Utility.Permissions.checkForCameraPermission(this)) {
            return
        }
        // A timestamp string names the local image file and forms part of the storage key built
        // for the user's custom food image.
        presenter.imgPath = System.currentTimeMillis().toString()
        presenter.foodId = presenter.foodId
        presenter.foodImageName = ServerUrls.Aws.getCustomFoodImageKey(presenter.userData.getUser().getUserId(), presenter.imgPath)
        // The file returned here is not kept; the cropped result comes back later through
        // onActivityResult.
        CommonFuntions.getCustomFoodsPic(presenter.imgPath, context)
        CropImageActivityV1.startCrop(this, null)
    }


    fun getProfileImageGallery(sources: Sources) {
        // Unlike the camera path, the gallery path also sets foodId to the same timestamp.
        presenter.imgPath = System.currentTimeMillis().toString()
        presenter.foodId = presenter.imgPath
        presenter.foodImageName = ServerUrls.Aws.getCustomFoodImageKey(presenter.userData.getUser().getUserId(), presenter.imgPath)
        val foodPicFile = CommonFuntions.getCustomFoodsPic(presenter.imgPath, context)

        // The picked Uri is copied into the prepared food picture file, and that copy is what gets
        // displayed and handed to the presenter; a picker error is shown as a Toast through
        // onError.
        RxImagePicker.with(this).requestImage(sources)
            .flatMap(Function<Uri, Observable<File>> { uri -> RxImageConverters.uriToFile(this, uri, foodPicFile) }).subscribe({ file ->
                if (file.isFile && file.exists()) {
                    isImageChanged = true
                    setNewImge(file)

                }
            }, { throwable ->
                onError(throwable.message ?: throwable.toString())
            })

    }


    /**
     * Updates the view first and then gives the same file to the presenter for upload or saving.
     */
    private fun setNewImge(file: File) {
        setFoodPic(file)
        presenter.setImageFile(file)
    }

    private fun setFoodPic(file: File) {
        // A missing file brings back the camera placeholder in the small image view and hides the
        // full view.
        if (!file.exists()) {
            imgFoodCFFF.visibility = View.VISIBLE
            imgFoodFullView.visibility = View.GONE
            imgFoodCFFF.setImageResource(R.drawable.camera)
        } else {
            imgFoodCFFF.visibility = View.GONE
            imgFoodFullView.visibility = View.VISIBLE
            // This activity is passed as the Glide RequestListener; both of its callbacks return
            // false.
            ImageLoading.load(this, file, imgFoodFullView, this, false, R.color.transparent)
        }
    }


    /*
* Attachs Listeners to the EditTexts
* */
    private fun attachTextWatchersToEditTexts() {
        // For Brand Name EditText
        edtBrandNameCf.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // Every keystroke copies the whole brand text into the presenter.
                presenter.brandName = arg0.toString()
            }
        })
        // For Serving Size EditText
        tvservingsizeCFF.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(arg0: Editable) {
                // The raw serving-size text is kept as typed; nothing parses it here.
                presenter.servingSize = arg0.toString()

            }
        })
        // for Food Name EditText
        edtFoodNameCf.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // The food name goes through a setter rather than a property, unlike brand and
                // serving size.
                presenter.setFoodName(arg0.toString())
            }
        })
        /*
        *
        * For No of Serving Edittext
        *
        *
        * */
        edtnoofservingsCFF.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(arg0: Editable) {
                // An empty or unparsable value becomes 0.0, so "abc" or "-" gives zero servings.
                if (arg0.toString().isEmpty()) {
                    presenter.noOfServings = 0.toDouble()
                } else {
                    try {
                        presenter.noOfServings = arg0.toString().toDouble()
                    } catch (e: Exception) {
                        e.toString()
                        presenter.noOfServings = 0.toDouble()

                    }

                }

                // The value passed on is Double.toString, such as "0.0" or "2.5", so it always
                // passes the guard in onServingChange; clearing the field therefore recalculates
                // with 0 servings in the edit modes.
                onServingChange(presenter.noOfServings.toString())

            }
        })


        // On focus the cursor moves to the end of the text; on losing focus the field is rewritten
        // from the presenter, so "2" becomes "2.0", and that setText runs the watcher above once
        // more.
        edtnoofservingsCFF.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {

                Utility.showKeyBord(edtnoofservingsCFF, this)
                if (edtnoofservingsCFF.length() >= 0) {
                    edtnoofservingsCFF.setSelection(edtnoofservingsCFF.length());
                }


            } else {


                edtnoofservingsCFF.setText(presenter.noOfServings.toString())

            }
        }

        // On losing focus the serving-size text is reset to the presenter's stored value.
        tvservingsizeCFF.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                if (tvservingsizeCFF.length() >= 0) {
                    tvservingsizeCFF.setSelection(tvservingsizeCFF.length());
                } else {
                    tvservingsizeCFF.setText("")
                }
                tvservingsizeCFF.isCursorVisible = true
                Utility.showKeyBord(tvservingsizeCFF, this)
            } else {
                tvservingsizeCFF.setText(presenter.servingSize)
            }
        }


        /*
         *
         * For Protiens Edittext
         *
         *
         * */
        edtProteinsCf.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // If the current calories were filled in automatically, changing a macro allows
                // the next keyboard close to recalculate them; if the user typed the calories,
                // they are kept.
                if (isDataAutoCalculate) {
                    isUserEnterValue = false
                }
                // Empty or unparsable protein counts as 0.0 in the calorie calculation.
                if (arg0.toString().isEmpty()) {
                    presenter.protein = 0.toDouble()
                } else {
                    try {
                        presenter.protein = arg0.toString().toDouble()
                    } catch (e: Exception) {
                        e.toString()
                        presenter.protein = 0.toDouble()

                    }

                }
            }
        })


        /*
       *
       * For Carbs EditText
       *
       *
       * */
        edtCarboCf.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                if (isDataAutoCalculate) {
                    isUserEnterValue = false
                }
                // Carbs are stored through setCarb but read back as presenter.carbs in
                // onDataReady.
                if (arg0.toString().isEmpty()) {
                    presenter.setCarb(0.toDouble())
                } else {
                    try {
                        presenter.setCarb(arg0.toString().toDouble())
                    } catch (e: Exception) {
                        e.toString()
                        presenter.setCarb(0.toDouble())

                    }

                }
            }
        })

        /*
               *
               * For Fat Edittext
               *
               *
               * */
        edtFatCF.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                if (isDataAutoCalculate) {
                    isUserEnterValue = false
                }
                if (arg0.toString().isEmpty()) {
                    presenter.fat = 0.toDouble()
                } else {
                    try {
                        // Fat is parsed as a Float and then widened to Double, so a value such as
                        // 1.1 may carry float rounding digits.
                        presenter.fat = CommonFuntions.convertStringToFloat(arg0.toString()).toDouble()
                    } catch (e: Exception) {
                        e.toString()
                        presenter.fat = 0.toDouble()

                    }

                }
            }
        })
        /*
        *
        * For Calories EditText
        *
        *
        * */
        edtCaloriesCF.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // Any non-empty calories text, whether typed or set in code, counts as
                // user-entered and stops the automatic recalculation; emptying the field turns it
                // back on.
                if (arg0.toString().isNotEmpty()) {
                    isUserEnterValue = true
                    isDataAutoCalculate = false

                } else {
                    isUserEnterValue = false
                }
                // Unparsable calories are stored as 0.0, and so is an empty field.
                if (!arg0.toString().isEmpty()) {
                    try {
                        presenter.cals = arg0.toString().toDouble()
                    } catch (e: Exception) {
                        e.toString()
                        presenter.cals = 0.toDouble()

                    }

                } else {
                    presenter.cals = 0.0
                }
            }
        })

        /*
    *
    * For Instructions EditText
    *
    *
    * */
        tvAddInstructions.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // Empty text clears the instructions to an empty string.
                if (arg0.toString().isEmpty()) {
                    presenter.instructions = ""
                } else {
                    try {
                        presenter.instructions = arg0.toString()
                    } catch (e: Exception) {
                        e.toString()
                        presenter.instructions = ""

                    }

                }
            }
        })
    }

    override fun onDataReady(isFromExploreActivity: Boolean) {
        // Numbers are shown using Double.toString, so 12 appears as "12.0"; setting the calories
        // text marks it as user-entered, so loaded calories survive keyboard closes until the
        // field is cleared.
        edtProteinsCf.setText(presenter.protein.toString())
        edtCarboCf.setText(presenter.carbs.toString())
        edtFatCF.setText(presenter.fat.toString())
        edtCaloriesCF.setText(presenter.cals.toString())
        // The serving size is only filled in when the data came from the explore screen.
        if (isFromExploreActivity) {
            tvservingsizeCFF.setText(presenter.servingSize)
        }
    }

    override fun onFoodCreated() {
        // Clears the shared image flag and hides the keyboard before closing the screen.
        isImageChanged = false
        Utility.hideKeyBord(edtBrandNameCf, this)
        finish()
    }

    override fun onFoodIngredientsReady() {
        setIngredientsAdapter(presenter.getToCreate())
    }

    private fun setIngredientsAdapter(isEditable: Boolean) {
        // The ingredient list is always taken again from the presenter's food object, even when
        // the adapter already exists.
        listIngs = presenter.customFoodObj.getIngredients()

        // Only the first call creates the adapter, so the isEditable value passed on later calls
        // is not applied.
        if (ingAdapter == null) {
            ingAdapter = CustomFoodIngredientAdapter(isEditable, this)
            rvViewMoreCF.adapter = ingAdapter
        } else {
            var adapter = rvViewMoreCF.adapter
            adapter?.notifyDataSetChanged()

        }

    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // Only RESULT_OK results are handled; the 12342 branch and the else branch do the same
        // work.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                12342 -> {
                    if (result != null) {
                        var uri = result.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)

                        // The Uri comes from the MediaStore.EXTRA_OUTPUT extra; if that extra is
                        // absent, the !! throws.
                        var croppedFile: File = File(uri!!.path)
                        if (croppedFile.exists()) {
                            // The image is shown and passed to the presenter first, and then the
                            // shared flag is set.
                            setNewImge(croppedFile)
                            isImageChanged = true
                        }
                    }
                }
                else -> {
                    if (result != null) {
                        var uri = result.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)

                        var croppedFile: File = File(uri!!.path)
                        if (croppedFile.exists()) {
                            setNewImge(croppedFile)
                            isImageChanged = true
                        }
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
// Removes the keyboard listener registered in onCreate; mUnregistrar is lateinit and is always set
// there before this runs.
mUnregistrar.unregister()
    }

    companion object {

        /**
         * Static, so it is shared by every instance: it is set when a new photo is chosen and
         * cleared by back navigation or by a successful creation.
         */
        var isImageChanged = false

        fun newIntent(context: Context): Intent {
            // Intent with no extras, so the presenter reads no mode flags from it.
            return Intent(context, CreateCustomfoodActivity::class.java)
        }
    }


    fun setTheEditTextValueData() {
        // Shows the language held by the presenter in the language label.
        tvUserLanguage.text=presenter.language
    }

    fun setTheLaguageToRecipeOrFoodFilter(deviceLanguage: String) {
        // Writes the given language straight into the same label.
        tvUserLanguage.text=deviceLanguage
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide carry on with its own failure handling for the target.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide put the loaded drawable into imgFoodFullView itself.
        return false
    }


}
