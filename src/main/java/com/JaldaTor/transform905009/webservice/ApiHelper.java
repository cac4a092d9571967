/*
 * Lazily creates one shared instance whose three methods each build a new TransformRxWebCall bound
 * to the given activity, fragment and callback, then start one request: makePostCallUpload,
 * makeGetCallNutritionXServingQt or makePatchCallUpload. The call object is not kept, so each
 * request has its own caller binding, and the callback receives results tagged with the service id
 * passed in.
 */
package com.JaldaTor.transform905009.webservice;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public class ApiHelper {

  static Context context;
  public static ApiHelper apiHelper;

  private ApiHelper() {

  }

  public static ApiHelper getInstance(Context context) {

    // Assigned before the null check, so every call replaces the stored context with the latest
    // caller's, even when the instance already exists.
    ApiHelper.context = context;
    if (apiHelper == null) {
      apiHelper = new ApiHelper();

    }
    return apiHelper;
  }

  public void callRxPostWebService(AppCompatActivity activity, Fragment fragment, Object callback,
      boolean showProgress, final JSONObject joNputRequest, String url, final int serviceId) {

    TransformRxWebCall rxWebCall =
        new TransformRxWebCall(activity, fragment, callback);

    rxWebCall.makePostCallUpload(showProgress, joNputRequest, url, serviceId);
  }

  public void callRxNutritionIxServingMeasusres(AppCompatActivity activity, Fragment fragment,
      Object callback,
      boolean showProgress, final JSONObject joNputRequest, String url, final int serviceId) {

    TransformRxWebCall rxWebCall =
        new TransformRxWebCall(activity, fragment, callback);

    // The argument order differs from the other two calls: the service id and url come before the
    // request body.
    rxWebCall.makeGetCallNutritionXServingQt(showProgress, serviceId, url, joNputRequest);
  }

  public void callRxWebServicePatch(AppCompatActivity activity, Fragment fragment, Object callback,
      boolean showProgress, final JSONObject joNputRequest, String url, final int serviceId) {

    TransformRxWebCall rxWebCall =
        new TransformRxWebCall(activity, fragment, callback);

    rxWebCall.makePatchCallUpload(showProgress, joNputRequest, url, serviceId);
  }
}
