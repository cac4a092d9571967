/*
 * Plain mutable bean pairing a name string with a selected flag; the no-argument constructor
 * leaves the name null and the flag false until the setters run.
 */
package com.JaldaTor.transform905009.model.contact_model;

public class AlphabetsBean {
    private String alphaName;
    private boolean isSelected;


    public AlphabetsBean() {
    }

    public AlphabetsBean(String alphaName, boolean isSelected) {
        this.alphaName = alphaName;
        this.isSelected = isSelected;
    }

    public String getAlphaName() {
        return alphaName;
    }

    public void setAlphaName(String alphaName) {
        this.alphaName = alphaName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
