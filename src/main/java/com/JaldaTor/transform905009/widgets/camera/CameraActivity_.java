/*
 * Extends CameraActivity with the view binding, extra injection and intent building it relies on,
 * using the AndroidAnnotations API. onCreate installs its own notifier while init_ sets the
 * progress dialog, registers for view changes and reads the intent extras; setContentView then
 * inflates the layout and notifies onViewChanged, which finds the views, wires each click to a
 * CameraActivity method and finally calls init. onActivityResult passes results for request code
 * 6709 to setResultBack. IntentBuilder_ stores extras under the names injectExtras_ reads and
 * starts the screen from a support fragment, a framework fragment or a context.
 */
package com.JaldaTor.transform905009.widgets.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog_;

import java.io.File;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraActivity_
        extends CameraActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during init_; notifyViewChanged on it is what drives
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so registerOnViewChangedListener in init_ lands on this
        // instance's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate has requested the no-title window; this override notifies
        // onViewChanged, which binds views and calls init.
        setContentView(R.layout.camera_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The lookup onViewChanged uses for every view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mCustomProgressDialog = CustomProgressDialog_.getInstance_(this);
        // Extras are injected before any view is bound, so init already sees cameraPosition and
        // mOutputFile.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each call rebinds the views and runs init
        // again, which creates a new CameraControl.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CameraActivity_.IntentBuilder_ intent(Context context) {
        // Each factory picks the matching IntentBuilder_ constructor, which decides where
        // startForResult delivers the result.
        return new CameraActivity_.IntentBuilder_(context);
    }

    public static CameraActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CameraActivity_.IntentBuilder_(fragment);
    }

    public static CameraActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CameraActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before any listener or init runs; an id missing from the layout
        // leaves its field null.
        mFrameLayout = hasViews.internalFindViewById(R.id.camera_preview);
        mLinearLayout = hasViews.internalFindViewById(R.id.camera_timer_options);
        mFlash = hasViews.internalFindViewById(R.id.camera_flash);
        mTvTimerTime = hasViews.internalFindViewById(R.id.camera_timer_time);
        mImBTakePicture = hasViews.internalFindViewById(R.id.take_picture);
        mImViewCameraTimer = hasViews.internalFindViewById(R.id.camera_timer);
        mTvTimerText = hasViews.internalFindViewById(R.id.camera_timer_text);
        View view_close = hasViews.internalFindViewById(R.id.close);
        View view_change_camera = hasViews.internalFindViewById(R.id.change_camera);
        View view_camera_timer_off = hasViews.internalFindViewById(R.id.camera_timer_off);
        View view_camera_timer_3sec = hasViews.internalFindViewById(R.id.camera_timer_3sec);
        View view_camera_timer_10sec = hasViews.internalFindViewById(R.id.camera_timer_10sec);

        // Each listener is attached only when its view was found.
        if (view_close!= null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.close();
                }
            });
        }
        if (view_change_camera!= null) {
            view_change_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.toggleCamera();
                }
            });
        }

        if (mFlash!= null) {
            mFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.changeFlash();
                }
            });
        }

        if (mImBTakePicture!= null) {
            mImBTakePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shutter goes through the timer check rather than straight to
                    // takePicture.
                    CameraActivity_.this.takePictureWithOrWithoutTimer();
                }
            });
        }

        if (mImViewCameraTimer!= null) {
            mImViewCameraTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon and the label both open the timer panel; showTimerOptions keeps
                    // exactly one of them visible.
                    CameraActivity_.this.cameraTimerOptions();
                }
            });
        }

        if (mTvTimerText!= null) {
            mTvTimerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.cameraTimerOptions();
                }
            });
        }

        if (view_camera_timer_off!= null) {
            view_camera_timer_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.cameraTimerOff();
                }
            });
        }

        if (view_camera_timer_3sec!= null) {
            view_camera_timer_3sec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.cameraTimer3Sec();
                }
            });
        }

        if (view_camera_timer_10sec!= null) {
            view_camera_timer_10sec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity_.this.cameraTimer10Sec();
                }
            });
        }
        // init comes last so it sees the bound views and the injected extras.
        init();
    }

    /**
     * Must equal the literal names used by IntentBuilder_.mOutputFile and cameraPosition;
     * OUTPUT_EXTRA has the same value as MediaStore.EXTRA_OUTPUT and is the key the result Uri is
     * read from.
     */
    public static final String CAMERA_POSITION_EXTRA = "cameraPosition";
    public static final String M_OUTPUT_FILE_EXTRA = "mOutputFile";
    public static final String OUTPUT_EXTRA = "output";

    private void injectExtras_() {
        // Without extras the fields keep their defaults: mOutputFile null and cameraPosition
        // false.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(M_OUTPUT_FILE_EXTRA)) {
                mOutputFile = ((File) extras_.getSerializable(M_OUTPUT_FILE_EXTRA));
            }
            if (extras_.containsKey(CAMERA_POSITION_EXTRA)) {
                cameraPosition = extras_.getBoolean(CAMERA_POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting makes extras of a replacement intent overwrite the fields.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here. Missing data becomes an empty Bundle, so the Uri
        // is null but setResultBack still gets the result code.
        if (requestCode == 6709) {
            Bundle extras_;
            if ((data == null)||(data.getExtras() == null)) {
                extras_ = new Bundle();
            } else {
                extras_ = data.getExtras();
            }
            setResultBack(resultCode, ((Uri) extras_.getParcelable(OUTPUT_EXTRA)));
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CameraActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two; with neither set the builder uses its
         * context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CameraActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order is support fragment, framework fragment, then context, so a fragment
            // caller gets the result in its own onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so it is started
                    // plainly and the request code is dropped.
                    if (!(context instanceof Activity)) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            // Returned for chaining after the start.
            return new PostActivityStarter(context);
        }

        public CameraActivity_.IntentBuilder_ mOutputFile(File mOutputFile) {
            // The File is stored as a Serializable extra and cast back in injectExtras_.
            return super.extra("mOutputFile", mOutputFile);
        }

        public CameraActivity_.IntentBuilder_ cameraPosition(boolean cameraPosition) {
            // Read back with getBoolean under CAMERA_POSITION_EXTRA.
            return super.extra("cameraPosition", cameraPosition);
        }

    }

}
