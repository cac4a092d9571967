/*
 * Wraps the Fast Android Networking library so screens can send JSON requests with an optional
 * loading dialog and get the outcome back through a WebServiceResponseCallback. Most request
 * methods build a request and may show a CustomProgressDialog held in mProgressDialog. Their
 * listeners hide that dialog, then pass the response text or an error message to the callback
 * along with the caller's service ID. A ConnectException cause is turned into the app's
 * internet_error string, read from the stored activity or else from the fragment's host activity.
 * One dialog field serves every call on an instance, so overlapping requests share a single loader
 * and the first reply hides it.
 */
package com.JaldaTor.transform905009.webservice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.interfaces.WebServiceResponseCallback;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.net.ConnectException;

import org.json.JSONObject;

public class TransformRxWebCall {

    private AppCompatActivity activity;
    private Fragment fragment;
    /**
     * Kept only so the constructor can pick the callback from it.
     */
    private Object listener;
    private CustomProgressDialog mProgressDialog;
    /**
     * Receives every forwarded result and error; it is set once, in the three-argument
     * constructor.
     */
    private WebServiceResponseCallback mWebServiceResponseCallback;
    private static final String TAG = "TransformRxWebCalls";

    public TransformRxWebCall(AppCompatActivity activity, Fragment fragment, Object listener)
    {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;

        // The callback is chosen by precedence: listener, then activity, then fragment. With a
        // null listener and a non-null activity, the activity becomes the callback. Whichever
        // object is chosen must implement WebServiceResponseCallback, or the cast throws
        // ClassCastException.
        if(listener!=null)
            mWebServiceResponseCallback = (WebServiceResponseCallback) listener;
        else if(activity!=null)
            mWebServiceResponseCallback = (WebServiceResponseCallback) activity;
        else
            mWebServiceResponseCallback = (WebServiceResponseCallback) fragment;
    }

    /**
     * Leaves every field null, while the request methods read the callback and the activity or
     * fragment set by the other constructor.
     */
    public TransformRxWebCall()
    {

    }

