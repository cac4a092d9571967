/*
 * Shows one notification: its title, HTML description, a relative publish time, and an image or a
 * playing video, with buttons that open the shopping page in a browser or go to the journal.
 * NotificationDetailActivity_ fills mUserSession and mNotificationDetail before onCreate runs and
 * calls init once the views are bound, so init depends on both. The video player is paused and
 * destroyed together with the activity.
 */
package com.JaldaTor.transform905009.activites;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.me.options.my_activities.journals.MyJournalActivity;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.notification_data.NotificationModule;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotificationDetailActivity extends BaseActivity {

    TextView tv_title, tv_time, tv_description;
    CustomExoPlayerWithLoader dance_accelerate_video;
    CustomImageWithLoader img_url_large;
    RelativeLayout rlImage_video;
    Button btnChoching, btnMyJournal;
    NotificationModule mNotificationDetail;
    private String mVideoUrl;
    private UserData mUserData;
    private Context mContext;
    UserSession mUserSession;

    /**
     * Launches through the builder in NotificationDetailActivity_, which carries the notification
     * as an intent extra under the key "mNotificationDetail".
     */
    public static void startActivity(Context mContext, NotificationModule mNotificationDetail) {
        NotificationDetailActivity_.intent(mContext).mNotificationDetail(mNotificationDetail).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Precondition: the views, mUserSession and mNotificationDetail must already be set, since
     * each is used without a null check.
     */
    void init() {
        mContext = this;
        mUserData = mUserSession.get();
        // From API 24 onward the flagged overload of fromHtml is used with compact mode, and older
        // devices fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_description.setText(Html.fromHtml(mNotificationDetail.getDescription().toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_description.setText(Html.fromHtml(mNotificationDetail.getDescription().toString()));
        }
        tv_title.setText(mNotificationDetail.getTitle());
        tv_time.setText(showDate(mNotificationDetail));
        // The URL type selects the media. When the type is "image" or "video" but its URL is null,
        // no visibility is changed and the layout's defaults stay in place.
        if (mNotificationDetail.getUrlType().equals("image")) {
            if (mNotificationDetail.getImageUrl() != null) {
                img_url_large.setVisibility(View.VISIBLE);
                rlImage_video.setVisibility(View.VISIBLE);
                dance_accelerate_video.setVisibility(View.GONE);
                img_url_large.setUrl(mNotificationDetail.getImageUrl());
                img_url_large.setShowPlay(false);
            }
        } else if (mNotificationDetail.getUrlType().equals("video")) {
            if (mNotificationDetail.getVideoUrl() != null) {
                img_url_large.setVisibility(View.GONE);
                dance_accelerate_video.setVisibility(View.VISIBLE);
                rlImage_video.setVisibility(View.VISIBLE);
                mVideoUrl = mNotificationDetail.getVideoUrl();
                // The URL is also kept in mVideoUrl, and playback starts at once.
                dance_accelerate_video.play(mVideoUrl);
            }
        } else {
            img_url_large.setVisibility(View.GONE);
            dance_accelerate_video.setVisibility(View.GONE);
            rlImage_video.setVisibility(View.GONE);
        }
    }

    /**
     * Produces text such as "3 days ago" from the publish date, using the largest unit that is at
     * least 1; it returns "" if the date cannot be parsed.
     */
    public String showDate(NotificationModule notificationData) {
        String dateStr = notificationData.getPublishDate();
        String display_format = "";
        try {
            // Publish dates arrive as UTC "yyyy-MM-dd HH:mm"
            SimpleDateFormat output_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            output_format.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date publishDate = null;
            publishDate = output_format.parse(dateStr);

            Date currentDate = Calendar.getInstance().getTime();
            // Each unit is the whole difference truncated separately. For example, 90 minutes
            // gives 5,400,000 ms, so days is 0, hours is 1 and min is 90, and the result is "1
            // hour ago"; 26 hours gives days 1, so the result is "1 day ago".
            Long difference = currentDate.getTime() - publishDate.getTime();
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) (difference / (1000 * 60 * 60));
            int min = (int) (difference / (1000 * 60));
            int sec = (int) (difference / (1000));
            Log.e("hours", " " + days + " " + hours + " " + min + " " + sec);
            String hms;
            if (days > 0) {
                // Only the day unit switches between singular and plural wording.
                if (days == 1)
                    hms = days + " day ago";
                else
                    hms = days + " days ago";
            } else {
                if (hours > 0) {
                    hms = hours + " hour ago";
                } else {
                    if (min > 0) {
                        hms = min + " min ago";
                    } else {
                        hms = sec + " sec ago";
                    }
                }
            }
            display_format = "" + hms;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return display_format;

    }

    void clickChoching() {
        // Opens the shopping link from Constants in an external browser.
        Utility.openExternalBrowser(getActivity(), Constants.HomeShoppingPageLink);
    }

    void clickJournal() {
        MyJournalActivity.startActivity(mContext);
    }

    @Override
    protected void onPause() {
        // The player is paused before the activity's own onPause runs.
        dance_accelerate_video.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        dance_accelerate_video.onDestroy();
        super.onDestroy();
    }

}
