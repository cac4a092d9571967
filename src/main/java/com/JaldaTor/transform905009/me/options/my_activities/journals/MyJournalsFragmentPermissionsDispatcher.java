/*
 * Checks for the camera and storage permissions before MyJournalsFragment.getImage runs.
 * getImageWithPermissionCheck calls getImage at once when both are held. Otherwise it stores a
 * pending request in the static PENDING_GETIMAGE and has the fragment request the permissions. On
 * REQUEST_GETIMAGE, onRequestPermissionsResult grants the stored request only when
 * verifyPermissions accepts the results, and it clears the request either way. The pending request
 * holds the fragment weakly.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals;

import androidx.fragment.app.FragmentActivity;

import com.mlsdev.rximagepicker.Sources;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class MyJournalsFragmentPermissionsDispatcher {
/**
 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
 */
private static final int REQUEST_GETIMAGE = 10;

private static final String[] PERMISSION_GETIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

/**
 * Holds one pending request at a time; a second request made before the result arrives replaces
 * the first.
 */
private static GrantableRequest PENDING_GETIMAGE;

private MyJournalsFragmentPermissionsDispatcher() {
}

static void getImageWithPermissionCheck(MyJournalsFragment target, com.mlsdev.rximagepicker.Sources sources) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_GETIMAGE)) {
        target.getImage(sources);
    } else {
       PENDING_GETIMAGE = new MyJournalsFragmentGetImagePermissionRequest(target, sources);
        target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
    }
}

static void onRequestPermissionsResult(MyJournalsFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
        case REQUEST_GETIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (PENDING_GETIMAGE != null) {
                PENDING_GETIMAGE.grant();
                 }
        }
         // Cleared whether the permissions were granted or denied, so a later result cannot run an
         // old request.
         PENDING_GETIMAGE = null;
        break;
        default:
        break;
        }
        }

private static final class MyJournalsFragmentGetImagePermissionRequest implements GrantableRequest {

private final Sources sources;


/**
 * The fragment is held weakly, so a pending request does not keep a destroyed fragment alive;
 * proceed and grant do nothing once it has been collected.
 */
private final WeakReference<MyJournalsFragment> weakTarget;

private MyJournalsFragmentGetImagePermissionRequest(MyJournalsFragment target, Sources sources) {
        this.weakTarget = new WeakReference<MyJournalsFragment>(target);
              this.sources = sources;
        }

@Override
public void proceed() {
        MyJournalsFragment target = weakTarget.get();
        if (target == null) return;
                // Asks for the same permissions again under the same request code.
                target.requestPermissions(PERMISSION_GETIMAGE, REQUEST_GETIMAGE);
        }

@Override
public void cancel() {

}

@Override
public void grant() {
        MyJournalsFragment target = weakTarget.get();
        if (target == null) return;
                // Runs the image pick with the source saved when the request was made.
                target.getImage(sources);}
        }
}
