/*
 * Holds the state of a nutrition filter screen: ten fixed filter labels, the id of a layout
 * container, and the fragment found there.
 */
package com.JaldaTor.transform905009.activites.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class NutritionFilterPresenter extends BasePresenter{
    private int container;
    private Fragment currentfragment;
    private String arrayFilters[]={"Eggs","Dairy","Gluten","Nuts","Soy","Seafood","Beef","Lamb","Pork","Poultry"};

    public String[] getFiltersArray() {
        return arrayFilters;
    }

    public int getContainer() {
        return container;
    }
    public Fragment getCurrentfragment() {
        return currentfragment;
    }

    /**
     * Looks the fragment up once, at call time; it is null if none is attached, and it is not
     * refreshed afterwards.
     */
    public void setCurrentfragment(int id, FragmentManager fragmentManager) {
        this.currentfragment=fragmentManager.findFragmentById(id);
    }

    public void setContainer(int container) {
        this.container = container;
    }
    @Override
    public void onResult(String result, int serviceID) {

    }

    @Override
    public void onError(String anError, int serviceID) {

    }
    @Override
    public void onException(String message, int serviceID) {

    }
}
