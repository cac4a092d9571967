/*
 * Shows an existing custom food on the create-food screen inherited from CreateCustomfoodActivity,
 * and sets which fields can be edited based on who owns the food and on the presenter's days
 * value. onCreate reconfigures the views, wires one shared click listener to the tappable views,
 * and passes the launching Intent to the presenter; callbacks such as onDataReady and
 * setUpTheLikeButton then fill the fields and set permissions. Image choices follow two tracks.
 * The food's own picture goes through setImg and presenter.setImageFile, while a suggested picture
 * fills the suggestion dialog's view through setImgg and fileDialog. Suggestion menu entries pass
 * a key to presenter.showTheCommonPopUp, and onApplyClick turns that key into the matching Utility
 * dialog, whose input goes to a presenter send method.
 */
package com.JaldaTor.transform905009.activites

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.TransformApp
import com.JaldaTor.transform905009.adapters.FoodCategoryItemAdapter
import com.JaldaTor.transform905009.interfaces.OnApplyCallBack
import com.JaldaTor.transform905009.interfaces.OnThreeButtonClickListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonFoodOrBrandListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonMicroNutrientsListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonNutrientsListener
import com.JaldaTor.transform905009.interfaces.OnTwoButtonSelectedRecipeFilterListener
import com.JaldaTor.transform905009.model.FoodCatgoryModel
import com.JaldaTor.transform905009.savetheday.SaveDayDetailActivity
import com.JaldaTor.transform905009.savetheday.SaveDayDetailMealManagerActivity
import com.JaldaTor.transform905009.utils.CaptureScreen
import com.JaldaTor.transform905009.utils.CommonFuntions
import com.JaldaTor.transform905009.utils.ImageLoading
import com.JaldaTor.transform905009.utils.Utility
import com.JaldaTor.transform905009.webservice.ServerUrls
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker
import com.JaldaTor.transform905009.widgets.CustomIosImagePicker_
import com.JaldaTor.transform905009.widgets.camera.CameraActivity
import com.JaldaTor.transform905009.widgets.share.SaveAndShare
import com.like.LikeButton
import com.like.OnLikeListener
import com.mlsdev.rximagepicker.RxImageConverters
import com.mlsdev.rximagepicker.RxImagePicker
import com.mlsdev.rximagepicker.Sources

import java.io.File

import org.json.JSONArray
import kotlinx.android.synthetic.main.createcustomfoods_layout.*

class CustomFoodDetailActivity : CreateCustomfoodActivity(), OnApplyCallBack {

    lateinit var captureScreen: CaptureScreen
    // Image view inside the open image-suggestion dialog, assigned in onImageClick before the
    // picker opens. setImgg reads it, so a dialog image result that arrives before assignment
    // makes lateinit access throw.
    lateinit var imageViewDialog: ImageView
    // File picked for the image suggestion. It stays null until setImgg runs, and the Image dialog
    // only uploads when it is non-null and exists on disk.
    var fileDialog:File?=null
    // Single listener for every registered view, dispatching on the view id; each branch delegates
    // to a helper or to the presenter.
    private val clickListenerDetail = View.OnClickListener {
        when (it.getId()) {
            R.id.btnAdRemoveMealCF -> onClickAddRemoveMeal()
            // The food image opens the picker only while editing is allowed. If the presenter
            // reports a changed image, it opens only while foodImageName is still the literal
            // "no"; otherwise it opens only when presenter.days is 0.
            R.id.imgFoodFullView ->  if (presenter.getIsImageChenged()) {
                if (presenter.foodImageName.contentEquals("no")) {
                    onClickSelectFoodImageG()
                }
            } else {
                if (presenter.days==0) {
                    onClickSelectFoodImageG()
                }
            }
            R.id.ivShareFoodAndRecipe -> {

                // The progress dialog is shown and dismissed on the same thread around a
                // synchronous capture, so it is up only for the capture's duration.
                val dialog = ProgressDialog(this);
                dialog.show();
                // Passes the full height and width of the scroll view's first child, so the
                // requested bitmap size covers the whole content rather than just the visible
                // viewport.
                val shareBitmap: Bitmap = CaptureScreen.getInstance().getBitmapFromView(
                    findViewById<NestedScrollView>(R.id.scrollViewCF),
                    findViewById<NestedScrollView>(R.id.scrollViewCF).getChildAt(0).getHeight(),
                    findViewById<NestedScrollView>(R.id.scrollViewCF).getChildAt(0).getWidth()
                )
                dialog.dismiss();
                SaveAndShare.save(this, shareBitmap, null, null, null, "food");
            }
            R.id.rlImage -> formImage()
            R.id.tvUpdateFood -> {
                // The presenter must read the selection state from foodCategoryArrayList before
                // createFood, so the update carries the categories currently chosen on screen.
                presenter.getSeletedItemFromArrayList(foodCategoryArrayList)
                createFood()
            }
            R.id.tvSuggestAnImprovement -> showTheBottomView()
            R.id.rlNutrients -> fromNutrients()
            R.id.rlProtionAndMeasurnment -> fromProtionAndMeasurnment()
            R.id.rlPreparation -> fromPreparation()
            R.id.tvCancelMenuu -> fromCancelMenu()
            R.id.rlNameOrBrand -> fromNameOrBrand()
            R.id.tvShareFoodToCommunity -> {
                // Same refresh of selected categories as the update path, done before the food is
                // offered to the community.
                presenter.getSeletedItemFromArrayList(foodCategoryArrayList)
                presenter.addToCommunity(this)
            }
            R.id.rlMicroNutrient -> formMicroNutrients()

        }
    }

