/*
 * Loads images into views and bitmap targets through Glide, saves downloaded bitmaps as PNG files
 * with shareable URIs, and decodes small local thumbnails. The string load overloads all funnel
 * into one private load, which turns off Glide's disk and memory caches and then picks request
 * options from the placeholder argument. Recipe and food image setters first try a local thumbnail
 * through getBitmapThumbnail. If that gives nothing or throws, they fall back to a remote load.
 * The download methods pass the bitmap to getLocalBitmapUri and hand the resulting URI, which may
 * be null, to a DownloadCallback.
 */
package com.JaldaTor.transform905009.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoading {
    private static final String TAG ="ImageLoading";
    public static String HOME_LOGO_IMAGE="home_logo_image.png";
    public static String BADGE_IMAGE="share_badge_image.png";
    /**
     * Shared options for loads without a placeholder: a transparent colour is shown while loading
     * and on error, with nothing written to the disk cache.
     */
    public static RequestOptions sRequestOptions = new RequestOptions()
            .placeholder(R.color.transparent)
            .error(R.color.transparent)
            .diskCacheStrategy( DiskCacheStrategy.NONE)
            .priority(Priority.HIGH);
    public static RequestOptions sRequestOptionsClearCashe = new RequestOptions()
            .placeholder(R.color.transparent)
            .error(R.color.transparent)
            .diskCacheStrategy( DiskCacheStrategy.NONE)
            .priority(Priority.HIGH);

    /**
     * Null and the empty string both count as invalid, so every string-based load returns early on
     * either.
     */
    public static boolean isValidPath(String path) {
        return !(path == null || path.isEmpty());
    }

    public static boolean isValidFile(File file) {
        return !(file == null || !file.isFile() || !file.exists());
    }

    public static void load(Context context, String path, ImageView imageView) {
        load(context, path, imageView, null);
    }

    /**
     * An empty path sets the placeholder resource directly instead of starting a request, so the
     * view never keeps an earlier image.
     */
    public static void load(Context context, String path, ImageView imageView, int placeHolder) {

        if (!TextUtils.isEmpty(path)) {
            load(context, path, imageView, null, placeHolder);
        } else {
            imageView.setImageResource(placeHolder);
        }
    }

    /**
     * Passes -1 as the placeholder, the sentinel that makes the private load use sRequestOptions.
     */
    public static void load(Context context, String path, ImageView imageView
            , RequestListener<Drawable> requestListener) {
        load(context, path, imageView, requestListener, -1);
    }

    public static void load(Context context, String path, ImageView imageView
            , RequestListener<Drawable> requestListener, int placeholder) {
        load(context, path, imageView, requestListener, placeholder, false);

    }

    /**
     * Its only caller passes isToOverride as false, so the signature-keyed options path is reached
     * only through a direct change here. An invalid path returns without touching the view, which
     * keeps whatever image it already had.
     */
    private static void load(Context context, String path, ImageView imageView
            , RequestListener<Drawable> requestListener, int placeHolder, boolean isToOverride) {
        if (!isValidPath(path)) {
            return;
        }
        Log.e("override", " override");

        // Both caches are bypassed, so every call fetches and decodes the image again.
        RequestBuilder requestBuilder = Glide.with(context).
                load(path)
                .diskCacheStrategy( DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                ;
        if (placeHolder != -1) {
            if(isToOverride) {
                requestBuilder = requestBuilder.apply(getRequestOptionWithOutCache(path, placeHolder));
            }
            else {
                requestBuilder = requestBuilder.apply(getRequestOption(placeHolder));
                }

        }
        else
            requestBuilder = requestBuilder.apply(sRequestOptions);

        if (requestListener != null) {
            requestBuilder.listener(requestListener);
        }
        requestBuilder.into(imageView);

    }
    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, which is why the
     * disk clear runs on a new thread.
     */
    public static void clearCache(Context context){
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // clean cache in disk
                Glide.get(context).clearDiskCache();
            }
        }).start();

    }

    /**
     * Both caches are skipped, and the listener is attached as given. If the file is not a regular
     * existing file, nothing is loaded.
     */
    public static void load(Context context, File file, ImageView imageView
            , RequestListener<Drawable> requestListener, boolean clearOldCache, int placeHolder) {
            if (isValidFile(file)) {
                Glide.with(context)
                        .load(file)
                        .diskCacheStrategy( DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .listener(requestListener)
                        .into(imageView);

            }
    }

    public static void load(Context context, File file, ImageView imageView) {
        if (isValidFile(file)) {
            Glide.with(context).load(file).into(imageView);
        }
    }
    /**
     * Target length of the longest side for local thumbnails; the chosen power-of-two sample size
     * keeps the decoded longest side at about this value or larger.
     */
    public static double thumbnail_size_in_double=50;
    /**
     * Shows the locally stored image for id as a thumbnail when it decodes. Otherwise it loads
     * result remotely, using it unchanged when it already holds one of the recognised full-URL
     * hosts, else prefixing the custom foods base URL. A missing local file surfaces as an
     * exception from openInputStream and takes the catch branch, which checks one more host than
     * the null branch.
     */
    public static void setCustomFoodImage(String result, Context context, String id, int place_holder, ImageView imageView)  {
        System.gc();

        try {

                System.gc();

                    Bitmap myBitmap =  getBitmapThumbnail(context, Uri.parse(CommonFuntions.getRecipeFoodImagePath(id,context)),thumbnail_size_in_double);
                    if (myBitmap==null)
                    {
                        System.gc();
                        if(result.contains("https://d1r9wva3zcpswd.cloudfront.net"))
                        {
                            load(context, result, imageView, place_holder);
                        }
                        else {
                            load(context, ServerUrls.Aws.CUSTOM_FOODS_BASE_URL + result, imageView, place_holder);

                        }

                    }else {
                        imageView.setImageBitmap(myBitmap);
                    }
                System.gc();

        } catch (Exception e) {
            System.gc();

            if(result.contains("https://d1r9wva3zcpswd.cloudfront.net"))
            {
                load(context, result, imageView, place_holder);
            }
            else if(result.contains("https://s3.amazonaws.com/transform-appusers/"))
            {
                load(context, result, imageView, place_holder);

            }
            else {
                load(context, ServerUrls.Aws.CUSTOM_FOODS_BASE_URL + result, imageView, place_holder);

            }

        }

    }
    /**
     * Same local-thumbnail-then-remote flow as setCustomFoodImage, but relative names are prefixed
     * with the custom recipe base URL, and the catch branch checks only one host.
     */
    public static void setRecipeImage(String result, Context context, String id, int place_holder, ImageView imageView)  {
        System.gc();

        try {

            System.gc();

            Bitmap myBitmap =  getBitmapThumbnail(context, Uri.parse(CommonFuntions.getRecipeFoodImagePath(id,context)),thumbnail_size_in_double);
            if (myBitmap==null)
            {
                System.gc();
                if(result.contains("https://d1r9wva3zcpswd.cloudfront.net"))
                {
                    load(context, result, imageView, place_holder);
                }
                else {
                    load(context, ServerUrls.Aws.CUSTOM_RECIPE_BASE_URL + result, imageView, place_holder);

                }

            }else {
                imageView.setImageBitmap(myBitmap);
            }
            System.gc();

        } catch (Exception e) {
            System.gc();

            if(result.contains("https://d1r9wva3zcpswd.cloudfront.net"))
            {
                load(context, result, imageView, place_holder);
            }
            else {
                load(context, ServerUrls.Aws.CUSTOM_RECIPE_BASE_URL + result, imageView, place_holder);

            }

        }

    }
    private static RequestOptions getRequestOption(int placeholder) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
    }
    /**
     * Keying the request on the path through ObjectKey separates cache entries by path, and
     * dontAnimate shows the result without a cross-fade.
     */
    private static RequestOptions getRequestOptionWithOutCache(String path, int placeholder) {
        return new RequestOptions()
                .placeholder(placeholder)
                .dontAnimate()
                .error(placeholder)
                .signature(new ObjectKey(path));
    }

    public static void load(Context context, String path,
                            Target<Bitmap> target) {
        if (isValidPath(path)) {
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(sRequestOptions)
                    .into(target);
        }
    }

    /**
     * The URI reaches the callback only on success. On a failed load, or an invalid path,
     * downloadCallback is never called.
     */
    public static void download(final Context context, String path,
                                    final DownloadCallback<Uri> downloadCallback,final String outFile) {

        if (isValidPath(path)) {

            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(sRequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            Uri uri=getLocalBitmapUri(resource,context,outFile);
                            downloadCallback.onDownload(uri);

                        }
                    });
        }
    }

    /**
     * Uses the logo drawable as a placeholder and Glide's default options rather than
     * sRequestOptions. Otherwise it works like download.
     */
    public static void downloadHomeLogo(final Context context, String path,
                                    final DownloadCallback<Uri> downloadCallback,final String outFile) {

        if (isValidPath(path)) {

            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .placeholder(R.drawable.logo_icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            Uri uri=getLocalBitmapUri(resource,context,outFile);
                            downloadCallback.onDownload(uri);

                        }
                    });
        }
    }
    /**
     * Binding to view ties the request to that view's lifecycle. Unlike download, a failed load
     * calls back with null, so callers must handle a null URI.
     */
    public static void download2 (final Context context, String path,
                                       final DownloadCallback<Uri> downloadCallback,final String outFile, View view) {

        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(sRequestOptions)
                .into(new CustomViewTarget<View, Bitmap>(view) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Log.e("ON_DOWNLOAD_FAILED",""+errorDrawable);
                        downloadCallback.onDownload(null);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        Log.e("SHARE_IMG_1","" +resource+", "+outFile);
                        Uri uri=getLocalBitmapUri(resource,context,outFile);
                        Log.e("SHARE_IMG_2","" +uri);
                        downloadCallback.onDownload(uri);

                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        Log.e("ON_DOWNLOAD_FAILED_2",""+placeholder);

                    }
                });

    }
    // Saves the bitmap as a PNG in the app's files directory and returns a shareable URI to it
    private static Uri getLocalBitmapUri(Bitmap bmp, Context context, String outFile) {
        // Stays null when writing fails with an IOException or the FileProvider returns null, and
        // callers receive that null.
        Uri bmpUri = null;
        try {
            // Any existing file with the same name in the files directory is overwritten.
            File file = new File(context.getFilesDir(),outFile);
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // From Android N on, a content URI comes from the FileProvider whose authority is
                // the package name plus ".provider", which must be declared in the manifest. Older
                // versions use a file URI.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);
                if (contentUri != null) {
                    bmpUri = contentUri;
                }
            }
            else
                bmpUri = Uri.fromFile(file);
        }catch (IOException e) {
            Log.e("SHARE_BITMAP_EXP",""+e.toString());
        }

        return bmpUri;
    }
    /**
     * Builds the URI the same way as getLocalBitmapUri, but writes nothing and catches every
     * exception, returning null in those cases.
     */
    public static Uri getUriFromFile(File file, Context context){
        Uri bmpUri=null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);
                if (contentUri != null) {
                    bmpUri = contentUri;
                }
            }
            else
                bmpUri = Uri.fromFile(file);
        } catch(Exception e){
            Log.e("URI_EXP",""+e.toString());
        }
        return bmpUri;
    }

    public interface DownloadCallback<T> {
        void onDownload(T t);
    }
    /**
     * Decodes in two passes over separately opened streams. The first reads only the dimensions;
     * the second decodes with a power-of-two inSampleSize. For a 400x300 image and a size of 50,
     * the longest side 400 gives ratio 8.0 and sample size 8, so the decode is about 50 px on its
     * longest side.
     */
    public static Bitmap getBitmapThumbnail(Context context3 , Uri pictureUri,double THUMBNAIL_SIZE) throws FileNotFoundException, IOException {
        InputStream input = context3.getContentResolver().openInputStream(pictureUri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither=true;//optional
        onlyBoundsOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        // BitmapFactory reports -1 dimensions when the stream cannot be decoded, so unreadable
        // content yields null instead of an exception.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
            return null;

        double originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;

        double ratio = (originalSize > THUMBNAIL_SIZE) ? (originalSize / THUMBNAIL_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither=true;//optional
        bitmapOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;
        input = context3.getContentResolver().openInputStream(pictureUri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;

    }
    /**
     * Rounds the ratio down to a power of two: 2.4 floors to 2 and gives 2, 6.0 gives 4, and 1.0
     * gives 1. A result of 0 would only come from a ratio below 1, and is mapped to 1.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio){
        int k = Integer.highestOneBit((int)Math.floor(ratio));
        if(k==0) return 1;
        else return k;
    }

}
