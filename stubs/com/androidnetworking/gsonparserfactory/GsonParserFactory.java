// Stand-in for Fast Android Networking's Gson parser (com.amitshekhar.android:gson-parser), which no
// registry serves here: turns response bodies into objects and request objects
// into JSON with the Gson it is given (the served com.google.code.gson:gson).
package com.androidnetworking.gsonparserfactory;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonParserFactory {

    private final Gson gson;

    public GsonParserFactory(Gson gson) {
        this.gson = gson;
    }

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
