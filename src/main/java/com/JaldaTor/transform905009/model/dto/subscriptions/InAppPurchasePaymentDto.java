/*
 * Builds the purchase record that goes to the server through the Gson field names. The constructor
 * fills in the identity fields, fixed platform, payment mode and call type values, and a last-seen
 * time. setPaid and setPurchaseDate add the rest, and the expiry depends on the product id given
 * to the constructor.
 */
package com.JaldaTor.transform905009.model.dto.subscriptions;

import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchasePaymentDto {
    @Expose
    @SerializedName("IndexItem")
    private JSONObject mIndexItem;
    @Expose
    @SerializedName("user_id")
    private String mUserId;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("user_name")
    private String mUserName;
    @Expose
    @SerializedName("product_id")
    private String mProductId;
    @Expose
    @SerializedName("paid")
    private int mPaid;
    @Expose
    @SerializedName("purchase_date")
    private String mPurchaseDate;
    @Expose
    @SerializedName("expire_time")
    private long mExpiryTime;
    /**
     * Stays empty until setExpireDate gets a non-null future date.
     */
    @Expose
    @SerializedName("expires_date")
    private String mExpireDate = "";
    @Expose
    @SerializedName("created_at")
    private String created_at;

    @Expose
    @SerializedName("user_email")
    private String email;
    @Expose
    @SerializedName("transaction_id")
    private String mOrderId;
    /**
     * Milliseconds since the epoch, taken when the object is constructed.
     */
    @Expose
    @SerializedName("last_seen")
    private long mLastSeen;
    @Expose
    @SerializedName("call_type")
    private String mCallType;
    @Expose
    @SerializedName("payment_mode")
    private String mPaymentMode;
    @Expose
    @SerializedName("platform")
    private String mPlateform;

    public InAppPurchasePaymentDto(String orderId, String productId, String userId, String userName, String email) {

        // A failing put is only logged; mIndexItem then lacks the udid entry, and the rest of the
        // constructor still runs.
        try {
            mIndexItem = new JSONObject();
            mIndexItem.put("udid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOrderId = orderId;
        mProductId = productId;
        mUserId = userId;
        mUserName = userName;
        mPlateform = "ANDROID";
        mPaymentMode = "PRODUCTION";
        mCallType = "ReceiptCall";
        Date date = new Date();
        mLastSeen = date.getTime();
        this.email = email;
        udid = userId;
    }

    public void setPaid(int paid) {
        mPaid = paid;
    }

    /**
     * Stores the formatted purchase date, derives the expiry from it, then keeps createDate
     * unformatted, as given.
     */
    public void setPurchaseDate(Date date, String createDate) {
        mPurchaseDate = changeDatFormat(date);
        setExpireDate(date);
        created_at = createDate;
    }

    private void setExpireDate(Date date) {
        if (date == null) {
            return;
        }
        int monthAmount = 0;
        // Product ids map to month counts: month gives 1, threemonth gives 3 and yearly gives 12.
        // Any other id leaves 0 for the call to DateHelper.getFutureMonth.
        switch (mProductId) {
            case "com.transform.month":
                monthAmount = 1;
                break;

            case "com.transform.threemonth":
                monthAmount = 3;
                break;

            case "com.transform.yearly":
                monthAmount = 12;
                break;

            default:
                break;
        }
        Date futureDate = DateHelper.getFutureMonth(date, monthAmount);
        // A null result leaves both mExpireDate and mExpiryTime as they were, so the two stay in
        // step.
        if (futureDate != null) {
            mExpireDate = changeDatFormat(futureDate);
            setExpiryTime(futureDate.getTime());
        }
    }

    private void setExpiryTime(long time) {
        mExpiryTime = time;
    }

    public String changeDatFormat(Date date) {
        // Uses 24-hour time and the JVM's default time zone; a new formatter is built on each call
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);

    }

}
