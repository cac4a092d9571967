/*
 * Realm-persisted, Parcelable and Serializable ingredient line holding name, attr_id, value and
 * unit as strings. All access goes through the realmGet$ and realmSet$ methods. On a plain
 * instance these read and write the fields directly, while a Realm proxy subclass overrides them
 * to use its stored row. Both constructors inject Realm's object context when the instance is a
 * proxy, then set name, attr_id and value to empty strings; unit starts null. Parcelling writes
 * and reads the four strings in the fixed order name, attr_id, value, unit.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_JaldaTor_transform905009_model_NutritionXMealIngredientsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class NutritionXMealIngredients extends RealmObject implements Parcelable, Serializable,
        com_JaldaTor_transform905009_model_NutritionXMealIngredientsRealmProxyInterface {

    String name;
    String attr_id; //Id used to extract the calories from the array
    String value; //number of qty entered by the user
    /**
     * Gson reads and writes this field under "unitType"; the other three use their Java names.
     */
    @SerializedName("unitType")
    String unit; // eg.  oz,bowl etc

    protected NutritionXMealIngredients(Parcel in) {
        // The context must be injected before any realmSet$ call so a proxy's setters have an
        // object context to write to.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Empty defaults that the parcel values below immediately overwrite; those values can be
        // null, since writeString accepts null.
        realmSet$name("");
        realmSet$attr_id("");
        realmSet$value("");
        setName(in.readString());
        setAttr_id(in.readString());
        setValue(in.readString());
        // Unit is read last to mirror writeToParcel, and it is the only field not given an empty
        // default first.
        setUnit(in.readString());
    }

    public NutritionXMealIngredients() {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$attr_id("");
        realmSet$value("");
    }


    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getAttr_id() {
        return realmGet$attr_id();
    }


    public void setAttr_id(String attr_id) {
        realmSet$attr_id(attr_id);
    }


    public String getValue() {
        return realmGet$value();
    }


    public void setValue(String value) {
        realmSet$value(value);
    }


    public String getUnit() {
        return realmGet$unit();
    }

    public void setUnit(String unit) {
        realmSet$unit(unit);
    }


    public static final Creator<NutritionXMealIngredients> CREATOR = new Creator<NutritionXMealIngredients>() {
        @Override
        public NutritionXMealIngredients createFromParcel(Parcel in) {
            return new NutritionXMealIngredients(in);
        }

        @Override
        public NutritionXMealIngredients[] newArray(int size) {
            return new NutritionXMealIngredients[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$attr_id());
        dest.writeString(realmGet$value());
        dest.writeString(realmGet$unit());
    }

    @Override
    public String realmGet$attr_id() {
        return attr_id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$unit() {
        return unit;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$attr_id(String value) {
        this.attr_id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$unit(String value) {
        this.unit = value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
