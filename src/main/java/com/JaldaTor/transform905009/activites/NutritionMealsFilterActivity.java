/*
 * Shows the nutrition filter list in a vertical RecyclerView, filled from the presenter's filter
 * array once views are bound, and closes with RESULT_OK when the user leaves by the header back
 * button or the system back key.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.presenter.NutritionFilterPresenter;
import com.JaldaTor.transform905009.adapters.NutritionFiltersListAdapter;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_nutrition_meals_filter)
public class NutritionMealsFilterActivity extends BaseActivity  {

    @ViewById(R.id.imgBack)
    ImageButton imgBack;

    @ViewById(R.id.tvHeader)
    TextView tvHeader;

    @ViewById(R.id.recyclerViewFilters)
    RecyclerView recyclerViewFilters;

    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;

    private LinearLayoutManager linearLayoutManagers;
    private NutritionFiltersListAdapter adapterFilters;

    private NutritionFilterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    void onViewInjected() {
        TransformApp.getInstance().sendEvent(this, "Filter_Screen");
        setUserGymLogo(homeLogoIV);
        tvHeader.setText(getResources().getString(R.string.filters));
        tvHeader.setAllCaps(true);
        imgBack.setVisibility(View.VISIBLE);
        presenter = new NutritionFilterPresenter();
        setLayoutManagers();
        setAdapter();
    }

    void setLayoutManagers()
    {
        linearLayoutManagers = new LinearLayoutManager(this);
        recyclerViewFilters.setLayoutManager(linearLayoutManagers);
    }

    void setAdapter()
    {
        adapterFilters = new NutritionFiltersListAdapter(this, presenter.getFiltersArray());
        recyclerViewFilters.setAdapter(adapterFilters);
    }

    @Click(R.id.imgBack)
    void onClickBack(View v) {
        // Routes the header back button through onBackPressed so both ways of leaving set the same
        // result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity; the empty intent
        // carries no extras, so the caller sees only RESULT_OK.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

}
