/*
 * The base of MealServices and StepsServices; the tag strings their calls take are what cancel
 * matches.
 */
package com.JaldaTor.transform905009.webservice.services;

/**
 * What every web service offers: a tag for its requests and cancelling the requests made with a
 * tag.
 */
public interface Services {

    void setTag(String TAG);

    void cancel(String TAG);
}
