// Stand-in for RxImagePicker's converters (com.mlsdev.rximagepicker:library), which no registry serves
// here: copies the content behind a Uri into a file on an io thread and emits the file on the main
// thread (served RxJava 2 / RxAndroid 2).
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxImageConverters {

    private RxImageConverters() {
    }

    public static Observable<File> uriToFile(final Context context, final Uri uri, final File file) {
        return Observable.<File>create(emitter -> {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("Can't open " + uri);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                emitter.onError(e);
                return;
            }
            emitter.onNext(file);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
