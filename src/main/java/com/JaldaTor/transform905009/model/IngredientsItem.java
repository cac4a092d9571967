/*
 * Keeps one ingredient as a Realm object: its amount, unit, name and category, mapped from exposed
 * JSON keys of the same names. The public getters and setters route through realmGet$/realmSet$. A
 * Realm proxy subclass that overrides them reads and writes the stored row, while a plain instance
 * uses its own fields. toString prints all four values through the same route.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_JaldaTor_transform905009_model_IngredientsItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class IngredientsItem extends RealmObject implements Serializable,
		com_JaldaTor_transform905009_model_IngredientsItemRealmProxyInterface {



	@Expose
	@SerializedName("amount")
	private double amount;

	@Expose
	@SerializedName("unit")
	private String unit;

	@Expose
	@SerializedName("name")
	private String name;

    @Expose
    @SerializedName("category")
    private String  category;

	public IngredientsItem(){
		// Injects the Realm object context only when this instance is a proxy.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public void setAmount(double amount){
		realmSet$amount(amount);
	}

	public double getAmount(){
		return realmGet$amount();
	}

	public void setUnit(String unit){
		realmSet$unit(unit);
	}

	public String getUnit(){
		return realmGet$unit();
	}

	public void setName(String name){
		realmSet$name(name);
	}

	public String getName(){
		return realmGet$name();
	}
	public void setCategory(String category){
		realmSet$category(category);
	}

	public String getCategory(){
		return realmGet$category();
	}

    @Override
	public String toString(){
		// Each value is quoted even when it is numeric or null, e.g. amount = '2.0' and unit =
		// 'null'.
		return 
			"IngredientsItem{" + 
			"amount = '" + realmGet$amount() + '\'' + 
			",unit = '" + realmGet$unit() + '\'' + 
			",name = '" + realmGet$name() + '\'' +
			",category = '" + realmGet$category() + '\'' +
			"}";
		}

	@Override
	public double realmGet$amount(){
		return amount;
	}

	@Override
	public String realmGet$category(){
		return category;
	}

	@Override
	public String realmGet$name(){
		return name;
	}

	@Override
	public String realmGet$unit(){
		return unit;
	}

	/**
	 * The public setters all delegate here, so a proxy that overrides these methods intercepts
	 * every write made through them.
	 */
	@Override
	public void realmSet$amount(double amount){
		this.amount = amount;
	}

	@Override
	public void realmSet$category(String category){
		this.category = category;
	}

	@Override
	public void realmSet$name(String name){
		this.name = name;
	}

	@Override
	public void realmSet$unit(String unit){
		this.unit = unit;
	}
}
