/*
 * Shows one fast-food item: its name as the header, its image, and a sticky-header list of
 * details, plus a map search for the name. openActivity packs the FastFoodList into the extras
 * under "food_obj". After view injection the presenter reads the intent extras, and every later
 * call depends on what it extracted.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.presenter.FastFoodDetailPresenter;
import com.JaldaTor.transform905009.adapters.FastFoodDetailAdapter;
import com.JaldaTor.transform905009.model.FastFoodList;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_fast_food_detail)
public class FastFoodDetailActivity extends BaseActivity {

    @ViewById(R.id.tvLocation)
    TextView tvLocation;
    @ViewById(R.id.ivFood)
    ImageView ivFood;
    @ViewById(R.id.lvFood)
    StickyListHeadersListView lvFood;
    @ViewById(R.id.tvHeader)
    TextView tvHeader;
    @ViewById(R.id.imgBack)
    ImageButton imgBack;
    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;

    FastFoodDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    public void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "Fast_Food_Detail_Screen");
        imgBack.setVisibility(View.VISIBLE);
        presenter = new FastFoodDetailPresenter(this);
        // Must run before getFoodName and getFoodImage below, which return what it took from the
        // intent.
        presenter.getIntentExtras(getIntent());
        // The text is uppercased here and setAllCaps is then turned off, so the header shows
        // exactly this string.
        tvHeader.setText(presenter.getFoodName().toUpperCase());
        tvHeader.setAllCaps(false);
        ImageLoading.load(this, ServerUrls.getFastFoodImageUrl(presenter.getFoodImage()), ivFood);
        setUserGymLogo(homeLogoIV);
        setAdapter();
    }

    public static void openActivity(Context mContext, FastFoodList fastFoodList){
        Intent intent = new Intent(mContext,FastFoodDetailActivity_.class);
        Bundle bundle = new Bundle();
        // FastFoodList must be Serializable; the whole object travels in the intent extras.
        bundle.putSerializable("food_obj",fastFoodList);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Click(R.id.tvLocation)
    void onClickOpenLocation(){
        // Uri.encode escapes spaces and symbols in the name, so "Fish & Chips" becomes
        // Fish%20%26%20Chips and stays a single q parameter.
        String uri = "http://maps.google.co.in/maps?q=" + Uri.encode(presenter.getFoodName());
        // Throws ActivityNotFoundException when no installed app handles ACTION_VIEW for http
        // links.
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Click(R.id.imgBack)
    void onClickBack(){
        onBackPressed();
    }

    void setAdapter(){
        FastFoodDetailAdapter adapter = new FastFoodDetailAdapter(this,presenter.getFoodDetailList());
        lvFood.setAdapter(adapter);
    }
}
