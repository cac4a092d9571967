/*
 * Realm object holding one thumbnail string mapped by Gson from the key "thumb", and also
 * Parcelable and Serializable. Access goes through realmGet$thumb and realmSet$thumb so a Realm
 * proxy can supply its stored value. writeToParcel writes that single string, and the Parcel
 * constructor reads it back.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_JaldaTor_transform905009_model_PhotoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Photo extends RealmObject implements Parcelable, Serializable,
        com_JaldaTor_transform905009_model_PhotoRealmProxyInterface {


    @SerializedName("thumb")
    private String thumb;

    protected Photo(Parcel in) {
        // Injects the proxy's object context before thumb is set, so the setter has a context when
        // the instance is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$thumb(in.readString());
    }

    /**
     * thumb stays null until set.
     */
    public Photo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public void setThumb(String thumb) {
        realmSet$thumb(thumb);
    }

    public String getThumb() {
        return realmGet$thumb();
    }

    @Override
    public String toString() {
        // Reads through realmGet$thumb so a proxy's stored value is shown, not the raw field.
        return
                "Photo{" +
                        "thumb = '" + realmGet$thumb() + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only thumb; the Parcel constructor reads exactly one string back.
        dest.writeString(realmGet$thumb());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }

}
