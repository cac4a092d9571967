/*
 * Gives the notification detail screen its session, its notification extra, bound views and click
 * wiring, plus a builder that places the notification in the launch intent. onCreate installs this
 * instance's view-change notifier while init_ registers the listener, fetches the user session and
 * reads extras; setting the layout afterwards triggers onViewChanged, which binds widgets,
 * attaches the two button listeners and calls init. The builder's mNotificationDetail method and
 * injectExtras_ use the same key, so a notification set on the builder arrives in the field.
 */
package com.JaldaTor.transform905009.activites;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl_;
import com.JaldaTor.transform905009.model.notification_data.NotificationModule;
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationDetailActivity_
    extends NotificationDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra key; it equals the literal used by injectExtras_ and by the builder's
     * mNotificationDetail method.
     */
    public final static String M_NOTIFICATION_DETAIL_EXTRA = "mNotificationDetail";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ registers this instance as a listener and is
        // restored after the parent's onCreate, which leaves its body empty.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_notification_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the session before the parent's onCreate and before init, which reads
        // mUserSession.get().
        mUserSession = UserSessionImpl_.getInstance_(this);
        // The notification is read from the launch intent here, ahead of init, which uses it
        // immediately.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        tv_time = (TextView) hasViews.internalFindViewById(R.id.tv_time);
        tv_description = (TextView) hasViews.internalFindViewById(R.id.tv_description);
        dance_accelerate_video = (CustomExoPlayerWithLoader) hasViews.internalFindViewById(R.id.dance_accelerate_video);
        img_url_large = (CustomImageWithLoader) hasViews.internalFindViewById(R.id.img_url_large);
        rlImage_video = (RelativeLayout) hasViews.internalFindViewById(R.id.rlImage_video);
        btnChoching = (Button) hasViews.internalFindViewById(R.id.btnChoching);
        btnMyJournal = (Button) hasViews.internalFindViewById(R.id.btnMyJournal);
        // Both buttons are looked up by id and get listeners only when present in the layout.
        if (btnChoching!= null) {
            btnChoching.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationDetailActivity_.this.clickChoching();
                }
            });
        }
        if (btnMyJournal!= null) {
            btnMyJournal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationDetailActivity_.this.clickJournal();
                }
            });
        }
        // init runs only after every view field is bound, because it sets text and visibility on
        // them right away.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no matching key, mNotificationDetail keeps whatever value it already
        // has.
        if (extras_!= null) {
            if (extras_.containsKey("mNotificationDetail")) {
                // The notification is read back as a Serializable and cast, which fits how the
                // builder stores it.
                mNotificationDetail = ((NotificationModule) extras_.getSerializable("mNotificationDetail"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras, so mNotificationDetail follows the newest
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NotificationDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NotificationDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NotificationDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as in the meal builder: AndroidX fragment, platform fragment,
            // Activity context, then a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public NotificationDetailActivity_.IntentBuilder_ mNotificationDetail(NotificationModule mNotificationDetail) {
            // Stores the notification under the key that injectExtras_ reads and returns the
            // builder so calls can be chained.
            return ((IntentBuilder_) super.extra("mNotificationDetail", mNotificationDetail));
        }

    }

}
