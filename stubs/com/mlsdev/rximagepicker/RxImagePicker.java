// Stand-in for RxImagePicker (com.mlsdev.rximagepicker:library), which no registry serves here.
// requestImage starts the camera (ACTION_IMAGE_CAPTURE into a new MediaStore image) or the gallery
// (ACTION_GET_CONTENT for image/*) for a result, from a small headless fragment added to the activity
// the context belongs to (so no manifest entry is needed), and emits the picked image's Uri on the
// served RxJava 2 Observable, then completes. A cancelled pick completes without a Uri.
package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxImagePicker {

    private final Context mContext;

    private RxImagePicker(Context context) {
        mContext = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<Uri> requestImage(final Sources source) {
        return Observable.create(emitter -> {
            Context context = mContext;
            while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!(context instanceof FragmentActivity)) {
                emitter.onError(new IllegalStateException("RxImagePicker needs a FragmentActivity context"));
                return;
            }
            PickerFragment fragment = new PickerFragment();
            fragment.mSource = source;
            fragment.mEmitter = emitter;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, PickerFragment.TAG).commitNowAllowingStateLoss();
        });
    }

    /** Starts the picker once and hands its result to the subscriber, then removes itself. */
    public static class PickerFragment extends Fragment {
        static final String TAG = "RxImagePicker";
        private static final int REQUEST_CODE = 0x2d1;

        Sources mSource;
        ObservableEmitter<Uri> mEmitter;
        private Uri mCameraUri;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null || mEmitter == null) {
                // recreated without a subscriber: nothing to deliver to
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent;
            if (mSource == Sources.CAMERA) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                mCameraUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            }
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                finish();
                mEmitter.onError(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || mEmitter == null) {
                return;
            }
            ObservableEmitter<Uri> emitter = mEmitter;
            finish();
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = mSource == Sources.CAMERA ? mCameraUri : (data != null ? data.getData() : null);
                if (uri != null) {
                    emitter.onNext(uri);
                }
            }
            emitter.onComplete();
        }

        private void finish() {
            mEmitter = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