    /**
     * Sends a POST with the JSON body, tagged with the URL. The GET-style calls below tag with
     * this instance instead.
     */
    public void makePostCallUpload(boolean isDilogeRequired, final JSONObject json,String url,final int serviceID)
    {
        if(isDilogeRequired)
        {
            // The dialog needs a context, taken from the activity when present, otherwise from the
            // fragment's host activity.
            showDialog(activity !=null ? activity: fragment.getActivity(), null);
        }

            AndroidNetworking.post(url)
                .addJSONObjectBody(json)
                .setTag(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The loader is dismissed before the callback runs, so it is gone
                        // whichever way the callback proceeds.
                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);
                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        // Only a ConnectException cause gets the localized internet message; any
                        // other failure passes the library's error detail string through
                        // unchanged.
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);
                    }
                });

    }

    /**
     * Same flow as makePostCallUpload, but the request is sent as a PATCH.
     */
    public void makePatchCallUpload(boolean isDilogeRequired, final JSONObject json,String url,final int serviceID)
    {
        if(isDilogeRequired)
        {
            showDialog(activity !=null ? activity: fragment.getActivity(), null);
        }

        AndroidNetworking.patch(url)
                .addJSONObjectBody(json)
                .setTag(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);
                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);
                    }
                });

    }

    /**
     * Sends a POST, not a PATCH, and ignores isDilogeRequired, so it never shows a loader of its
     * own. Both outcomes are only logged and the callback is never called. hideDialog still
     * dismisses any loader left open by an earlier call on this instance.
     */
    public void makePatchCallTodayMacrosUpload(boolean isDilogeRequired, final JSONObject json, String url, final int serviceID)
    {

        AndroidNetworking.post(url)
                .addJSONObjectBody(json)
                .setTag(url)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("HeightWeightService", "onResponse");
                        Log.e("response","response ");

                        Log.e("response","response "+response.toString());

                        hideDialog();
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("response","anError ");

                        Log.e("response","anError "+error.getMessage());

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                        }
                    }
                });

    }

    /*  nutrioin x overview API struch*/
  public void makeGetCallNutritionX(boolean isDilogeRequired, final int serviceID, String url, final Activity activity)
    {
        // The activity parameter shadows the field, so the dialog, the headers and the
        // error-message context all use the argument rather than the stored activity.
        if(isDilogeRequired)
            showDialog(activity,null);

        // The x-app-id and x-app-key header values are read from string resources on every call.
        AndroidNetworking.get(url)
                .addHeaders("x-app-id",activity.getResources().getString(R.string.ixappid))
                .addHeaders("x-app-key",activity.getResources().getString(R.string.ixappkey))
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);
                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);

                    }
                });
    }

    /**
     * isDilogeRequired is ignored here; the loader appears only when a stored activity exists. The
     * JSON body is sent as a POST with the same headers as the GET calls.
     */
    public void makeGetCallNutritionXServingQt(boolean isDilogeRequired, final int serviceID, String url,JSONObject json)
    {
        if(activity!=null)
        showDialog(activity,null);

        // Declared final so the listener below can reuse it for the preference write.
        final Context headerContext = activity != null ? activity : fragment.getActivity();
        AndroidNetworking.post(url)
                .addHeaders("x-app-id",headerContext.getResources().getString(R.string.ixappid))
                .addHeaders("x-app-key",headerContext.getResources().getString(R.string.ixappkey))
                .addJSONObjectBody(json)
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);
                        // ADD_PLANNER_MEAL is reset only on success, and only after the callback
                        // has run. On error it keeps its previous value.
                        PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", false, headerContext);

                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);

                    }
                });
    }
    /* get call*/
    public void makeGetCall(boolean isDilogeRequired, final int serviceID, String url)
    {
        // Uses the stored activity both for the dialog and for the header resources.
        if(isDilogeRequired)
            showDialog(activity,null);

        AndroidNetworking.get(url)
                .addHeaders("x-app-id",activity.getResources().getString(R.string.ixappid))
                .addHeaders("x-app-key",activity.getResources().getString(R.string.ixappkey))
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);

                        // Here the flag is reset after a success, and the error branch below
                        // resets it as well, so it ends up false on both outcomes.
                        PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", false, activity);
                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        PreferenceConnector.writeBoolean("ADD_PLANNER_MEAL", false, activity);
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);

                    }
                });
    }

    /**
     * forceCancelAll cancels every request the library is running, not just those started by this
     * instance.
     */
    public void cancelPendingRequests()
    {
        AndroidNetworking.forceCancelAll();
    }


    /**
     * Sends a plain GET with no headers. When there is no activity, the loader is built from the
     * fragment's host activity instead.
     */
    public void makeDeleteCall(boolean isLoaderEnable, final int serviceID, String url)
    {
        if(isLoaderEnable)
        {
            if(activity==null)showDialog(null,fragment);
            else showDialog(activity,null);

        }

        AndroidNetworking.get(url)
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        hideDialog();
                        mWebServiceResponseCallback.onResult(response.toString(),serviceID);
                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),serviceID);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),serviceID);

                    }
                });
    }



    /**
     * show loader
     **/
    public void showDialog(Activity context, Fragment fragment)
    {
        // Each call replaces the stored dialog, dismissing the previous one first so an older
        // loader does not stay on screen.
        if(mProgressDialog != null)
            mProgressDialog.dismissDialog();
        mProgressDialog = new CustomProgressDialog(context !=null ? context: fragment.getActivity());
        mProgressDialog.showDialog();
    }

    /**
     * hide Loader
     * **/

    public void hideDialog()
    {
        // Null-safe. The field keeps its reference, so a later hide dismisses the same dialog
        // again.
        if(mProgressDialog != null)
            mProgressDialog.dismissDialog();
    }

    /*This Method is used to call the service*/

    public void makePostApiCall(final JSONObject request)
    {
        // Shows the loader unconditionally, unlike the methods that take a flag.
        showDialog(activity != null ? activity:null,null);

        // The URL is fixed to ServerUrls.Nutrition.SAVE_DAY_MEAL and no tag is set.
        AndroidNetworking.post(ServerUrls.Nutrition.SAVE_DAY_MEAL)
                .addJSONObjectBody(request)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        // Reports the original request JSON, not the server response, under the
                        // fixed service ID 2018. The error paths use the same ID.
                        mWebServiceResponseCallback.onResult(request.toString(),2018);

                    }

                    @Override
                    public void onError(ANError error) {

                        hideDialog();
                        if(error.getCause() instanceof ConnectException)
                        {
                            Context context = activity != null ? activity : fragment.getActivity();
                            mWebServiceResponseCallback.onError(context.getString(R.string.internet_error),2018);
                        }
                        else
                            mWebServiceResponseCallback.onError(error.getErrorDetail(),2018);

                    }
                });

    }

}