    // All four factories build the same Intent and differ only in the declared type of the
    // launching context. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
    // instance in the task instead of stacking another copy.
    companion object {
        fun newIntent(context: Context, bundle: Bundle): Intent {
            val intent = Intent(context, CustomFoodDetailActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Every extra comes from the caller's bundle; presenter.getIntent reads them in
            // onCreate.
            intent.putExtras(bundle)
            return intent
        }

        fun newIntentData(acticity: UpdateMealsActivity, bundle: Bundle): Intent {
            val intent = Intent(acticity, CustomFoodDetailActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(bundle)
            return intent
        }

        fun newIntentDataSaveDayDetail(saveDayDetailActivity: SaveDayDetailActivity, bundle: Bundle): Intent {
            val intent = Intent(saveDayDetailActivity, CustomFoodDetailActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(bundle)
            return intent
        }

        fun newIntentDataSaveDayDetailMealManager(
            saveDayDetailMealManagerActivity: SaveDayDetailMealManagerActivity,
            bundle: Bundle
        ): Intent {
            val intent = Intent(saveDayDetailMealManagerActivity, CustomFoodDetailActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtras(bundle)
            return intent
        }
    }

    // Registers the shared listener on every view except btnAdRemoveMealCF, which onCreate wires
    // separately.
    private fun setOnClickListener() {
        imgFoodFullView.setOnClickListener(clickListenerDetail)
        tvSuggestAnImprovement.setOnClickListener(clickListenerDetail)
        rlImage.setOnClickListener(clickListenerDetail)
        rlNutrients.setOnClickListener(clickListenerDetail)
        rlProtionAndMeasurnment.setOnClickListener(clickListenerDetail)
        rlPreparation.setOnClickListener(clickListenerDetail)
        tvCancelMenuu.setOnClickListener(clickListenerDetail)
        rlNameOrBrand.setOnClickListener(clickListenerDetail)
        tvUpdateFood.setOnClickListener(clickListenerDetail)
        tvShareFoodToCommunity.setOnClickListener(clickListenerDetail)
        rlMicroNutrient.setOnClickListener(clickListenerDetail)
        ivShareFoodAndRecipe.setOnClickListener(clickListenerDetail)
    }

    // The synthetic view references used below need the layout set by super.onCreate first.
    // changeAllViewFieldsFunc runs before presenter.getIntent, so it sees whatever customFoodObj
    // and userData the presenter holds at that moment.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utility.SetPortraitOrientation(this)
        TransformApp.getInstance().sendEvent(this,"CustomFoodDetailActivityScreen")
        onHeaderUpdate(resources.getString(R.string.createafood), -1, false, true)
        changeAllViewFieldsFunc()
        btnAdRemoveMealCF.setOnClickListener(clickListenerDetail)
        changeAddRemoveMealView()
        setOnClickListener()
        // Passes the Intent to the presenter only after the views and listeners exist, because
        // callbacks such as onDataReady write to those views.
        presenter.getIntent(intent)
    }

    // Switches the form from create mode to detail mode, then narrows it by ownership. The owner
    // keeps language selection and community sharing. Anyone else loses the image, name, brand,
    // serving size, instructions, language and calories inputs, and the social controls are
    // hidden.
    private fun changeAllViewFieldsFunc() {
        edtBrandNameCf.setEnabled(true)
        edtFoodNameCf.setEnabled(true)
        tvservingsizeCFF.setEnabled(true)
        edtProteinsCf.setEnabled(true)
        edtFatCF.setEnabled(true)
        edtCarboCf.setEnabled(true)
        edtCaloriesCF.setEnabled(true)
        imgFoodFullView.setEnabled(true)
        selectUserLanguage.setEnabled(true)
        tvCreateFoodCf.visibility = View.GONE
        btnAdRemoveMealCF.visibility = View.VISIBLE
        imgFoodCFFF.setVisibility(View.GONE)
        imgFoodFullView.setVisibility(View.VISIBLE)
        communtiyLayout.visibility = View.GONE
        tvUpdateFood.visibility = View.GONE
        setUpFoodCategoryRecyclerView()
        viewMoreCF.setText(getString(R.string.viewmorenutrients))
        ivShareFoodAndRecipe.visibility= View.VISIBLE
        // Compares the food's udid with the logged-in user's id. The !! throws if customFoodObj
        // has no udid yet, so the presenter must already hold the food when this runs.
        if (presenter.customFoodObj.getFoodUdid()!!.contentEquals(presenter.userData.user.userId)) {
            selectUserLanguage.visibility=View.VISIBLE
            tvShareFoodToCommunity.visibility=View.VISIBLE
        } else {
            selectUserLanguage.visibility=View.GONE
            tvShareFoodToCommunity.visibility=View.GONE
            tvSuggestAnImprovement.visibility=View.GONE
            heart_button.visibility=View.GONE
            imgFoodFullView.setEnabled(false)
            tvservingsizeCFF.setEnabled(false)
            edtFoodNameCf.setEnabled(false)
            edtBrandNameCf.setEnabled(false)
            tvAddInstructions.setEnabled(false)
            communtiyThanksLayout.visibility=View.GONE
            tvUpdateFood.visibility=View.GONE
            selectUserLanguage.setOnClickListener(null)
            tvShareFoodToCommunity.visibility=View.GONE
            tvUpdateFood.visibility=View.GONE
            selectUserLanguage.setEnabled(false)
            edtCaloriesCF.setEnabled(false)
            // For non-owners, the stored categories are marked again and the adapter is rebuilt
            // with false as its last argument, replacing the one setUpFoodCategoryRecyclerView
            // just installed with true.
            setSelected(presenter.foodCategory)
            foodCategoryItemAdapter = (FoodCategoryItemAdapter(this, foodCategoryArrayList, presenter.days,presenter.fromCommunityFood,presenter,false))
            rvFoodCategoryRecyclerView.adapter= foodCategoryItemAdapter
            selectUserLanguage.setVisibility(View.GONE)
        }
        // The four macro inputs get the stroke drawable tinted with the transparent color
        // resource.
        changeMacrosBackground(edtProteinsCf)
        changeMacrosBackground(edtCarboCf)
        changeMacrosBackground(edtCaloriesCF)
        changeMacrosBackground(edtFatCF)
        viewMoreCF.setText(getString(R.string.viewmorenutrients))
        attachKeyListener()
        // Clears the header text that onHeaderUpdate set just before in onCreate.
        tvHeader.text=""
    }

    // Fetches the stroke drawable, tints it with the transparent color resource and assigns it as
    // the field's background.
    private fun changeMacrosBackground(textview: EditText) {
        val dw = getResources().getDrawable(R.drawable.corner_macros_stroke);
        DrawableCompat.setTint(dw, resources.getColor(R.color.transparent));
        textview.background = dw
    }

    private fun changeAddRemoveMealView() {
        btnAdRemoveMealCF.setImageResource(R.drawable.ccheck_new)
    }

    // Picker for the food's own image. Camera goes through CameraActivity and returns in
    // onActivityResult; gallery is copied into a file by RxImagePicker and handled in
    // getProfileImageGalleryUpdate.
    private fun onClickSelectFoodImageG() {
        run {
            val builder: CustomIosImagePicker =
                CustomIosImagePicker_.build(this)
            builder.setImagePickerListener(object : CustomIosImagePicker.ImagePickerListener {
                override fun onCamera() {
                    getProfileImageUpdate(Sources.CAMERA)
                }

                override fun onGallery() {
                    getProfileImageGalleryUpdate(Sources.GALLERY)
                }
            })
            builder.show()
        }
    }

    private fun createFood() {
        presenter.createFood(this)
    }

    // Each suggestion entry hides the bottom menu and then asks the presenter for the common popup
    // with a key. onApplyClick opens a dialog only for these same key strings, and any other
    // string falls through every branch.
    private fun formImage() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("Image",this)
    }

    private fun formMicroNutrients() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("MicroNutrients",this)
    }

    private fun fromNameOrBrand() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("Others",this)
    }

