/*
 * Keeps the state that a nutrition fragment shares with its child screens: the container view id,
 * the fragment currently shown there, and one held instance each of the meals, planner and
 * shopping-list fragments. Each value has a plain setter and getter. Nothing is created here, so
 * each getter returns null, or 0 for the container, until its setter has run.
 */
package com.JaldaTor.transform905009.activites.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.JaldaTor.transform905009.fragments.MealsFragment;
import com.JaldaTor.transform905009.fragments.NutritionFragment;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
import com.JaldaTor.transform905009.fragments.ShopppingListFragment;

public class NutritionFragmentPresenter extends BasePresenter {

    private final NutritionFragment nutritionFragment;
    private Fragment currentfragment;
    private PlannerFragment plannerFragment;
    private ShopppingListFragment shoppingList;
    private MealsFragment mealsFragment;
    private int container;

    public NutritionFragmentPresenter(Fragment fragment) {
        // The cast throws ClassCastException if the given fragment is not a NutritionFragment.
        this.nutritionFragment = (NutritionFragment) fragment ;

    }


    @Override
    public void onResult(String result, int serviceID) {

    }

    public int getContainer() {
        return this.container;
    }

    public Fragment getCurrentfragment() {
        return this.currentfragment;
    }

    /**
     * Looks up the fragment that the given manager has attached in that container id. The id is
     * not stored here, so call setContainer separately if getContainer must return the same id.
     */
    public void setCurrentfragment(final int container,  FragmentManager fm) {
        this.currentfragment = fm.findFragmentById(container);
    }

    public void setCurrentfragment(final Fragment currentfragment) {
        this.currentfragment = currentfragment;
    }

    public void setMealsfragment(final MealsFragment currentfragment) {
        this.mealsFragment=currentfragment;
    }
    public MealsFragment getMealsfragment() {
        return this.mealsFragment;
    }

    public void setPlannerfragment(final PlannerFragment currentfragment) {
        this.plannerFragment=currentfragment;
    }
    public PlannerFragment getPlannerfragment() {
        return this.plannerFragment;
    }

    public void setShoppingfragment(final ShopppingListFragment currentfragment) {
        this.shoppingList=currentfragment;
    }
    public ShopppingListFragment getShoppingfragment() {
        return this.shoppingList;
    }



    public void setContainer(final int container) {
        this.container = container;
    }

    @Override
    public void onError(String anError, int serviceID) {

    }

    @Override
    public void onException(String message, int serviceID) {

    }
}
