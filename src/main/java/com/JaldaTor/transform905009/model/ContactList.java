package com.JaldaTor.transform905009.model;

/**
 * One phone contact in the invite list: its name, number and whether it is ticked for an invite.
 */
public class ContactList {
    private String name;
    private String phoneNumber;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