    private fun fromNutrients() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("Nutrients",this)
    }

    private fun fromProtionAndMeasurnment() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("ProtionAndMeasurnment",this)
    }

    private fun fromPreparation() {
        rlBottomPlannerMenu.visibility=View.GONE
        presenter.showTheCommonPopUp("Preparation",this)
    }

    // The bottom menu is shown only by showTheBottomView and hidden here or by any suggestion
    // entry.
    private fun fromCancelMenu() {
        rlBottomPlannerMenu.visibility=View.GONE
    }

    private fun showTheBottomView() {
        rlBottomPlannerMenu.visibility=View.VISIBLE
    }

    // Refreshes the selected categories, then validates. The first true flag picks the action:
    // recipe, save-day detail, updated meals, otherwise image upload. For example, if fromRecipe
    // and fromSaveDayDetail are both true, only addToRecipe runs. The updated-meals case calls
    // addOrRemoveMeal(true) and then addToMeals.
    private fun onClickAddRemoveMeal() {
        presenter.getSeletedItemFromArrayList(foodCategoryArrayList)
        if (presenter.checkIsValid()) {
            if (presenter.fromRecipe) {
                presenter.addToRecipe()
            } else if (presenter.fromSaveDayDetail) {
                presenter.addOrRemoveMeal(true)
            } else if (presenter.fromUpdatedmeals) {
                presenter.addOrRemoveMeal(true)
                presenter.addToMeals()
            } else {
                presenter.uploadImageUpdate()
            }
        }

    }

    // Dispatches on the suggestion key. For Image, the dialog's apply uploads only when a picked
    // file exists; otherwise it shows a toast and the dialog stays open. The dialog's image view
    // is captured on tap so that later picker results can draw into it.
    override fun onApplyClick(problemDescriptionData: String) {
        if (problemDescriptionData.contentEquals("Image")) {
        Utility.showDialogPopupForImage(this, object : OnThreeButtonClickListener {
            override fun onApply(data: String?, dialog:Dialog?) {
                if (fileDialog != null && fileDialog!!.exists()) {
                    presenter.setImGeToBucketFirst(this@CustomFoodDetailActivity, fileDialog!!)
                    // Dismisses after the upload call is made; the !! relies on the dialog passing
                    // itself into onApply.
                    dialog!!.dismiss()
                }else{
                    Toast.makeText(this@CustomFoodDetailActivity,"Please select image form camera or gallery",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCancelPopup() {

            }

            override fun onImageClick(imageView: ImageView?) {
                // Remembers which view to fill before launching the picker, because the picked
                // image arrives later in setImgg.
                imageViewDialog=imageView!!
                onClickSelectFoodImageDialog()
            }
        })
        } else if (problemDescriptionData.contentEquals("Preparation")) {
            Utility.showDialogPopupForPreparationFood(
                this,
                presenter,
                object : OnTwoButtonSelectedRecipeFilterListener {
                    override fun onApply(data: String?) {
                        // Preparation text from the dialog goes straight to the presenter with
                        // this activity as context.
                        presenter.sendPreprationSuggestionToServer(this@CustomFoodDetailActivity, data)
                    }

                    override fun onCancelPopup() {

                    }
                })
        } else if (problemDescriptionData.contentEquals("ProtionAndMeasurnment")) {
            Utility.showDialogPopupForProtionAndMeasurement(
                this,
                presenter,
                object : OnTwoButtonFoodOrBrandListener {
                    override fun onApply(brandName: String?, foodName: String?) {
                        // Serving suggestion forwards the dialog's two strings in the same
                        // brandName, foodName order the listener receives them.
                        presenter.sendServingSuggestionToServer(this@CustomFoodDetailActivity, brandName, foodName)
                    }

                    override fun onCancelPopup() {

                    }
                })
        } else if (problemDescriptionData.contentEquals("Nutrients")) {
            Utility.showDialogPopupForNutrients(this, presenter, object : OnTwoButtonNutrientsListener {
                override fun onApply(edtP: String?, edtC: String?, edtF: String?, edtCal: String?) {
                    // The four macro strings are forwarded as protein, carbs, fat and calories,
                    // matching the listener's parameter order.
                    presenter.sendMacroSuggestionToServer(this@CustomFoodDetailActivity, edtP, edtC, edtF, edtCal)
                }

                override fun onCancelPopup() {

                }
            })
        } else if (problemDescriptionData.contentEquals("MicroNutrients")) {
            Utility.showDialogPopupForMicroNutrients(
                this,
                presenter,
                object : OnTwoButtonMicroNutrientsListener {
                    override fun onApply(name: String) {
                        presenter.sendMacroNutritionSuggestionToServer(this@CustomFoodDetailActivity, name)
                    }

                    override fun onCancelPopup() {

                    }
                })
        } else if (problemDescriptionData.contentEquals("Others")) {
            Utility.showDialogPopupForNameAndBrand(this, presenter, object : OnTwoButtonFoodOrBrandListener {
                override fun onApply(brandName: String?, foodName: String?) {
                    // The Others key forwards brand and food name through
                    // sendProteinSuggestionToServer.
                    presenter.sendProteinSuggestionToServer(this@CustomFoodDetailActivity, brandName, foodName)
                }

                override fun onCancelPopup() {

                }
            })
        }
    }

     // Same picker as onClickSelectFoodImageG, but both sources write the imgPathDialog and
     // foodImageNameDialog pair and end in setImgg, leaving the food's own image and presenter
     // file untouched.
     fun onClickSelectFoodImageDialog() {
        run {
            val builder: CustomIosImagePicker =
                CustomIosImagePicker_.build(this)
            builder.setImagePickerListener(object : CustomIosImagePicker.ImagePickerListener {
                override fun onCamera() {
                    getProfileImagee(Sources.CAMERA)
                }

                override fun onGallery() {
                    getProfileImageGalleryy(Sources.GALLERY)
                }
            })
            builder.show()
        }
    }

    // Names the image by the current time in milliseconds and builds its key from the user's id
    // and that name. RxImagePicker then copies the picked URI into the custom-foods file. The view
    // updates and the shared isImageChanged flag is raised only when the result is an existing
    // regular file. Errors are only printed.
    private fun getProfileImageGalleryUpdate(camera: Sources) {
        // imgPath and foodImageName are set before the user picks anything, so a cancelled pick
        // still leaves them holding the new name.
        presenter.imgPath = (System.currentTimeMillis().toString())
        presenter.foodImageName=ServerUrls.Aws.getCustomFoodImageKey(
            presenter.userData.user.userId,presenter.imgPath)
        val file= CommonFuntions.getCustomFoodsPic(presenter.imgPath,context)
        RxImagePicker.with(this).requestImage(camera)
                .flatMap {
                        uri -> RxImageConverters.uriToFile(this, uri, file)
                }
                .subscribe({
                    uri ->
                    if (uri.isFile && uri.exists()) {
                        setImg(uri)
                        CreateCustomfoodActivity.isImageChanged = true
                    }
                }, { throwable -> throwable.printStackTrace() })
    }

    // Proceeds only when the camera permission check passes. The photo returns through the
    // non-12343 branch of onActivityResult, which reads the "output" extra.
    private fun getProfileImageUpdate(camera: Sources) {
        if(Utility.Permissions.checkForCameraPermission(this)) {
            presenter.imgPath = (System.currentTimeMillis().toString())
            presenter.foodImageName = ServerUrls.Aws.getCustomFoodImageKey(
                presenter.userData.user.userId, presenter.imgPath
            )
            val uri = CommonFuntions.getCustomFoodsPic(presenter.imgPath, context)
            CameraActivity.startCameraActivity(this, null, uri, true)
        }
    }

    // Gallery variant of the dialog track. It writes into the file from getSuggestedFoodsPic,
    // keeping suggestion images apart from the custom-foods file used for the food itself.
    fun getProfileImageGalleryy(sources: Sources) {
        presenter.imgPathDialog = (System.currentTimeMillis().toString())
        presenter.foodImageNameDialog = ServerUrls.Aws.getCustomFoodImageKey(
            presenter.userData.user.userId, presenter.imgPathDialog
        )
        val file = CommonFuntions.getSuggestedFoodsPic(presenter.imgPathDialog, context)
        RxImagePicker.with(this).requestImage(sources)
            .flatMap {
                    uri -> RxImageConverters.uriToFile(this, uri, file)
            }
            .subscribe({
                    uri -> if (uri.isFile && uri.exists()) {
                CreateCustomfoodActivity.isImageChanged = true
                setImgg(uri);
                CreateCustomfoodActivity.isImageChanged = true
            }
            }, { throwable -> throwable.printStackTrace() })
    }

    // Updates the visible image first, then hands the same file to the presenter.
    private fun setImg(resultUri: File) {
        setFoodPic(resultUri)
        presenter.setImageFile(resultUri)
    }

    // A missing file shows the camera placeholder in imgFoodCFFF and hides the full view. An
    // existing file reverses that and loads the file into imgFoodFullView.
    private fun setFoodPic(file: File) {
        if (!file.exists()) {
            imgFoodCFFF.setVisibility(View.VISIBLE)
            imgFoodFullView.setVisibility(View.GONE)
            imgFoodCFFF.setImageResource(R.drawable.camera)
        } else {
            imgFoodCFFF.setVisibility(View.GONE)
            imgFoodFullView.setVisibility(View.VISIBLE)
            ImageLoading.load(this, file,
                imgFoodFullView,this,false,R.color.transparent);
        }
    }

    // Sets fileDialog before loading, so the Image dialog's apply sees the file as soon as this
    // runs.
    private fun setImgg(resultUri: File) {
        fileDialog=resultUri
        ImageLoading.load(this, resultUri,
            imageViewDialog,this,false,R.color.transparent);
    }

    // Camera variant of the dialog track, launched through startCameraActivityDialog; its photo is
    // expected in the dialog branch of onActivityResult.
    fun getProfileImagee(camera: Sources) {
        if(Utility.Permissions.checkForCameraPermission(this)) {
            presenter.imgPathDialog = (System.currentTimeMillis().toString())
            presenter.foodImageNameDialog = ServerUrls.Aws.getCustomFoodImageKey(
                presenter.userData.user.userId, presenter.imgPathDialog
            )
            val uri = CommonFuntions.getSuggestedFoodsPic(presenter.imgPathDialog, context)
            CameraActivity.startCameraActivityDialog(this, null, uri, true)
        }
    }

    // Only RESULT_OK is handled. Both branches expect the photo URI in the "output" extra, and the
    // !! throws if that extra is absent even when data is non-null. The file comes from the URI's
    // path and is used only if it exists.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 12343: photo taken for the suggestion dialog; any other request updates the food image
            if(requestCode==12343){
                if (data != null) {
                    val uri: Uri = data.getParcelableExtra("output")!!
                    val file = File(uri.getPath())
                    if (file.exists()) {
                        setImgg(file)
                        CreateCustomfoodActivity.isImageChanged = true
                    }
                }
            }else {
                if (data != null) {
                    val uri: Uri = data.getParcelableExtra("output")!!

                    val file = File(uri.getPath())
                    if (file.exists()) {
                        setImg(file)
                        CreateCustomfoodActivity.isImageChanged = true
                    }
                }
            }
        }
    }

    // Fills the four macro fields on every call. b gates the descriptive fields, the language
    // default and the image, so a call with false refreshes only the numbers.
    override fun onDataReady(b: Boolean) {
        edtProteinsCf.setText(presenter.protein.toString())
        edtCarboCf.setText(presenter.carbs.toString())
        edtFatCF.setText(presenter.fat.toString())
        edtCaloriesCF.setText(presenter.cals.toString())
        if(b){
            edtBrandNameCf.setText(presenter.brandName)
            edtFoodNameCf.setText(presenter.getfoodName())
            edtnoofservingsCFF.setText(presenter.noOfServings.toString())
            tvservingsizeCFF.setText(presenter.servingSize)
            // An empty language shows "English" and writes it back to presenter.language, so later
            // reads of the presenter see "English" rather than an empty string.
            if(presenter.language.length>0) {
                tvUserLanguage.setText(presenter.language)
            }else{
                tvUserLanguage.setText("English")
                presenter.language=tvUserLanguage.getText().toString()
            }
            tvAddInstructions.setText(presenter.instructions)
            communtiyLayout.visibility=View.GONE
            changeMacroStrokesBackground(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                ), edtProteinsCf
            )
            changeMacroStrokesBackground(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                ), edtCarboCf
            )
            changeMacroStrokesBackground(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                ), edtFatCF
            )
            changeMacroStrokesBackground(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                ), edtCaloriesCF
            )
        }
        if(b){
            // The literal "no" marks a food without an image and shows the placeholder. Any other
            // name is loaded with foodId, falling back to the same placeholder.
            if (presenter.foodImageName.contentEquals("no")) {
                imgFoodFullView.setImageResource(R.drawable.quickadd_placeholder)
            } else {
                ImageLoading.setCustomFoodImage(presenter.foodImageName,
                    this,presenter.foodId, R.drawable.quickadd_placeholder,imgFoodFullView)
            }
        }
        // A community food created by another user loads that user's profile image. The thanks
        // text and like listener are set for every community food, including one's own.
        if(presenter.fromCommunityFood){
            if (presenter.userData.user.userId != presenter.customFoodObj.getFoodUdid()) {
                // Profile image address is a fixed prefix followed by whatever ServerUrls returns
                // for the food's udid.
                val url = "https://images.example/profiles/" + ServerUrls.getAnotherUserProfileImage(
                    presenter.customFoodObj.getFoodUdid())
                ImageLoading.load(this, url,
                    communityThanksMessageImage, R.drawable.logo_icon)
            }
            communtiyThanksMessage.setText("Special Thanks to "+presenter.userName+" for creating \n this food")
            // Liking sends 1 and unliking sends 0, with the food id and the user id read fresh
            // from the TransformApp session rather than from presenter.userData.
            heart_button.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    presenter.likeOrUnLikeApi(this@CustomFoodDetailActivity,1,presenter.foodId,
                        TransformApp.getInstance().userSession.get().user.userId)
                }

                override fun unLiked(likeButton: LikeButton?) {
                    presenter.likeOrUnLikeApi(this@CustomFoodDetailActivity,0,presenter.foodId,
                        TransformApp.getInstance().userSession.get().user.userId)
                }
            })
        }

    }

    // MULTIPLY combines the given color with each pixel of the stroke drawable, so the result
    // depends on both. If getDrawable returns null, the field's background is set to null and
    // cleared.
    private fun changeMacroStrokesBackground(color: Int, edtTxt: EditText) {
        val dw: Drawable? =
            ContextCompat.getDrawable(context, R.drawable.macros_days_background_stroke)
        dw?.setColorFilter(
            PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        )
        edtTxt.background = dw
    }

    // Sets editability from ownership and days. Own food with non-zero days is read-only. Own food
    // on day 0 is editable and shows Update. Someone else's food is read-only and shows suggest,
    // like and thanks. Example: own food with days 0 gives tvUpdateFood visible and the heart
    // hidden.
    fun setUpTheLikeButton() {
        if (presenter.getIsMyFood()) {
            if (presenter.days != 0) {
                tvSuggestAnImprovement.visibility=View.GONE
                heart_button.visibility=View.GONE
                imgFoodFullView.setEnabled(false)
                tvservingsizeCFF.setEnabled(false)
                edtFoodNameCf.setEnabled(false)
                edtBrandNameCf.setEnabled(false)
                tvAddInstructions.setEnabled(false)
                communtiyThanksLayout.visibility=View.GONE
                tvUpdateFood.visibility=View.GONE
                selectUserLanguage.setOnClickListener(null)
                tvShareFoodToCommunity.visibility=View.GONE
                tvUpdateFood.visibility=View.GONE
                selectUserLanguage.setEnabled(false)
                edtCaloriesCF.setEnabled(false)
                ivShareFoodAndRecipe.visibility= View.VISIBLE
            } else {
                tvSuggestAnImprovement.visibility=View.GONE
                heart_button.visibility=View.GONE
                imgFoodFullView.setEnabled(true)
                tvservingsizeCFF.setEnabled(true)
                edtFoodNameCf.setEnabled(true)
                edtBrandNameCf.setEnabled(true)
                tvAddInstructions.setEnabled(true)
                selectUserLanguage.setEnabled(true)
                communtiyThanksLayout.visibility=View.GONE
                tvUpdateFood.visibility=View.VISIBLE
                tvShareFoodToCommunity.visibility=View.GONE
                ivShareFoodAndRecipe.visibility= View.VISIBLE
            }
        } else {
            tvSuggestAnImprovement.visibility=View.VISIBLE
            heart_button.visibility=View.VISIBLE
            imgFoodFullView.setEnabled(false)
            tvservingsizeCFF.setEnabled(false)
            edtFoodNameCf.setEnabled(false)
            edtBrandNameCf.setEnabled(false)
            selectUserLanguage.setEnabled(false)
            tvAddInstructions.setEnabled(false)
            edtProteinsCf.setEnabled(false)
            edtCarboCf.setEnabled(false)
            edtFatCF.setEnabled(false)
            edtCaloriesCF.setEnabled(false)
            selectUserLanguage.setOnClickListener(null)
            communtiyThanksLayout.visibility=View.VISIBLE
            tvUpdateFood.visibility=View.GONE
            tvShareFoodToCommunity.visibility=View.GONE
            ivShareFoodAndRecipe.visibility= View.VISIBLE
        }
        // The heart is synced with presenter.getIsLiked only while visible, which after the
        // branches above means only for food the user does not own.
        if(presenter.getIsLiked()){
            if(heart_button.visibility==View.VISIBLE)
                heart_button.isLiked=true
        }else {
            if(heart_button.visibility==View.VISIBLE)
                heart_button.isLiked=false
        }
    }

    // Marks the saved categories before building the adapter, so the list starts from the stored
    // selection.
    private fun setUpFoodCategoryRecyclerView() {
        setSelected(presenter.foodCategory)
        foodCategoryItemAdapter = (
            FoodCategoryItemAdapter(
                this,
                foodCategoryArrayList,
                presenter.days,
                presenter.fromCommunityFood,
                presenter,
                true
            )
        )
        rvFoodCategoryRecyclerView.adapter = foodCategoryItemAdapter
    }

    // foodCategory is a JSON array of names, for example ["Dairy","Snacks"], and each model whose
    // getFoodName is in that list is selected. An empty string skips parsing, while non-empty
    // invalid JSON makes JSONArray throw. Models are never deselected here, so earlier selections
    // persist.
    private fun setSelected(foodCategory: String) {
        val foodCategorys=foodCategory
       if( foodCategorys.length>0) {
           val selectedList = ArrayList<String>()
           val jsonArray = JSONArray(foodCategorys)
           if (jsonArray.length() > 0) {
               for (i in 0 until jsonArray.length()) {
                   selectedList.add(jsonArray.getString(i))
               }
           }
           for (j in 0 until foodCategoryArrayList.size) {
               // The cast assumes every element is a FoodCatgoryModel; contains is an exact,
               // case-sensitive string match.
               if (selectedList.contains((foodCategoryArrayList.get(j) as FoodCatgoryModel).getFoodName())) {
                   (foodCategoryArrayList.get(j) as FoodCatgoryModel).setSelected(true)
               }

           }
       }
    }
}
