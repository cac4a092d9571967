/*
 * Holds one shopping list record: a creation timestamp and seven string fields for program, list
 * id, list name, udid, meals, custom ingredients and deleted items. Each field has a plain getter
 * and setter with no checks. Unlike several neighbouring models, this class is not Serializable.
 */
package com.JaldaTor.transform905009.model;

public class ShoppingData {
    /**
     * Defaults to 0 until setCreated_at is called.
     */
    long created_at;
    /**
     * None of these seven strings has an initializer, so each one is null until set. The meals,
     * custom-ingredient and deleted-item fields are single strings, so any list they represent
     * must be encoded and decoded by the caller.
     */
    String program_id,shopping_list_custom_ingredients,shopping_list_deleted_items,shopping_list_id,shopping_list_meals,shopping_list_name,udid;

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String  getShopping_list_custom_ingredients() {
        return shopping_list_custom_ingredients;
    }

    public void setShopping_list_custom_ingredients(String shopping_list_custom_ingredients) {
        this.shopping_list_custom_ingredients = shopping_list_custom_ingredients;
    }

    public String getShopping_list_deleted_items() {
        return shopping_list_deleted_items;
    }

    public void setShopping_list_deleted_items(String shopping_list_deleted_items) {
        this.shopping_list_deleted_items = shopping_list_deleted_items;
    }

    public String getShopping_list_id() {
        return shopping_list_id;
    }

    public void setShopping_list_id(String shopping_list_id) {
        this.shopping_list_id = shopping_list_id;
    }

    public String getShopping_list_meals() {
        return shopping_list_meals;
    }

    public void setShopping_list_meals(String shopping_list_meals) {
        this.shopping_list_meals = shopping_list_meals;
    }

    public String getShopping_list_name() {
        return shopping_list_name;
    }

    public void setShopping_list_name(String shopping_list_name) {
        this.shopping_list_name = shopping_list_name;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }
}
