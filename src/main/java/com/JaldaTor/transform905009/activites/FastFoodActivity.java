/*
 * Shows the fast-food restaurant list as a three-column grid and opens the detail screen for a
 * tapped item. After view injection it logs a screen event, sets the header, builds the presenter
 * and the adapter, and half a second later shows a note dialog that cannot be cancelled and closes
 * only through its OK button. Item positions reported by the adapter index the presenter's
 * fast-food list.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.presenter.FastFoodPresenter;
import com.JaldaTor.transform905009.adapters.FastFoodListAdapter;
import com.JaldaTor.transform905009.model.FastFoodList;
import com.JaldaTor.transform905009.utils.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fast_food)
public class FastFoodActivity extends BaseActivity implements FastFoodListAdapter.OnClickAdapterItemListener {

    @ViewById(R.id.rv_fast_food)
    RecyclerView rvFastFood;

    @ViewById(R.id.toolbarHeader)
    TextView tvHeader;
    @ViewById(R.id.scroll_view)
    ScrollView scrollView;

    private FastFoodPresenter presenter;

    @ViewById(R.id.imgBack)
    ImageButton imgBack;
    @ViewById(R.id.homeLogoIV)
    ImageView homeLogoIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.SetScreenOrentation(this);
    }

    @AfterViews
    void onViewInjected() {
         TransformApp.getInstance().sendEvent(this, "Fast_Food_Screen");
        tvHeader.setText(getResources().getString(R.string.fastfood));
        imgBack.setVisibility(View.VISIBLE);
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        rvFastFood.setLayoutManager(mgr);
        // The presenter must exist before setFastFoodAdapter runs and before any click reaches
        // onClickFoodItem.
        presenter = new FastFoodPresenter(this);

        // The delay lets the screen draw first; showWarningDialog checks isFinishing because the
        // activity may have closed during the wait.
        new Handler().postDelayed(this::showWarningDialog, 500);
        setUserGymLogo(homeLogoIV);
        setFastFoodAdapter();
    }

    void setFastFoodAdapter(){
        // The adapter is built from getListOfFastFoods, but clicks index getFastFoodList, so both
        // presenter lists must share order and length.
        FastFoodListAdapter adapter = new FastFoodListAdapter(this,presenter.getListOfFastFoods(), this);
        rvFastFood.setAdapter(adapter);
    }

    @Click(R.id.imgBack)
    void onClickback(View v){
        onBackPressed();
    }

    @Override
    public void onClickFoodItem(int pos) {
        FastFoodDetailActivity.openActivity(this,presenter.getFastFoodList().get(pos));
    }

    public void showWarningDialog() {
        if (!isFinishing()) {
            Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.add_food_note_dialog);
            dialog.show();
            // findViewById works only after setContentView on the dialog; btnOk is the only way
            // out because cancel and outside touches are disabled.
            Button button = dialog.findViewById(R.id.btnOk);
            button.setOnClickListener(v -> dialog.dismiss());

        }
    }
}
