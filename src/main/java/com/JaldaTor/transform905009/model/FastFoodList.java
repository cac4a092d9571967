package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fast-food chain from files/fastfoodsfiles/fastfoods.json: its name, its logo image and the
 * name of its detail file in the same folder (without ".json").
 */
public class FastFoodList implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("filename")
    private String filename;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getFilename() {
        return filename;
    }
}
