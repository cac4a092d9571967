/*
 * Collects the app's static helpers: number, date, unit and calorie arithmetic; text formatting;
 * bitmap, file and print handling; keyboard, permission and orientation control; network calls
 * through AndroidNetworking; and many Dialog builders. A typical dialog builder inflates a layout,
 * fills it from the arguments or a presenter, checks the input, dismisses, and then passes the
 * result to a listener interface. Network helpers build a JSON or DTO body, send it with the URL
 * as the request tag, and decide for themselves which outcomes reach the callback. Most methods
 * are independent, but some share static state: the application Context captured at class load,
 * two alpha values read once in the static block, one progress dialog, one AlertDialog, and the
 * orientation and height remembered by the keyboard listener.
 */
package com.JaldaTor.transform905009.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.AddFoodActivity;
import com.JaldaTor.transform905009.activites.presenter.CustomFoodPresenter;
import com.JaldaTor.transform905009.activites.presenter.CustomRecipePresenter;
import com.JaldaTor.transform905009.adapters.DialogFoodIngridentAdapter;
import com.JaldaTor.transform905009.adapters.MultipleSelecteFiltersForRecipeAdapter;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.interfaces.GetApiRespoceAWS;
import com.JaldaTor.transform905009.interfaces.OnOkButtonPressedInterface;
import com.JaldaTor.transform905009.interfaces.OnThreeButtonClickListener;
import com.JaldaTor.transform905009.interfaces.OnTwoButtonFoodOrBrandListener;
import com.JaldaTor.transform905009.interfaces.OnTwoButtonMicroNutrientsListener;
import com.JaldaTor.transform905009.interfaces.OnTwoButtonNutrientsListener;
import com.JaldaTor.transform905009.interfaces.OnTwoButtonSelectedRecipeFilterListener;
import com.JaldaTor.transform905009.interfaces.OnTwobuttonClick;
import com.JaldaTor.transform905009.interfaces.SuccessFullyAddRespoceInterface;
import com.JaldaTor.transform905009.listeners.KeyboardVisibilityListener;
import com.JaldaTor.transform905009.listeners.OneButtonClick;
import com.JaldaTor.transform905009.listeners.ResponceCallBackInterface;
import com.JaldaTor.transform905009.listeners.SaveTheDayListener;
import com.JaldaTor.transform905009.listeners.SingleAlertButtonListener;
import com.JaldaTor.transform905009.listeners.TwoButtonClick;
import com.JaldaTor.transform905009.listeners.TwoOptionInterface;
import com.JaldaTor.transform905009.login.SignupFacebookBaseActivity;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.FoodCatgoryModel;
import com.JaldaTor.transform905009.model.IngredientsItem;
import com.JaldaTor.transform905009.model.Option;
import com.JaldaTor.transform905009.model.ProgramProgressInfo;
import com.JaldaTor.transform905009.model.SelectedModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.UserLocalInfo;
import com.JaldaTor.transform905009.model.WellnessServeyModel;
import com.JaldaTor.transform905009.model.coach_mark_for_food_library.FoodLibraryCoachMark;
import com.JaldaTor.transform905009.model.community_recipe_foods.CommunityRecipeModelData;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodheaderModel;
import com.JaldaTor.transform905009.model.communty_foods.CommuntyFoodsModelData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.model.dto.UpdateProgramDto;
import com.JaldaTor.transform905009.model.dto.aws_format.AwsRequestDto;
import com.JaldaTor.transform905009.model.local_notifications.AcceleratorBodyGoal;
import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.stesps.Utilities;
import com.JaldaTor.transform905009.stesps.preferences.EasySharedPreference;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;
import com.JaldaTor.transform905009.widgets.TypefaceButton;
import com.JaldaTor.transform905009.widgets.TypefaceEditText;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.JaldaTor.transform905009.widgets.dialogs.DialogCallback;
import com.JaldaTor.transform905009.widgets.dialogs.ProgressUpdatePopBox;
import com.JaldaTor.transform905009.widgets.dialogs.ProgressUpdatePopBox_;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    public static boolean debug = true;
    /**
     * Shared by showDefaultDialog. Its OK handler dismisses whatever dialog this field refers to
     * at click time, so each new call changes which dialog earlier OK buttons close.
     */
    static AlertDialog alertDialog;

    private static final String TAG = "Utility";
    /**
     * Captured when the class is first loaded, so TransformApp must already hold its application
     * Context before any member of Utility is touched. The static block below and several helpers,
     * such as getDpToPixel, the keyboard hide and the height labels, read this Context instead of
     * one passed by the caller.
     */
    private static Context mContext = TransformApp.getAppContext();
    /**
     * typedValue1 receives R.dimen.enable and typedValue receives R.dimen.disable. Both are filled
     * once in the static block and later read by makeDisable with getFloat(), so both resources
     * must hold plain float values.
     */
    private static TypedValue typedValue1 = new TypedValue();
    private static TypedValue typedValue = new TypedValue();
    private static DecimalFormat df2 = new DecimalFormat(".##");
    /**
     * Orientation and tallest content height remembered by setKeyboardVisibilityListener. Both are
     * static, so every activity that installs that listener shares and resets them. The starting
     * value of -1 matches no real orientation, so the first layout pass always counts as an
     * orientation change.
     */
    static int currentOrientation = -1;
    static int mAppHeight;

    static {
        // resolveRefs is true, so a dimen that points at another resource is followed to its final
        // value before it is stored.
        mContext.getResources().getValue(R.dimen.disable, typedValue, true);
        mContext.getResources().getValue(R.dimen.enable, typedValue1, true);
    }

    /**
     * Chooses the disabled or the enabled alpha loaded by the static block. Both branches paint
     * the same white background, so only the alpha tells the two states apart. The view's enabled
     * and clickable state is not changed here; this only alters how it looks.
     */
    public static void makeDisable(View view, boolean isDisable) {
        if (isDisable) {
            view.setAlpha(typedValue.getFloat());
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            view.setAlpha(typedValue1.getFloat());
            view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }


    /**
     * Method to return round up float value on round up bases  #####.##
     *
     * @param value          : The value get in float
     * @param place_decimals : No of decimals will be allowed
     * @return The value after processing the float value
     */
    public static float getFloatFromInt(String value, int place_decimals) {
        // Empty or null text returns 0 at once instead of reaching Float.parseFloat.
        if(TextUtils.isEmpty(value)){
            return 0.f;
        }
        try {
            // Adds one optional '#' digit per allowed decimal place. For example, 2 places gives
            // the pattern "#######.##". With 0 places the pattern ends in a bare point, and the
            // value formats as a whole number.
            StringBuilder range = new StringBuilder();
            for (int i = 0; i < place_decimals; i++) {
                range.append("#");
            }
            float kilobytes = Float.parseFloat(value);
            // US symbols force '.' as the decimal separator, so Float.parseFloat can read the
            // formatted text in any device locale. Trace: "12.3456" with 2 places formats as
            // "12.35" and returns 12.35f. DecimalFormat rounds HALF_EVEN by default, so an exact
            // tie goes to the even digit.
            DecimalFormat formatter = new DecimalFormat("#######."+range.toString(), DecimalFormatSymbols.getInstance(Locale.US));
            System.out.println("kilobytes (DecimalFormat) : "+ formatter.format(kilobytes));
            return Float.parseFloat(formatter.format(kilobytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing or formatting threw, for example for non-numeric text such as
        // "abc". The exception is printed and 0 is returned.
        return 0.f;
    }

    /**
     * Returns a string resource id describing the problem, or -1 when the weight is acceptable.
     * The accepted range is 45 to 1000 inclusive: "44.9" gives permission_check_weight, while "45"
     * and "1000" give -1. Empty text gives please_enter_weight. Non-numeric text is not caught
     * here and throws NumberFormatException to the caller.
     */
    public static int checkIfValidWeight(String value) {
        if (TextUtils.isEmpty(value)) {
            return R.string.please_enter_weight;
        }
        float weightValue = Float.parseFloat(value);
        if(weightValue<45 || weightValue>1000){
            return R.string.permission_check_weight;
        }
        return -1;
    }

    /**
     * Adds the English ordinal suffix. i % 100 is checked first, so 11, 12 and 13, and also 111 to
     * 113, always take "th". Otherwise the last digit picks the suffix from the table: 1 gives
     * "1st", 22 gives "22nd", 3 gives "3rd" and 30 gives "30th". The only caller here passes
     * day-of-month numbers.
     */
    private static String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];

        }
    }


    /**
     * Both ends are inclusive. nextInt(max - min + 1) yields 0 to max - min, which is then shifted
     * by min, so getRandom(1, 6) returns 1 to 6. max must not be below min, otherwise nextInt
     * receives a non-positive bound and throws IllegalArgumentException. A new Random is created
     * on every call.
     */
    public static int getRandom(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Returns true when every element of two also appears in one. Order and duplicate counts do
     * not matter: one=[a,b,c] with two=[c,a] gives true, and two=[a,d] gives false. A null or
     * empty two returns true straight away. A null one with a non-empty two returns false.
     */
    public static boolean equalLists(List<String> one, List<String> two) {
        if (two == null || two.isEmpty())
            return true;
        if (one == null && two == null) {
            return true;
        }
        // if one list is null, but the other isn't, return false.
        if ((one == null && two != null) || (one != null && two == null)) {
            return false;
        }
        // Copies are sorted, so the caller's lists keep their order. The sort does not change the
        // result, because contains scans the whole list either way.
        one = new ArrayList<>(one);
        two = new ArrayList<>(two);
        Collections.sort(one);
        Collections.sort(two);
        for (String obj : two) {
            if (!one.contains(obj))
                return false;
        }
        return true;
    }

    /**
     * Method to create the new tab for the Tabhost
     *
     * @param tabHost  The Tabhost where we want to add the new Tab in TOP
     * @param tag      The unique tag for particular tabhost
     * @param title    Title text for tabs
     * @param resourceId The resource ID on which you want the Tab content to show
     */
    public static void createNewTab(TabHost tabHost, String tag, int title, int resourceId) {
        // The tag identifies the tab within this TabHost. The indicator is the custom view built
        // by getTabIndicator. A resourceId of -1 skips setContent, so no content view is attached
        // by this call.
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(getTabIndicator(tabHost.getContext(), title));
        if (resourceId != -1) {
            spec.setContent(resourceId);
        }
        tabHost.addTab(spec);
    }

    /**
     * Inflated without a parent, so the XML root's layout params are not applied until TabHost
     * adds the view. title is a string resource id, not text; setText(int) looks it up.
     */
    private static View getTabIndicator(Context context, int title) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.progress_charts_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_title);
        tv.setText(title);
        return view;
    }

    /**
     * @param mBitmap      bitmap to be shared
     * @param mActivity    activity reference
     */

    public static void shareImageThoughIntent(Bitmap mBitmap, Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole JPEG is encoded into memory at quality 100 before anything is written to disk.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Uses one fixed file name in the app's private files directory, so each share overwrites
        // the previous image.
        File f = new File(mActivity.getFilesDir() + File.separator + "img.jpg");
        try {
            // createNewFile returns false when the file already exists. That does no harm, because
            // FileOutputStream truncates the file before writing.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri imgUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imgUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", f);
        } else
            imgUri = Uri.fromFile(f);

        i.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Started for result with request code 1001 and no chooser, so the calling Activity's
        // onActivityResult receives 1001 when the share target returns.
        mActivity.startActivityForResult(i, 1001);

    }

    /**
     * @param orig object to be cloned
     */
    public static Object deepClone(Object orig) {
        // A null input returns null without touching the streams.
        if (orig == null) {
            return null;
        }

        Object obj = null;
        // Copies the object by Java serialization, so orig and everything it references must
        // implement Serializable. Any failure, such as NotSerializableException, is printed and
        // null is returned, so a caller cannot tell a failed copy from a null input.
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(orig);

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            // readObject builds a new object graph, so the copy shares no mutable state with orig.
            // Fields marked transient come back with their default values.
            obj = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * To check if overlay permission granted
     *
     * @return true if permission granted else return false
     */

    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(Context context) {
        // Below Android M (API 23), overlay windows need only the manifest permission, so true is
        // returned without any runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else
            return Settings.canDrawOverlays(context);
    }

    /**
     * Reads a whole asset file and decodes it as UTF-8. Returns null when the asset cannot be
     * opened or read. A NullPointerException, for example from a null Context, is also caught;
     * json is still null at that point, so null is returned then too.
     */
    public static String readJSONFromAsset(Context mContext, String jsonFileName) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(jsonFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return json;

    }


    /**
     * Uses the Context passed in, not the class-level mContext. The message is
     * R.string.internet_error, shown as a short toast.
     */
    public static void showNoInternetMsg(Context mContext) {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
    }
    public static void showErrorDialog(final Activity mActivity, String header, String message) {
        // An AlertDialog created with no builder content. show() runs first so the dialog builds
        // its own view hierarchy; only then does setContentView replace it with
        // custom_error_dialog. Content set before show() would be replaced by AlertDialog's own
        // layout when the dialog is created.
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setContentView(R.layout.custom_error_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        // Stretches the window to the full display size in pixels. With the transparent background
        // set next, the custom layout alone decides what is visible and where.
        dialog.getWindow().setLayout(mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textViewHeader = (TextView) dialog.findViewById(R.id.textView_header);
        TextView textViewMessage = (TextView) dialog.findViewById(R.id.textView_message);
        Button buttonOk = (Button) dialog.findViewById(R.id.button_ok);

        textViewHeader.setText(header);
        textViewMessage.setText(message);
        // OK only dismisses. No callback is passed in, so callers cannot react when the user
        // acknowledges the error.
        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Get the Circular bitmap for the required input bitmap
     *
     * @param source               bitmap By which you want to make circular seeds
     * @return The bitmap which will have circular seeds
     */
    public static Bitmap transform(Bitmap source) {
        // Center-crops the bitmap to a square on the shorter side, then paints that square through
        // a clamped BitmapShader onto a circle. Trace: a 400x300 source gives size 300, x = 50 and
        // y = 0, so the middle 300x300 area is kept. A circle of radius 150 is then drawn centred
        // at (150, 150).
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // When createBitmap produced a separate square copy, the source is recycled right away to
        // free memory. After that, the caller's bitmap can no longer be drawn or read.
        if (squaredBitmap != source) {
            if(source != null && !source.isRecycled()) {
                source.recycle();
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // Anti-aliasing softens the circle's edge. Pixels outside the circle keep the new bitmap's
        // initial contents, which look transparent only when the config has an alpha channel, such
        // as ARGB_8888.
        canvas.drawCircle(r, r, r, paint);
        // The square copy was needed only as the shader's source, so it is recycled once the
        // circle has been drawn. If createBitmap returned the source itself, the source is the
        // bitmap recycled here.
        if(squaredBitmap != null && !squaredBitmap.isRecycled()) {
            squaredBitmap.recycle();
        }

        return bitmap;
    }

    public static boolean isValidEmail(String email) {
        String expression = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * For each signing certificate of the package, logs at debug level the Base64 of its SHA-1
     * digest ("SHA" is the JCA alias for SHA-1). Base64.DEFAULT adds a trailing line break to each
     * logged value. A missing package or digest algorithm is logged as an error and not thrown.
     */
    public static  void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo("com.JaldaTor.transform905009", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)  {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                AppLogger.Logger.debug("keyHash",hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.Logger.error("keyHash",e.getMessage(),e);
        } catch (NoSuchAlgorithmException e) {
            AppLogger.Logger.error("keyHash",e.getMessage(),e);
        }
    }

    /**
     * Formats the date as yyyy-MM-dd in the default locale and time zone; for example, the 5th day
     * of the 3rd month gives "YYYY-03-05". If formatting throws, as it does for a null date, the
     * result falls back to Date.toString() of the moment the method started, which has a
     * completely different layout.
     */
    public static String getDateFormatMacros(Date date) {
        Date myDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
        SimpleDateFormat simpleDateFormat;
        String dateResult = null;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateResult = simpleDateFormat.format(date);
            Log.v("dateResult", dateResult);
        } catch (Exception e) {
            e.printStackTrace();
            dateResult = myDate.toString();
        }
        return dateResult;
    }

    /*@param date: calender object
    * @return return format will be MM/dd
    * */
    public static String getFormattedDateOfPlannerWeeks(Calendar date) {
        // android.text.format.DateFormat reads the pattern letters directly. "MM/dd" gives a
        // zero-padded month and then the day, for example "03/05".
        return DateFormat.format("MM/dd", date).toString();
    }

    public static String getCurrentDateCalender(){
        Calendar c = Calendar.getInstance();
        // Gives today's date only, as MM/dd/yyyy, using the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Utility.getLocale());
        return  format.format(c.getTime());
    }

    /**
     * Shared hook for the locale used by getCurrentDateCalender and getDate. It reads the device
     * default on every call, so it follows locale changes made while the app runs.
     */
    public static Locale getLocale(){
        return Locale.getDefault();
    }

    /**
     * @param date
     * @return text like "Monday (TODAY), Jan 1st" or "Monday, Jan 1st"
     */
    public static String getDayOfWeekBasedOnDate(Date date) {
        String dayName;
        // The weekday is formatted with Locale.ENGLISH, so the switch keys match whatever the
        // device language is. The full English day name then comes from the table below.
        switch (new SimpleDateFormat("EEE", Locale.ENGLISH).format(date)) {
            case "Mon":
                dayName = "Monday";
                break;
            case "Tue":
                dayName = "Tuesday";
                break;
            case "Wed":
                dayName = "Wednesday";
                break;
            case "Thu":
                dayName = "Thursday";
                break;
            case "Fri":
                dayName = "Friday";
                break;
            case "Sat":
                dayName = "Saturday";
                break;
            case "Sun":
                dayName = "Sunday";
                break;
            default:
                dayName = null;
                break;
        }
        // Month and day use the default locale, so the month abbreviation follows the device
        // language while the weekday is always English. With an English locale the result looks
        // like "Monday, Jan 1st".
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String month = monthFormat.format(date);
        String day = dayFormat.format(date);
        try {
            // Replaces the zero-padded day with its ordinal: "01" parses to 1 and becomes "1st".
            // If parsing failed, the padded text "01" from the line above would be used instead.
            day = ordinal(Integer.parseInt(dayFormat.format(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isDateEquals compares calendar days only, so any time on today's date gets " (TODAY)"
        // inserted after the weekday.
        if (isDateEquals(date)) {
            return dayName + " (TODAY), " + month + " " + day;
        }
        return dayName + ", " + month + " " + day;
    }

    /**
     * Formatting and then parsing with MM/dd/yyyy drops the time of day, so only calendar days are
     * compared, in the default time zone. A moment earlier today is not "before"; yesterday at
     * 23:59 is. A ParseException is printed and counts as not before.
     */
    public static boolean isDateBefore(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            String selectedDate = sdf.format(date);
            String currentDate = sdf.format(new Date());
            if (sdf.parse(selectedDate).before(sdf.parse(currentDate))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first argument is the end of the range (to) and the second is the start (from). Both
     * ends are exclusive once the dates are truncated to days: with from on day 1 and to on day
     * 10, a today of day 1 or day 10 returns false, and days 2 to 9 return true. A null date
     * throws NullPointerException in format, which this catch does not handle.
     */
    public static boolean isDateInBetween(Date to, Date from) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            String fromDateStr = sdf.format(from);
            String toDateStr = sdf.format(to);
            String currentDateStr = sdf.format(new Date());
            Date fromDate = sdf.parse(fromDateStr);
            Date currentDate = sdf.parse(currentDateStr);
            Date toDate = sdf.parse(toDateStr);
            if (currentDate.after(fromDate) && currentDate.before(toDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks whether the date falls on today's calendar day, using the same format-and-parse
     * truncation as isDateBefore. A null date returns false.
     */
    public static boolean isDateEquals(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        if (date != null) {
            try {
                String selectedDateStr = sdf.format(date);
                String currentDateStr = sdf.format(new Date());
                Date selectedDate = sdf.parse(selectedDateStr);
                Date currentDate = sdf.parse(currentDateStr);
                if (selectedDate != null && currentDate != null && currentDate.equals(selectedDate)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * @param date
     * @return key for the custom macros of the given date
     */
    public static String getCustomMacroKeyFormat(String date) {
        // The date text is appended exactly as given, so callers must use one consistent date
        // format or keys for the same day will not match.
        return "0-0-0_" + date;
    }

    /**
     * Number of days from the later of the created date and today until the expire date.
     */
    public static int getCountOfDays(String createdDateString, String expireDateString) {
        Log.e("USER_DATES", createdDateString + ", " + expireDateString);
        // Both strings must have the English Date.toString() layout "EEE MMM dd HH:mm:ss z yyyy",
        // including the time zone text. Any parse failure returns 0. An expire date earlier than
        // the start date gives a negative count.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        Date createdConvertedDate;
        Date expireConvertedDate;
        Date todayWithZeroTime;
        try {
            createdConvertedDate = dateFormat.parse(createdDateString);
            expireConvertedDate = dateFormat.parse(expireDateString);
            // Formatting now and parsing it back with the same pattern drops only the
            // milliseconds; the hour, minute and second remain. The time of day is discarded
            // further down, when only year, month and day are copied into the calendars.
            todayWithZeroTime = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        int cYear;
        int cMonth;
        int cDay;
        // Counting starts from the created date while it is still in the future, otherwise from
        // today. So a plan that has not begun yet reports its full length, and a running one
        // reports the days left.
        if (createdConvertedDate.after(todayWithZeroTime)) {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(createdConvertedDate);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(todayWithZeroTime);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        }
        Calendar eCal = Calendar.getInstance();
        eCal.setTime(expireConvertedDate);
        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        // clear() resets every field, including the time of day, so set() gives local midnight for
        // each date. The subtraction therefore spans whole days.
        date1.clear();
        date1.set(cYear, cMonth, cDay);
        date2.clear();
        date2.set(eYear, eMonth, eDay);
        // Divides by 86,400,000 ms as a float and casts, which truncates toward zero. Trace: a
        // start on day 3 and an expiry on day 10 of the same month give 604,800,000 ms, that is 7.
        return (int) ((date2.getTimeInMillis() - date1.getTimeInMillis()) / 86400000f);
    }

    /**
     * generate random number
     *
     * @return : random number.
     */
    public static long getRandom() {
        // Math.random() lies in [0, 1), so the result lies from 0 up to 99,999,999,999,999.
        // Repeated calls can return the same value.
        return (long) (Math.random() * 100000000000000L);
    }

   /**
    * Accepts either dd/MM/yyyy text in the default locale, detected by the presence of a slash, or
    * epoch milliseconds written as digits. Returns true only when the days elapsed are a positive
    * multiple of 7: 7, 14 or 21 give true, while 0, 10 or a future start give false. Unparseable
    * input, including null, is caught and returns false.
    */
   public static boolean isWeekCompleted(String startDate) {
        long diff = 0;
        try {
            if (startDate.contains("/")) {
                Locale locale = Locale.getDefault();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", locale);
                Date createdDate = formatter.parse(startDate);
                long startTime = createdDate.getTime();
                diff = getDaysDiffrence(createdDate.getTime());
            } else {
                diff = getDaysDiffrence(Long.parseLong(startDate));
            }
            if ((int) diff > 0 && (int) diff % 7 == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empty or null input returns false. Otherwise the MM/dd/yyyy text is converted by DateHelper,
     * and DateHelper decides whether those milliseconds fall on today.
     */
    public static boolean isStartDateToday(String mProgramStartDate) {
        if(!TextUtils.isEmpty(mProgramStartDate)){
            Date date = DateHelper.convertStringToDate(mProgramStartDate, "MM/dd/yyyy");
            long millis = date.getTime();
            boolean isToday = DateHelper.isToday(millis);
            return isToday;
        }
        return false;
    }



    /**
     * The TextView only supplies the window token, so any attached view in the same window has the
     * same effect. A null InputMethodManager skips the call.
     */
    public static void hideKeyBord(TextView edMsg, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edMsg.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput flips the current keyboard state instead of forcing it open, so if the
     * keyboard is already showing, this call hides it. The EditText argument does not decide which
     * field receives the input.
     */
    public static void showKeyBord(EditText edMsg, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }


      /**
       * System.gc() is only a hint given before a second full-size bitmap is allocated. The
       * rotated result is a new bitmap with filtering on. For 90 or 270 degrees its width and
       * height swap; other angles enlarge it to the rotated bounds. The input bitmap is left for
       * the caller to recycle.
       */
      public static Bitmap rotateImage(Bitmap bmp, float orientation) {
          System.gc();
          Matrix matrix = new Matrix();
          int w = bmp.getWidth();
          int h = bmp.getHeight();
          matrix.postRotate(orientation);
          return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
      }

    /**
     * Method to compress the image which has been save internally in application folder
     *
     * @param data     array bytes
     * @param rotation The rotation applied on it like 90 , 180 degrees which is applied in device
     * @param pathname The path where this compressed image has to be stored
     */

    public static void storePicture(byte[] data, int rotation, File pathname) {
        // With rotation 0 the bytes are written to disk unchanged. Otherwise they are decoded,
        // rotated through rotateImage, and re-encoded as a quality-100 JPEG, which drops any EXIF
        // data the original bytes held. IOException is caught without logging, so callers must
        // check the file themselves.
        FileOutputStream fos;
        try {
            System.gc();
            fos = new FileOutputStream(pathname);
            if (rotation != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap = rotateImage(bitmap, rotation);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                fos.write(data);
            }
            fos.close();
        } catch (IOException e) {
        }
    }

    /**
     * Method to show html spanned view in file
     *
     * @param html String text which has to show in properly
     * @return The spanned which can be set on any textview for html view
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // On N and later, FROM_HTML_MODE_LEGACY reproduces the older single-argument behaviour, so
        // the Spanned output matches across API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }




    /**
     * Method to return the number of weeks since the start date, at least 1.
     *
     * @return The weeks since the start date
     */
    public static int getWeeks(String startDate) {
        // Starts at 1 and is replaced only when more than one whole week has passed. So 0 to 13
        // days give 1, 14 to 20 give 2, and 21 give 3. Input is read the same way as in
        // isWeekCompleted: dd/MM/yyyy text or epoch milliseconds. Any parse error leaves the
        // result at 1.
        int weeks = 1;
        long diff = 0;
        try {
            if (startDate.contains("/")) {
                Locale locale = Locale.getDefault();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", locale);
                Date createdDate = formatter.parse(startDate);
                long startTime = createdDate.getTime();
                diff = getDaysDiffrence(createdDate.getTime());
            } else {
                diff = getDaysDiffrence(Long.parseLong(startDate));
            }

            Log.e("DAY_DIFF", ""+(int)diff);
            if (getWeek((int) diff) > 1)
                weeks = getWeek((int) diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weeks;
    }

    /**
     * Integer division floors positive day counts: 13 days give 1 and 14 give 2. A negative day
     * count from a future start gives 0 or less.
     */
    private static int getWeek(int dayDiffrence) {
        int week = dayDiffrence / 7;
        return week;
    }

    /**
     * Counts whole days from time until now by dividing raw milliseconds, so calendar boundaries
     * and time zones play no part. 36 hours ago gives 1, 23 hours ago gives 0, and a future time
     * gives 0 or a negative value.
     */
    private static long getDaysDiffrence(long time) {
        long endTime = System.currentTimeMillis();
        long diff = endTime - time;
        diff = diff / (24 * 60 * 60 * 1000);
        return diff;
    }

    /**
     * Method to fetch the AWS info and pass the response to the callback
     *
     * @param mActivity:  activity references
     * @param mResponceCallBack: The response callback interface for any error while fetching
     * the json from server
     */

    public static void getUserData(final Activity mActivity, final GetApiRespoceAWS mResponceCallBack) {
        // Posts a JSON body with a token field to the info endpoint and passes the raw response
        // text to onSuccessApiCall. If the ANError's cause is a ConnectException, the localized
        // internet error is reported; any other error passes the library's error detail. If
        // building the request throws, the exception is only printed and neither callback fires.
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("token", "YOUR_API_TOKEN");
            final String URL = "https://dashboard.api-host.example/api/getawsinfo";

            // The URL doubles as the request tag, so AndroidNetworking.cancel with that same
            // string aborts this call.
            AndroidNetworking.post(URL)
                    .addJSONObjectBody(jsonBody)
                    .setTag(URL)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            mResponceCallBack.onSuccessApiCall(response.toString());
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getCause() instanceof ConnectException) {
                                mResponceCallBack.onApiCallFaild(mActivity.getString(R.string.internet_error));
                            } else {
                                mResponceCallBack.onApiCallFaild(anError.getErrorDetail());
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each macro is rounded to whole grams before the 4, 4 and 9 kcal factors are applied, so
     * results can differ from calculateTheCaloreiesCustomFood, which rounds only the total. Trace:
     * protein 10.4, carbs 20.6 and fat 5.5 round to 10, 21 and 6 (Math.round sends .5 up), giving
     * 40 + 84 + 54 = 178.
     */
    public static double getCaloriesBasedOnWillamsPowallAlgo(double avronProtein, double avronCarbs, double avronFat) {
        long roundProt = Math.round(avronProtein);
        long roundCar = Math.round(avronCarbs);
        long roundFat = Math.round(avronFat);
        return (roundProt * 4) + (roundCar * 4) + (roundFat * 9);
    }

    public static ArrayList<SelectedModel> getUpdatedCategoryListData(String selectedCategory, ArrayList<SelectedModel> categoryList) {

        // selectedCategory is a JSON array of names, such as ["Vegan","Low Sugar"]. Entries whose
        // recipe category appears in it are marked selected. Flags are only ever set, not cleared,
        // and the same list instance is changed and returned. Empty or null text leaves the list
        // as it was; malformed JSON throws from Gson.
        if(!TextUtils.isEmpty(selectedCategory)){
            Type listType = new TypeToken<List<String>>(){}.getType();
            List<String> selectedRecipeCategory = new Gson().fromJson(selectedCategory, listType);

            for(int i=0; i< categoryList.size() ; i++){
                if(selectedRecipeCategory.contains(categoryList.get(i).getRecipeCategory())){
                    categoryList.get(i).setSelected(true);
                }
            }
        }
    return categoryList;
    }

    /**
     * Emits up to three headers in a fixed order: TRENDING, MOST POPULAR, RECENTLY ADDED. Any
     * section whose count is zero is skipped, so counts of 5, 0 and 2 give TRENDING then RECENTLY
     * ADDED. Every header starts collapsed. These header texts are the same keys that
     * getJsonObject switches on.
     */
    public static ArrayList<CommuntyFoodheaderModel> getCommunityHeaderList(CommuntyFoodsModelData communityFoodModelResponce) {
        ArrayList<CommuntyFoodheaderModel> mCommunityFoodHeaderList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            CommuntyFoodheaderModel headerModel = new CommuntyFoodheaderModel();
            if (i == 0) {
                if (communityFoodModelResponce.getTrendingCount() > 0) {
                    headerModel.setHeader("TRENDING");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            } else if (i == 1) {
                if (communityFoodModelResponce.getMostPopularCount() > 0) {
                    headerModel.setHeader("MOST POPULAR");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            } else {
                if (communityFoodModelResponce.getRecentAddedCount() > 0) {
                    headerModel.setHeader("RECENTLY ADDED");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            }
        }
        return mCommunityFoodHeaderList;
    }

    /**
     * Built the same way as getCommunityHeaderList, but the counts come from the recipe response.
     * The resulting header texts are the keys getRecipeJsonObject switches on.
     */
    public static ArrayList<CommuntyFoodheaderModel> getRecipeCommunityHeaderList(CommunityRecipeModelData communityRecipeModelResponce) {
        ArrayList<CommuntyFoodheaderModel> mCommunityFoodHeaderList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            CommuntyFoodheaderModel headerModel = new CommuntyFoodheaderModel();
            if (i == 0) {
                if (communityRecipeModelResponce.getTrendingCount() > 0) {
                    headerModel.setHeader("TRENDING");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            } else if (i == 1) {
                if (communityRecipeModelResponce.getMostPopularCount() > 0) {
                    headerModel.setHeader("MOST POPULAR");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            } else {
                if (communityRecipeModelResponce.getRecentAddedCount() > 0) {
                    headerModel.setHeader("RECENTLY ADDED");
                    headerModel.setOpened(false);
                    mCommunityFoodHeaderList.add(headerModel);
                }
            }
        }
        return mCommunityFoodHeaderList;
    }


    /**
     * Builds the request body for one community food section. An empty or null category becomes
     * "All". The section header text is mapped to the server's list_type value, and an unknown
     * header adds no list_type at all. If an exception occurs, for example when no user is in the
     * session, it is printed and the object is returned holding only the keys put before the
     * failure.
     */
    public static JSONObject getJsonObject(Activity mActivity, String sectionName, int listSize,String selectedCommunityFoodCategory,String selectedLanguage){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", TransformApp.getInstance().getUserSession().get().getUser().getUserId());
            jsonObject.put("foodType", "All");
            jsonObject.put("language", selectedLanguage);
            if(TextUtils.isEmpty(selectedCommunityFoodCategory)){
                jsonObject.put("food_category", "All");
            }else {
                jsonObject.put("food_category", selectedCommunityFoodCategory);
            }
            jsonObject.put("limit", listSize);

            switch (sectionName) {
                case "TRENDING":
                    jsonObject.put("list_type", "Trending");
                    break;
                case "MOST POPULAR":
                    jsonObject.put("list_type", "Most Popular");
                    break;
                case "RECENTLY ADDED":
                    jsonObject.put("list_type", "Recent Added");
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Recipe version of getJsonObject. An empty recipe type becomes "All", but recipe_category is
     * passed through unchanged even when empty. Section headers map to list_type exactly as in
     * getJsonObject.
     */
    public static JSONObject getRecipeJsonObject(Activity mActivity, String selectedRecipeCategory, String selectedRecipeType, String sectionName, int listSize,String selectedLanguage){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_id", TransformApp.getInstance().getUserSession().get().getUser().getUserId());
            if (TextUtils.isEmpty(selectedRecipeType)){
                jsonObject.put("recipeType", "All");
            }else{
                jsonObject.put("recipeType", selectedRecipeType);
            }
            jsonObject.put("recipe_category", selectedRecipeCategory);
            jsonObject.put("language", selectedLanguage);
            jsonObject.put("limit", listSize);

            switch (sectionName) {
                case "TRENDING":
                    jsonObject.put("list_type", "Trending");
                    break;
                case "MOST POPULAR":
                    jsonObject.put("list_type", "Most Popular");
                    break;
                case "RECENTLY ADDED":
                    jsonObject.put("list_type", "Recent Added");
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Shows a full-screen, three-column grid of category toggles. Apply reads isSelected from the
     * same SelectedModel objects the adapter was given, so toggles made in the grid must be stored
     * on those objects for Apply to see them.
     */
    public static void showTheCustomPopupViewWithMultipleSelection(AddFoodActivity mActivity, ArrayList<SelectedModel> mArrayList, OnTwoButtonSelectedRecipeFilterListener onTwoButtonSelectedRecipeFilterListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_community_recipe_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatImageView appCompatImageViewClosePopUp = (AppCompatImageView) dialog.findViewById(R.id.dialog_cross_image);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dialogRecyclerView);
        AppCompatButton appCompatButtonApply = (AppCompatButton) dialog.findViewById(R.id.dialog_apply);

        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        MultipleSelecteFiltersForRecipeAdapter multipleSelecteFiltersForRecipeAdapter =new MultipleSelecteFiltersForRecipeAdapter(mActivity, mArrayList);
        recyclerView.setAdapter(multipleSelecteFiltersForRecipeAdapter);
        // Each selected name is wrapped in double quotes and List.toString joins them, which
        // produces JSON-style text such as ["Vegan", "Soy Free"]. Exactly seven selections are
        // sent as ["All"] instead. With no selection, a toast appears and the dialog stays open.
        appCompatButtonApply.setOnClickListener(v -> {
            String SelectedModel;
            List<String> lst = new ArrayList<>();
            for(SelectedModel selectedModel : mArrayList){
                if(selectedModel.isSelected()){
                    SelectedModel = "\""+selectedModel.getRecipeCategory()+"\"";
                    lst.add(SelectedModel);
                }
            }

            if(lst.size()==7){
                String allCase = "[\"All\"]";
                onTwoButtonSelectedRecipeFilterListener.onApply(allCase);
                dialog.cancel();
            }else if (lst.size()>0){
                onTwoButtonSelectedRecipeFilterListener.onApply(lst.toString());
                dialog.cancel();
            }else {
                Toast.makeText(mActivity,Constants.OneFilterAtLeast,Toast.LENGTH_SHORT).show();
            }
        });

        // The close icon reports onCancelPopup. This method does not reset mArrayList, so any
        // flags changed in the grid keep their values.
        appCompatImageViewClosePopUp.setOnClickListener(v -> {
            onTwoButtonSelectedRecipeFilterListener.onCancelPopup();
            dialog.cancel();
        });

        // Showing a dialog over a finishing Activity would throw a BadTokenException, so show() is
        // skipped in that case and no callback ever fires.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Returns a new model with every coach-mark flag set to true.
     */
    public static FoodLibraryCoachMark getFoodLibraryCoachMarkModel() {
        FoodLibraryCoachMark mFoodLibraryCoachMark = new FoodLibraryCoachMark();
        mFoodLibraryCoachMark.setFoodLibraryView(true);
        mFoodLibraryCoachMark.setCommunityFoodView(true);
        mFoodLibraryCoachMark.setCommunityRecipeView(true);
        mFoodLibraryCoachMark.setUpdateRecupeView(true);
        return mFoodLibraryCoachMark;
    }

    /**
     * Any failure, such as having no app that can open the Uri (ActivityNotFoundException), is
     * printed and otherwise ignored.
     */
    public static void openExternalBrowser(Activity mActivity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns rounded number
     *
     * @param mNumber to be rounded
     */
    public static int getRoundedValue(double mNumber) {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(mNumber);
    }

    /**
     * Rounds to at most two decimals by turning the number into text and back with US symbols. For
     * example, 72.5748 becomes "72.57" and returns 72.57. Zero returns 0 at once. The pattern has
     * no grouping separator, so large values parse back intact. DecimalFormat's default HALF_EVEN
     * rounding decides ties.
     */
    public static double format(double value) {
        DecimalFormat one = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        one.applyPattern("###.##");
        if (value != 0) {
            double result = 0;
            try {
                // The same US-symbol format parses String.valueOf(value), which gives back the
                // same number before rounding. A ParseException returns 0.
                result = one.parse(String.valueOf(value)).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            return Double.valueOf(one.format(result));
        } else {
            return 0;
        }
    }

    /**
     * Capitalises the first letter of every run of ASCII letters and lower-cases the rest of that
     * run, leaving all other characters untouched. "hELLO wORLD" gives "Hello World", and "x-ray"
     * gives "X-Ray". Null input throws NullPointerException.
     */
    public static String toCamelCase(final String init) {
        StringBuffer ret = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(init);
        // appendReplacement copies the text between matches unchanged. The replacement contains
        // only letters, so it has no $ or backslash that would need escaping.
        while (matcher.find()) {
            matcher.appendReplacement(ret, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(ret).toString();
    }


    /**
     * Multiplies by the display density and truncates: 10 dp at density 2.625 gives 26 px.
     */
    public static int getDpToPixel(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Helpers that hand work over to other apps through Intents.
     */
    public static class ExternalHelpers {

        /**
         * Method to launch the email popup
         */
        public static String composeEmail(Context context, String[] addresses, String subject, String bodyText) {
            // Returns null when the email Intent was started or when no app resolved it, and the
            // exception's message when starting failed. The caller therefore gets no signal when
            // there is no email app at all.
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto: data Uri limits resolution to apps registered for
                // that scheme. The recipients travel in EXTRA_EMAIL, not in the Uri.
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, bodyText);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                return null;
            } catch (Exception e) {
                AppLogger.Logger.error(TAG,e.getMessage(),e);
                return e.getMessage();
            }
        }

        /**
         * Method to open the link in external browser
         */
        public static void openLinkInExternalBrowser(Context mContext, String actionUrl) {
            String updatedUrl = actionUrl;
            if (!updatedUrl.startsWith("https://"))
                updatedUrl = "https://" + updatedUrl;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updatedUrl));
            mContext.startActivity(i);
        }

        /**
         * The Context is cast to Activity, so any other Context throws ClassCastException. The
         * text goes out as text/plain through a system chooser titled with R.string.share.
         */
        public static void shareTextThroughChoose(Context mContext, String actionUrl) {
            ShareCompat.IntentBuilder.from((Activity) mContext)
                    .setType("text/plain")
                    .setChooserTitle(R.string.share)
                    .setText(actionUrl)
                    .startChooser();
        }




        public static void shareImagesThroughChoose(Context mContext, String actionUrl, Uri uri) {
            Log.e("SELFIE_IMG_2",""+uri);
            ShareCompat.IntentBuilder.from((Activity) mContext)
                    .setType("image/*")
                    .setChooserTitle(R.string.share)
                    .setText(actionUrl)
                    .addStream(uri)
                    .startChooser();
        }

    }

    /**
     * Class to show the dialog progress dialogs
     */
    public static class Dialogs {
        /**
         * The single progress dialog this class tracks. showDialog replaces it and hideDialog
         * dismisses it.
         */
        private static CustomProgressDialog mCustomProgressDialog;

        /**
         * A null Activity falls back to the Fragment's host Activity. Each call creates a new
         * dialog and overwrites the field, so every showDialog must be paired with hideDialog
         * before the next showDialog; otherwise the earlier dialog can no longer be reached
         * through this class.
         */
        public static void showDialog(Activity mActivity, Fragment mFragment) {
            if (mActivity == null)
                mActivity = mFragment.getActivity();

            mCustomProgressDialog = new CustomProgressDialog(mActivity);
            mCustomProgressDialog.showDialog();
        }


        /**
         * Does nothing when no dialog was ever shown. The reference is kept after dismissal, so a
         * repeated call dismisses the same instance again.
         */
        public static void hideDialog() {
            if (mCustomProgressDialog != null) {
                mCustomProgressDialog.dismissDialog();
            }
        }

        /**
         * Show the time picker with logic
         *
         * @param context   from where it will launch
         * @param startTime The time which may appears as selected or start hours
         */
        public static void timePicker(Context context, String startTime, TimePickerDialog.OnTimeSetListener mListener) {
            // startTime is HH:mm text parsed by DateHelper; null opens the picker at the current
            // time. The final false selects the 12-hour clock with AM/PM, but the listener still
            // receives the hour of day from 0 to 23. The picker is styled with
            // R.style.time_picker.
            Calendar mcurrentTime = Calendar.getInstance();
            if (startTime != null)
                mcurrentTime.setTime(DateHelper.getDate(startTime, "HH:mm"));
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker = new TimePickerDialog(context, R.style.time_picker, mListener, hour, minute, false);
            mTimePicker.show();
        }
    }

    public static class BodyFatCals {
        /**
         * Estimates body fat from base-10 logarithms of measurements in inches. Men use waist
         * minus neck, and hipsPerimeter is ignored; women use waist plus hips minus neck. Trace
         * for a man with waist 34, neck 15 and height 70: 86.010·log10(19) − 70.041·log10(70) +
         * 36.76 ≈ 109.99 − 129.23 + 36.76 ≈ 17.5 percent. A log argument of zero or below yields
         * −Infinity or NaN, which is returned as it is.
         */
        public static double getPercentage(boolean isMale, float waistPerimeter, float neckPerimeter, float hipsPerimeter, float heightInInches) {
            double bodyFat;
            if (isMale) {
                bodyFat = (86.010 * Math.log10(waistPerimeter - neckPerimeter)) - (70.041 * Math.log10(heightInInches)) + 36.76;
            } else {
                bodyFat = (163.205 * Math.log10((waistPerimeter + hipsPerimeter) - neckPerimeter)) - (97.684 * Math.log10(heightInInches)) - 78.387;
            }
            return bodyFat;
        }
    }

    public static class WeightConversion {
        public static final String POUND = "lbs";
        public static final String KILOGRAM = "kg";
        public static final int START = 45;
        public static final int END = 615;

        /**
         * Snaps to the nearest half by doubling, rounding and halving: 72.3 → 144.6 → 145 → 72.5,
         * and 72.2 → 144.4 → 144 → 72.0. Exact quarters round up as Math.round does, so 72.25
         * gives 72.5. format then keeps at most two decimals.
         */
        public static float roundToHalf(float d) {
            return (float) Utility.format((float) (Math.round(d * 2) / 2.0));
        }

        /**
         * Returns whole pounds: 70 kg / 0.453592 = 154.32, which rounds to 154.
         */
        public static float kgsToLbs(float value) {
            return Math.round(value / 0.453592);
        }

        /**
         * Returns whole kilograms: 154 lb × 0.453592 = 69.85, which rounds to 70. Because both
         * directions round, a round trip through kgsToLbs can be off by one unit.
         */
        public static float lbsToKg(float value) {
            return Math.round(value * 0.453592);
        }

        /**
         * Keeps up to two decimals through format: 150 lb × 0.45359237 = 68.0388…, which becomes
         * 68.04.
         */
        public static double lbToKgConverter(double lb) {
            return Utility.format(lb * 0.45359237);
        }

        /**
         * Keeps up to two decimals through format: 70 kg × 2.20462262 = 154.3236, which becomes
         * 154.32.
         */
        public static double kgToLbConverter(double kg) {
            return Utility.format(kg * 2.20462262);
        }

        /**
         * The input is always in pounds; for KILOGRAM it is first converted to whole kilograms. A
         * value that is 0, or rounds to 0, returns an empty string instead of "0 kg". The unit
         * text appended is exactly what the caller passed: 154 with "kg" gives "70 kg".
         */
        public static String getFormattedWeightWithUnit(int weightInLbs, String weightUnit) {
            StringBuffer weight = new StringBuffer();
            if (KILOGRAM.equalsIgnoreCase(weightUnit)) {
                weightInLbs = (int) lbsToKg(weightInLbs);
            }
            if (weightInLbs == 0) {
                return weight.toString();
            }
            weight.append(weightInLbs).append(" ").append(weightUnit);
            return weight.toString();
        }

        /**
         * For KILOGRAM the value is converted from pounds to kilograms; for any other unit it is
         * passed through kgToLbConverter. Both paths keep at most two decimals, so 150 with "kg"
         * gives "68.04".
         */
        public static String getFormattedWeight(double weightInLbs, String weightUnit) {
            if (KILOGRAM.equalsIgnoreCase(weightUnit)) {
                weightInLbs = lbToKgConverter(weightInLbs);
            } else {
                weightInLbs = kgToLbConverter(weightInLbs);
            }
            return String.valueOf(weightInLbs);
        }

    }

    public static class KeyboardHandling {

        /**
         * Method to toggle the keyboard
         */
        private static void hide(View view) {
            // With a null view the keyboard state is toggled, which can open the keyboard as
            // easily as close it. With a view, its window token is used to hide it. Uses the
            // application Context captured at class load, and a NullPointerException is logged
            // instead of thrown.
            try {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (view == null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    else
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (NullPointerException e) {
                AppLogger.Logger.error("Hide keyBoard", e.getMessage(),e);
            }
        }

        /**
         * A null Activity falls back to toggling. When nothing in the Activity has focus, a newly
         * created View is passed instead, so hide() takes the hide path rather than the toggle
         * path.
         */
        public static void hideKeyBord(Activity mActivity) {
            if (mActivity == null) {
                hide(null);
                return;
            }
            View view = mActivity.getCurrentFocus();
            if (view == null)
                view = new View(mActivity);
            hide(view);
        }

        /**
         * Returns quietly when the fragment, its root view, or any focused child is absent. So
         * this overload never toggles the keyboard and only ever asks for it to be hidden.
         */
        public static void hideKeyBord(Fragment showUserEditProfileFragment) {
            if (showUserEditProfileFragment == null || showUserEditProfileFragment.getView() == null)
                return;
            View view = showUserEditProfileFragment.getView().findFocus();
            if (view == null) {
                return;
            }
            hide(view);
        }

        public interface KeyBoardHandlingListener {
            void onOpen();

            void onClose();
        }

    }

    public static class Permissions {
        /**
         * Request codes that the Activity's onRequestPermissionsResult uses to tell which request
         * it is answering.
         */
        public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1001;
        public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1003;
        public static final int MY_PERMISSIONS_STEPS_REQUEST_STEPS=1004;

        /**
         * Method to check if required Permission  is granted or not
         *
         * @return boolean value return to is permission granted or not
         */
        public static boolean checkForCameraPermission(Activity mActivity) {
            // Returns true only when CAMERA is already granted. Otherwise it starts the system
            // permission request and returns false, so the caller must continue in
            // onRequestPermissionsResult when MY_PERMISSIONS_REQUEST_CAMERA comes back. Both
            // rationale branches make the same request, and no rationale UI is shown here.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                return false;
            } else {
                Log.i(TAG, "Need to request for permission");
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                return false;
            }
        }

        /**
         * Method to check if required Permission  is granted or not
         *
         * @return boolean value return to is permission granted or not
         */
        public static boolean checkForReadExternalStoragePermission(Activity mActivity) {
            // Only reports whether READ_EXTERNAL_STORAGE is granted. Unlike the camera check, it
            // does not start a request, so callers must ask for the permission themselves when
            // false is returned.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Log.e("NOT_ALLOWED", "not allowed 1");

            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            }
            return false;
        }

        /**
         * Same report-only check for ACTIVITY_RECOGNITION. MY_PERMISSIONS_STEPS_REQUEST_STEPS is
         * available for the caller's own request.
         */
        public static boolean checkForSTEPSPermission(Activity mActivity) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Log.e("NOT_ALLOWED", "not allowed 1");
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            }
            return false;
        }
    }






    /**
     * Rounds to the nearest multiple of 50, and a remainder of exactly 25 rounds up: 120 → 100,
     * 125 → 150, 130 → 150, 175 → 200.
     */
    public static int getValueInFifteesDenomination(int workoutDuration) {
        int j = workoutDuration % 50;
        int sd = j < 25 ? workoutDuration - j : workoutDuration + (50 - j);
        return sd;
    }

    public static class HeightConversions {
        public static final String FEET = "ft";
        public static final String INCH = "inch";
        public static final String CENTIMETER = "cm";

        /**
         * Returns the height as bare number text with no unit. For CENTIMETER the inches are
         * converted without rounding, so 70 gives about "177.8", and float arithmetic may show
         * extra trailing digits. A zero value returns an empty string.
         */
        public static String getFormattedMeasurements(float heightInInch, String distanceUnit) {
            StringBuffer height = new StringBuffer();
            if (CENTIMETER.equalsIgnoreCase(distanceUnit)) {
                heightInInch = HeightConversions.inchesToCentimeterTwoDecimal(heightInInch);
            }
            if (heightInInch == 0) {
                return height.toString();
            }
            height.append(heightInInch);
            return height.toString();
        }

        /**
         * For FEET the inches are split into whole feet and remaining inches, each labelled from
         * the ft and in string resources; 70 gives "5 ft 10 in" with English resources. For
         * CENTIMETER the value is first rounded to whole centimetres. A value of 0 after that step
         * returns an empty string.
         */
        public static String getFormattedHeightWithUnit(int heightInInch, String distanceUnit) {
            StringBuffer height = new StringBuffer();
            if (CENTIMETER.equalsIgnoreCase(distanceUnit)) {
                heightInInch = (int) inchesToCentimeter(heightInInch);
            }
            if (heightInInch == 0) {
                return height.toString();
            }
            if (FEET.equalsIgnoreCase(distanceUnit)) {
                int[] feetInch = HeightConversions.inchesToFeet(heightInInch);
                height.append(feetInch[0]);
                height.append(" ");
                height.append(mContext.getString(R.string.ft));
                height.append(" ");
                height.append(feetInch[1]);
                height.append(" ");
                height.append(mContext.getString(R.string.in));
            } else {
                height.append(heightInInch);
                height.append(" ");
                height.append(mContext.getString(R.string.in));
            }
            return height.toString();
        }

        /**
         * Index 0 holds whole feet and index 1 the remaining inches: 70 gives {5, 10}.
         */
        public static int[] inchesToFeet(int heightInInch) {
            int[] feetInch = new int[2];
            feetInch[0] = heightInInch / 12;
            feetInch[1] = heightInInch % 12;
            return feetInch;
        }

        /**
         * Converts and rounds to whole inches: 178 cm / 2.54 = 70.08, which gives 70.
         */
        public static float centimeterToInches(float hValue) {
            return Math.round(hValue / 2.54);
        }

        /**
         * Converts and rounds to whole centimetres: 70 in × 2.54 = 177.8, which gives 178.
         */
        public static float inchesToCentimeter(float hValue) {
            return (int) Math.round(hValue * 2.54);
        }

        /**
         * Converts and rounds to whole centimetres: 5.5 ft × 30.48 = 167.64, which gives 168.
         */
        public static float footToCentimeter(float value) {
            return Math.round(value * 30.48);
        }

        /**
         * Keeps one decimal through DecimalFormat: 178 / 30.48 = 5.84, formatted "5.8", parsed
         * back to 5.8.
         */
        public static float centimeterToFoot(float value) {
            DecimalFormat df = new DecimalFormat("##.#");
            return Float.parseFloat(df.format(value / 30.48));
        }

        /**
         * Converts and rounds to whole pounds: 70 kg × 2.205 = 154.35, which gives 154.
         */
        public static float kilogramToLbs(float value) {
            return Math.round(value * 2.205);
        }

        /**
         * Converts without rounding: 178 / 2.54 ≈ 70.08.
         */
        public static float centimeterToInchesTwoDecimal(float value) {
            float result = value / 2.54f;
            return result;
        }

        /**
         * Total inches: 5 ft 10 in gives 70.
         */
        public static int feetToInches(int feet, int inches) {
            return (feet * 12) + inches;
        }

        /**
         * Converts without rounding: 70 × 2.54 ≈ 177.8.
         */
        public static float inchesToCentimeterTwoDecimal(float hValue) {
            return hValue * 2.54f;
        }

    }


    public static void takeScreenShot(final LinearLayout view, final Context mContext) {

        // Renders the LinearLayout at its current size into a bitmap and saves it as a JPEG under
        // files/Signature. The same bitmap is then placed on a one-page PDF of matching size in
        // that folder, and the PDF is sent to the system print dialog. The view must already be
        // laid out, because a width or height of 0 makes Bitmap.createBitmap throw. Both files are
        // named by the current time in milliseconds.
        Log.e("TAKE_SCREENSHOT",""+mContext);

        Bitmap b = null;
        int height;
        int width;

        // mkdir creates only one level, which is enough here because getFilesDir() creates the app
        // files directory when needed.
        final File file = new File(mContext.getFilesDir().getAbsolutePath() + "/" + "Signature" + "/");
        if (!file.exists()) {
            file.mkdir();
        }
        final String pdfpathnew = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".pdf";

        height = view.getHeight();
        width = view.getWidth();

        String mPath = mContext.getFilesDir() + "/" + "Signature" + "/";
        File mCreateDirectory = new File(mPath);
        if (!mCreateDirectory.exists()) {
            mCreateDirectory.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file2 = new File(mPath, fileName);
        try {
            b.recycle();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        //*********Getting the Bitmap from the view**********\\
        b = getBitmapFromView(view, width, height);
        try {
            FileOutputStream out = null;
            out = new FileOutputStream(file2);
            // Writes a quality-100 JPEG. A failure here is printed, and the PDF is still produced
            // from the bitmap in memory.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PdfDocument pdfDocument = new PdfDocument();         // *********Creating a PdfDocument object**********/
        // PageInfo sizes are in PostScript points, so the page has as many points as the bitmap
        // has pixels. The image drawn at (0, 0) therefore fills the page exactly.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(b.getWidth(), b.getHeight(), 1).create();  // *********Page of the bitmap's size**********/
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Fills the page with white first, so transparent pixels in the bitmap print as white.
        canvas.drawPaint(paint);

        b = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true); // *********Drawing the content of the Bitmap b , that'll be shown on the page.**********/
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(b, 0, 0, null);

        // finishPage must come before writeTo. The finally block closes the document even when
        // writing fails, and the failure is shown in a long toast.
        pdfDocument.finishPage(page);                  // *********Finishing the PdfDocument object after writing content/
        File file1 = new File(pdfpathnew);
        try {                    // **********Writing the content of this PdfDocument object into the .pdf file***********/
            pdfDocument.writeTo(new FileOutputStream(file1));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            pdfDocument.close();
        }
        doPrint(file1, mContext);
    }

    /**
     * Wraps a finished PDF file in a PrintDocumentAdapter and starts a print job named after the
     * app. onLayout reports a single document of unknown page count. onWrite streams the file's
     * bytes to the print framework unchanged and reports all pages, so the requested page range is
     * not consulted. Toasts use the class-level application Context, not the one passed in.
     */
    private static void doPrint(final File pdfPathNEw, Context mContext) {
        PrintDocumentAdapter pdfPrintNew = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                // A cancelled layout is answered with onLayoutCancelled, which tells the framework
                // that no document info will follow.
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    Toast.makeText(Utility.mContext, "Printing cancelled", Toast.LENGTH_SHORT).show();
                    return;
                }
                PrintDocumentInfo pd = new PrintDocumentInfo.Builder("Transform")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .build();
                // true marks the layout as changed, so the framework goes on to call onWrite.
                callback.onLayoutFinished(pd, true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                if(cancellationSignal.isCanceled()) {
                    Toast.makeText(Utility.mContext, "Printing cancelled", Toast.LENGTH_SHORT).show();
                    return;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(pdfPathNEw);
                    out = new FileOutputStream(destination.getFileDescriptor());
                    byte[] buf = new byte[1024];
                    int bytesRead;

                    // Copies the file in 1 KB chunks until read returns -1, then reports
                    // ALL_PAGES, which matches a file that already contains every page.
                    while ((bytesRead = in.read(buf)) > 0) {
                        out.write(buf, 0, bytesRead);
                    }
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }  catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // A device without the print service returns null here, and nothing is printed.
        PrintManager printMgr = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
        String jobName = mContext.getResources().getString(R.string.app_name) + " Document";
        if (printMgr != null) {
            printMgr.print(jobName, pdfPrintNew, null);
        }
    }


    /**
     * Draws onto an ARGB_8888 canvas of the given size. The view's background drawable, or plain
     * white when it has none, is painted before view.draw, so the result has no transparent gaps.
     * width and height must be positive.
     */
    private static Bitmap getBitmapFromView(View view, int width, int height) {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Standard AlertDialog with a single "Ok" button. It cannot be cancelled by back or by tapping
     * outside, so Ok is the only way out. The listener may be null.
     */
    public static void showDefaultDialog(Context context, String title, String message, final SingleAlertButtonListener listener) {

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener()  {
                    public void onClick(DialogInterface dialog, int id)  {
                        if (listener!=null){
                            listener.onOkClick();
                        }
                        // Dismisses the dialog held in the static field at click time, which is
                        // the one most recently created by this method.
                        alertDialog.dismiss();
                    }
                });


        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Method to return the string value for the ingredients
     */
    public static String formattedIngredientAmountvalue(IngredientsItem ingredient) throws Exception {
        // Turns a decimal amount into kitchen text such as "1 1/2 cup ". The unit is made plural
        // only for bunch, leaf and wedge, and only when the amount exceeds 1. The fraction is
        // found by searching for substrings in String.valueOf(amount), and the first match in the
        // written order wins. That fraction's value is subtracted, and the remaining whole number,
        // if it rounds above 0, goes in front. The result always ends with a space.
        String unit = "";
        double amount = 0;
        String amountStr = "0.0";
        // NaN keeps amount at 0 and the text at "0.0". That text matches no fraction, so only the
        // unit is returned.
        if (!Double.isNaN(ingredient.getAmount())) {
            amount = ingredient.getAmount();
            amountStr = String.valueOf(ingredient.getAmount());
        }
        unit = ingredient.getUnit() != null ? ingredient.getUnit() : "";
        if (TextUtils.isEmpty(unit))
            unit = "";

        if (amount > 1) {
            switch (unit) {
                case "bunch":
                    unit = "bunches";
                    break;
                case "leaf":
                    unit = "leaves";
                    break;
                case "wedge":
                    unit = "wedges";
                    break;

            }
        }
        // Trace: 1.5 becomes "1.5", which passes the .125/.1, .25/.2, .33/.3 and .375 tests
        // without a match and then hits ".5". The fraction is "1/2 cup", amount drops to 1.0, and
        // the result is "1 1/2 cup ". 0.25 hits ".25", leaves 0, and returns "1/4 cup ". 2.0
        // matches nothing and returns "2 cup ".
        String fraction = "";
        if (amountStr.contains(".125") || amountStr.contains(".1")) {
            fraction = "1/8 " + unit;
            amount = amount - (double) 0.125;
        } else if (amountStr.contains(".25") || amountStr.contains(".2")) {
            fraction = "1/4 " + unit;
            amount = amount - (double) 0.25;
        } else if (amountStr.contains(".33") || amountStr.contains(".3")) {
            fraction = "1/3 " + unit;
            amount = amount - 0.33;
        }
        else if (amountStr.contains(".375")) {
            fraction = "3/8 " + unit;
            amount = amount - (double) 0.375;
        }
         else if (amountStr.contains(".5")) {
            fraction = "1/2 " + unit;
            amount = amount - (double) 0.5;
        } else if (amountStr.contains(".625") || amountStr.contains(".60")) {
            fraction = "5/8 " + unit;
            amount = amount - (double) 0.625;
        } else if (amountStr.contains(".66")) {
            fraction = "2/3 " + unit;
            amount = amount - (double) 0.66;
        } else if (amountStr.contains(".75") || amountStr.contains(".70")) {
            fraction = "3/4 " + unit;
            amount = amount - (double) 0.75;
        } else if (amountStr.contains(".875") || amountStr.contains(".80")) {
            fraction = "7/8 " + unit;
            amount = amount - (double) 0.875;
        } else if (amountStr.contains(".99") || amountStr.contains(".90")) {
            amount = amount + 0.1;
            fraction = unit;
        } else {
            fraction = unit;
        }
        if (Math.round(amount) > 0)
            fraction = Math.round(amount) + " " + fraction;
        return fraction+" ";
    }


    /**
     * Returns yesterday when the dashboard flag Constants.DashboardConstants.TYPE_DAY_SELECTED is
     * 1, and today otherwise. Both dates are formatted as yyyy-MM-dd through DateHelper.
     */
    public static String getActiveDateToFetchProg() {
        if (Constants.DashboardConstants.TYPE_DAY_SELECTED == 1) {
            return DateHelper.convert(DateHelper.dateYesterday(), "yyyy-MM-dd");
        } else {
            return DateHelper.convert(DateHelper.getCurrentDate(), "yyyy-MM-dd");
        }
    }


    /**
     * The four macro strings must parse as doubles and are shown truncated to whole numbers, so
     * "24.9" appears as 24g. Non-numeric text throws NumberFormatException before the dialog
     * appears. A name is required: an empty field shows a meal or day toast depending on
     * isSingleMeal, and the dialog stays open. On success the listener receives the typed name and
     * the dialog closes.
     */
    public static void showSaveThisDayDialog(Context context, String protein, String carbs, String fats, String calores, boolean isSingleMeal , final SaveTheDayListener listener) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_the_day);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TypefaceTextView proteinTV = (TypefaceTextView) dialog.findViewById(R.id.tvDialogProtein);
        TypefaceTextView carbsTV = (TypefaceTextView) dialog.findViewById(R.id.tvDialogCarbs);
        TypefaceTextView fatsTV = (TypefaceTextView) dialog.findViewById(R.id.tvDialogFat);
        TypefaceTextView calsTV = (TypefaceTextView) dialog.findViewById(R.id.tvDialogCalories);
        TypefaceButton saveTheDayBTN = (TypefaceButton) dialog.findViewById(R.id.tvSaveTheDay);
        RelativeLayout rlSaveThisDay = (RelativeLayout) dialog.findViewById(R.id.rlSaveThisDay);
        EditText etName = (EditText) dialog.findViewById(R.id.etNameOfDay);
        if (isSingleMeal)
        {
            etName.setHint(context.getResources().getString(R.string.save_this_meal));
        }
        proteinTV.setText(((int) Double.parseDouble(protein)) + "g");
        carbsTV.setText(((int) Double.parseDouble(carbs)) + "g");
        fatsTV.setText(((int) Double.parseDouble(fats)) + "g");
        calsTV.setText(((int) Double.parseDouble(calores)) + "");

        rlSaveThisDay.setOnClickListener(v -> {
            if (etName.getText().toString().isEmpty())
            {
                if (isSingleMeal)
                {
                    Toast.makeText(context, "Please enter meal name", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Please enter day name", Toast.LENGTH_SHORT).show();
                }
                return;
            }
                listener.onSaveButtonClicked(etName.getText().toString());
            dialog.dismiss();
        });


        // The button forwards its tap to the layout's click handler, so both share one validation
        // path.
        saveTheDayBTN.setOnClickListener(v -> rlSaveThisDay.performClick());

        dialog.show();
    }

    /**
     * Not cancelable, so one of the two buttons must be tapped. Each button dismisses first and
     * then calls mayBeLater or happyToHelp.
     */
    public static void showTheSixWeekPopup(Activity mActivity, OnTwobuttonClick onTwobuttonClick) {
        Dialog  dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_popup_six_week);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TypefaceTextView buttonLeft = (TypefaceTextView) dialog.findViewById(R.id.dialog_may_be_later);
        TypefaceTextView buttonRight = (TypefaceTextView) dialog.findViewById(R.id.dialog_happy_to_help);
        buttonLeft.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.mayBeLater();
        });
        buttonRight.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.happyToHelp();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * For every survey question whose note is not the text "NULL" in any letter case, the note is
     * added as an extra Option with id -1 at the end of that question's options. A null note
     * throws NullPointerException. The list itself comes from
     * Constants.Programs.getWellnessServeyListFromJson.
     */
    public static ArrayList<WellnessServeyModel>  getData() {
        ArrayList<WellnessServeyModel>  mData =  Constants.Programs.getWellnessServeyListFromJson();
        for(int i=0; i< mData.size(); i++){
            if(!mData.get(i).getNote().equalsIgnoreCase("NULL")){
               mData.get(i).getOptions().add(mData.get(i).getOptions().size(), new Option(-1, mData.get(i).getNote()));
            }
        }
        return mData;
    }

    public static ArrayList<String> getLanguageData() {
        return GetlanguageList();
    }

    /**
     * Display names in a fixed order. getSystemLanguage maps device locales onto some of these
     * same strings, so the texts in both places must stay identical for a lookup to match.
     */
    private static ArrayList<String> GetlanguageList() {
        ArrayList<String> lst = new ArrayList<>();
        lst.add("English");
        lst.add("Spanish");
        lst.add("French");
        lst.add("Italian");
        lst.add("Portuguese");
        lst.add("Czech / Slovak");
        lst.add("German");
        lst.add("Arabic");
        lst.add("Russian");
        lst.add("Hindi");
        lst.add("Mandarin");
        lst.add("Japanese");
        lst.add("Korean");
        lst.add("Taiwanese");
        return  lst;
    }

    public static ArrayList<SelectedModel> getMultipleCategory() {

        return MultipleCategory();
    }

    /**
     * Eight categories, all unselected. A new list and new models are built on every call, so
     * callers can change flags without affecting later calls.
     */
    private static ArrayList<SelectedModel> MultipleCategory() {
        ArrayList<String> lst = new ArrayList<>();
        ArrayList<SelectedModel> selectedModelArrayList = new ArrayList<>();
        lst.add("Gluten Free");
        lst.add("Dairy Free");
        lst.add("Soy Free");
        lst.add("Grain Free");
        lst.add("Low Sugar");
        lst.add("Vegan");
        lst.add("Vegetarian");
        lst.add("Other");
        for (int i = 0; i < lst.size(); i++) {
            SelectedModel selectedModel = new SelectedModel();
            selectedModel.setSelected(false);
            selectedModel.setRecipeCategory(lst.get(i));
            selectedModelArrayList.add(selectedModel);
        }
        return  selectedModelArrayList;
    }

    /**
     * The same eight names as MultipleCategory, but every entry starts selected.
     */
    public static ArrayList<SelectedModel> getMultipleCategoryRecipe() {
        ArrayList<String> lst = new ArrayList<>();
        ArrayList<SelectedModel> selectedModelArrayList = new ArrayList<>();
        lst.add("Gluten Free");
        lst.add("Dairy Free");
        lst.add("Soy Free");
        lst.add("Grain Free");
        lst.add("Low Sugar");
        lst.add("Vegan");
        lst.add("Vegetarian");
        lst.add("Other");
        for (int i = 0; i < lst.size(); i++) {
            SelectedModel selectedModel = new SelectedModel();
           selectedModel.setSelected(true);
            selectedModel.setRecipeCategory(lst.get(i));
            selectedModelArrayList.add(selectedModel);
        }
        return  selectedModelArrayList;
    }

    public static ArrayList<String> getMultipleTypeRecipe() {
        ArrayList<String> lst = new ArrayList<>();
        lst.add("All");
        lst.add("Low Carb");
        lst.add("High Carb");
        lst.add("Balanced");
        lst.add("Keto");
        return  lst;
    }

    /**
     * Wraps each of the 18 names from getFoodCategoryStringArray in an unselected
     * FoodCatgoryModel, keeping the array's order. The array is rebuilt on each access, but its
     * contents never change.
     */
    public static ArrayList<FoodCatgoryModel> getCategoryList() {
        ArrayList<FoodCatgoryModel> mFoodCategoryList = new ArrayList<>();
        for(int i=0;i<getFoodCategoryStringArray().length;i++){
            FoodCatgoryModel foodCatgoryModel =new FoodCatgoryModel();
            foodCatgoryModel.setFoodName(getFoodCategoryStringArray()[i]);
            foodCatgoryModel.setSelected(false);
            mFoodCategoryList.add(foodCatgoryModel);
        }
        return mFoodCategoryList;
    }

    private static String[] getFoodCategoryStringArray() {
        return new String[]{"Baking","Beverages","Bread/Bakery","Canned Foods","Cereals","Condiments","Crackers/Cookies","Dairy and Eggs","Deli","Frozen Foods","Meat, Poultry, Seafood","Miscellaneous","Fruit and Vegetables","Rice, Pasta, and Sauces","Snacks","Soups","Spices and Seasonings","Vitamins and Supplements"};
    }

    public static ArrayList<String> getCategoryListCommunity() {
        return GetCategoryListCommunity();
    }

    /**
     * The same 18 food categories as getFoodCategoryStringArray, in the same order, with "All"
     * added at index 0. So index i here matches index i - 1 in that array.
     */
    private static ArrayList<String> GetCategoryListCommunity() {
        ArrayList<String> lst = new ArrayList<>();
        lst.add("All");
        lst.add("Baking");
        lst.add("Beverages");
        lst.add("Bread/Bakery");
        lst.add("Canned Foods");
        lst.add("Cereals");
        lst.add("Condiments");
        lst.add("Crackers/Cookies");
        lst.add("Dairy and Eggs");
        lst.add("Deli");
        lst.add("Frozen Foods");
        lst.add("Meat, Poultry, Seafood");
        lst.add("Miscellaneous");
        lst.add("Fruit and Vegetables");
        lst.add("Rice, Pasta, and Sauces");
        lst.add("Snacks");
        lst.add("Soups");
        lst.add("Spices and Seasonings");
        lst.add("Vitamins and Supplements");

        return  lst;
    }

    /**
     * Schedules the progress-update pop-up five seconds after the call, for the user's current
     * program week. Returns without scheduling when there is no active week. While waiting,
     * Constants.shouldShowInvitePopup is cleared; cancel and remind-me-later set it back and save
     * the time shown in the local notification info. The Handler binds to the calling thread's
     * Looper, so this must run on a thread that has one, normally the main thread.
     */
    public static void showPopUp(ProgramWorkoutSession mUserSession, UserSession mSession, Context context){
        int week[] = mUserSession.getCurrentActiveWeekAndDay();
        UserLocalInfo info = mSession.getUserLocalNotificationsInfo();
        ProgramProgressInfo infoProgress = info.getProgressInfo();
        ProgressUpdatePopBox newInstance = ProgressUpdatePopBox_.newInstance();
        if(week==null) return;
        // Week 0, day 0 marks the very first progress update.
        final boolean isFirstProgress = week[0] == 0 && week[1] == 0;
        final Handler handler = new Handler();
        final Runnable mPopBoxRunnable = new Runnable() {
            @Override
            public void run() {
                // The Context is cast to Activity. The pop-up is skipped if that Activity is
                // finishing when the delay runs out.
                if(context!=null && !((Activity)context).isFinishing()){
                    newInstance.show(context);
                }
            }
        };

        Constants.shouldShowInvitePopup = false;
        newInstance.setFirstProgress(isFirstProgress).setWeek(week[0]).setCallBack(new DialogCallback.ProgressUpdate() {
            @Override
            public void onCancel() {
                // Besides restoring the flag and saving the shown time, cancel marks the progress
                // info as canceled and removes any pending show from the handler.
                Constants.shouldShowInvitePopup = true;
                infoProgress.setLastShownTime();
                infoProgress.setCanceled(true);
                info.setProgressInfo(infoProgress);
                mSession.saveUserLocalNotificationsInfo(info);
                handler.removeCallbacks(mPopBoxRunnable);
            }

            @Override
            public void onRemindMeLater() {
                // Remind-me-later saves the shown time but leaves the canceled flag unchanged.
                Constants.shouldShowInvitePopup = true;
                infoProgress.setLastShownTime();
                info.setProgressInfo(infoProgress);
                mSession.saveUserLocalNotificationsInfo(info);
            }

            @Override
            public void onUpdateProgress() {

            }
        });

            handler.postDelayed(mPopBoxRunnable, 5000);

    }

    /**
     * Sends the user's program data to the program-session endpoint as a PATCH. The callback fires
     * only when the server reports isExecuted(). A non-executed response or a network error is
     * shown only through AppLogger.showToastForDebug, and the caller is not told.
     */
    public static void sendUserDataAndUpdate(UserData userData, final ResponceCallBackInterface responceCallBackInterface) {
        final ProgramDto programUpdateDto = ProgramDto.getProgramDto(userData);
        UpdateProgramDto updateProgramDto = new UpdateProgramDto(userData.getProgramUid());
        updateProgramDto.setUserInfo(programUpdateDto, userData.getUser().getUserId());

        AndroidNetworking.patch(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                .addJSONObjectBody(updateProgramDto.getJSONObject())
                .setTag(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder updateProgramResponseModel) {
                        if (updateProgramResponseModel.isExecuted()) {
                            responceCallBackInterface.onResponceCalled(updateProgramResponseModel);
                        } else {
                            AppLogger.showToastForDebug(TAG, updateProgramResponseModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppLogger.showToastForDebug(TAG, anError.getMessage());
                    }
                });
    }


    /**
     * A null notification is taken from the user's stored settings. Before sending, the body goal
     * is made to carry the plan's current iWantTo: an empty goal is replaced by a new
     * AcceleratorBodyGoal, and an existing one is updated. The item is then wrapped in an
     * AwsRequestDto and posted. Only a successful response reaches the callback.
     */
    public static void saveNotifications(LocalNotification localNotification, final UserData userData, final ResponceCallBackInterface responceCallBackInterface) {
        if (localNotification == null) {
             localNotification = userData.getUser().getLocalNotification();
        }
        AwsRequestDto awsRequestDto = new AwsRequestDto();
        if(!localNotification.getAcceleratorBodyGoal().hasIWantTo()){
            localNotification.setAcceleratorBodyGoal(new AcceleratorBodyGoal(userData.getNutritionPlanDetail().getIWantTo()));
        }else{
            localNotification.getAcceleratorBodyGoal().setIWantTo(userData.getNutritionPlanDetail().getIWantTo());
        }
        awsRequestDto.forLocalNotificationRequest(awsRequestDto.setItemDetail(localNotification));
        AndroidNetworking.post(ServerUrls.Nutrition.USER_NOTIFICATIONS).addApplicationJsonBody(awsRequestDto).setTag(ServerUrls.Nutrition.USER_NOTIFICATIONS).setPriority(Priority.HIGH).build().getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
            @Override
            public void onResponse(ResponseHolder awsResponse) {
                responceCallBackInterface.onResponceCalled(awsResponse);
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Decodes Base64 with DEFAULT flags into UTF-8 text. Malformed Base64 throws
     * IllegalArgumentException, and a null string throws as well.
     */
    public static String decodeValues(String encodedString) {
        byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);

    }

    /**
     * Watches the activity's content view after every layout pass and infers the soft keyboard
     * from its height. The tallest height seen in the current orientation counts as the full
     * screen, and any shorter height means the keyboard is open. Trace: heights 1800 then 1100
     * report true, and a return to 1800 reports false. The listener is never removed, so it lasts
     * as long as the view tree.
     */
    public static void setKeyboardVisibilityListener(final Activity activity, final KeyboardVisibilityListener keyboardVisibilityListener) {

        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mPreviousHeight;

            @Override
            public void onGlobalLayout() {
                int newHeight = contentView.getHeight();
                // A pass at the same height as the last one is ignored, so the callback fires only
                // when the height changes.
                if (newHeight == mPreviousHeight)
                    return;
                mPreviousHeight = newHeight;
                // The orientation and full height are static and shared by every activity, so a
                // rotation, or a new activity in another orientation, resets the remembered full
                // height.
                if (activity.getResources().getConfiguration().orientation != currentOrientation) {
                    currentOrientation = activity.getResources().getConfiguration().orientation;
                    mAppHeight = 0;

                }
                if (newHeight >= mAppHeight) {
                    mAppHeight = newHeight;
                }
                // A height of 0, seen before the view is measured, produces no callback.
                if (newHeight != 0) {
                    if (mAppHeight > newHeight) {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
                    } else {
                        keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
                    }
                }
            }
        });
    }


    /**
     * Confirmation dialog on custom_confirmation_alert_dialog. Each button dismisses and then
     * calls ok() or cancel(). The dialog stays cancelable, so back closes it without either
     * callback.
     */
    public static void showPopup(Activity mActivity, String title, String message, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Version with custom button labels on invite_friends_popup_view, and not cancelable. With an
     * empty or null title the title row is hidden and the message gets the larger size. Text size
     * unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value getDimension returns.
     */
    public static void showPopup(Activity mActivity, String title, String message,String btn1Name, String btn2Name, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.invite_friends_popup_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewOk.setText(btn1Name);
        textViewCancel.setText(btn2Name);
        if(TextUtils.isEmpty(title)){
            textViewTitle.setVisibility(View.GONE);
            textViewMessage.setTextSize(0, mActivity.getResources().getDimension(R.dimen._14sdp));
        }else {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
            textViewMessage.setTextSize(0, mActivity.getResources().getDimension(R.dimen._10sdp));
        }
        textViewMessage.setText(message);
        dialog.setCancelable(false);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A null title throws on equals; an empty title hides the title row. The dialog stays
     * cancelable, so back closes it with no callback.
     */
    public static void showPopupSaveDay(Activity mActivity, String title, String message, TwoButtonClick onTwobuttonClick) {

        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);

        if (title.equals("")) {
            textViewTitle.setVisibility(View.GONE);
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
        }
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });

        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Fills the field with the recipe presenter's current instructions. Submit requires non-empty
     * text and passes it to onApply; Cancel calls onCancelPopup. The dialog is not cancelable, so
     * one of these two must be used.
     */
    public static void showDialogPopupForPreparation(Activity mActivity, CustomRecipePresenter customRecipeData, OnTwoButtonSelectedRecipeFilterListener onTwoButtonSelectedRecipeFilterListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_prepration);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etPreparation = (TypefaceEditText) dialog.findViewById(R.id.etPreparation);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        if(!TextUtils.isEmpty(customRecipeData.getInstruction())){
            etPreparation.setText(customRecipeData.getInstruction());
        }

        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonSelectedRecipeFilterListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etPreparation.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.instruction), Toast.LENGTH_SHORT).show();
            }else{
                dialog.dismiss();
                onTwoButtonSelectedRecipeFilterListener.onApply(etPreparation.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The same dialog for a custom food, reading getInstructions from the food presenter.
     */
    public static void showDialogPopupForPreparationFood(Activity mActivity, CustomFoodPresenter customFoodData, OnTwoButtonSelectedRecipeFilterListener onTwoButtonSelectedRecipeFilterListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_prepration);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etPreparation = (TypefaceEditText) dialog.findViewById(R.id.etPreparation);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        if(!TextUtils.isEmpty(customFoodData.getInstructions())){
            etPreparation.setText(customFoodData.getInstructions());
        }

        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonSelectedRecipeFilterListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etPreparation.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.instruction), Toast.LENGTH_SHORT).show();
            }else{
                dialog.dismiss();
                onTwoButtonSelectedRecipeFilterListener.onApply(etPreparation.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The brand is checked before the food name, so only the first empty field is reported at a
     * time. Both texts go to onApply in brand, name order.
     */
    public static void showDialogPopupForNameAndBrand(Activity mActivity, CustomFoodPresenter customFoodData, OnTwoButtonFoodOrBrandListener onTwoButtonFoodOrBrandListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_name_or_brand);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etBrand = (TypefaceEditText) dialog.findViewById(R.id.etBrandName);
        TypefaceEditText etFoodName = (TypefaceEditText) dialog.findViewById(R.id.etFoodName);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        if(!TextUtils.isEmpty(customFoodData.getBrandName())){
            etBrand.setText(customFoodData.getBrandName());
        }
        if(!TextUtils.isEmpty(customFoodData.getfoodName())){
            etFoodName.setText(customFoodData.getfoodName());
        }


        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonFoodOrBrandListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etBrand.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_brand_name), Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etFoodName.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_food_name), Toast.LENGTH_SHORT).show();
            }
            else{
                dialog.dismiss();
                onTwoButtonFoodOrBrandListener.onApply(etBrand.getText().toString(),etFoodName.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * -1.0 is the presenter's marker for no servings yet and leaves the field empty. Any other
     * value is shown through string concatenation, so 2.0 appears as "2.0". Both fields are
     * required and are passed on as raw text.
     */
    public static void showDialogPopupForProtionAndMeasurement(Activity mActivity, CustomFoodPresenter customFoodData, OnTwoButtonFoodOrBrandListener onTwoButtonFoodOrBrandListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_protion_measurnment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etServing = (TypefaceEditText) dialog.findViewById(R.id.etServing);
        TypefaceEditText etmeasurement = (TypefaceEditText) dialog.findViewById(R.id.etMeasurement);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);

        if (customFoodData.getNoOfServings()!=-1.0){
            etServing.setText(customFoodData.getNoOfServings()+"");
        }
        if(!TextUtils.isEmpty(customFoodData.getServingSize())){
            etmeasurement.setText(customFoodData.getServingSize());
        }


        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonFoodOrBrandListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etServing.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_serving_size), Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etmeasurement.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_measurment), Toast.LENGTH_SHORT).show();
            }
            else{
                dialog.dismiss();
                onTwoButtonFoodOrBrandListener.onApply(etServing.getText().toString(),etmeasurement.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * All four fields are filled from the presenter and all are required. They go to onApply as
     * text in protein, carbs, fat, calories order, with no numeric check here.
     */
    public static void showDialogPopupForNutrients(Activity mActivity, CustomFoodPresenter customFoodData, OnTwoButtonNutrientsListener onTwoButtonNutrientsListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_nutrients);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etProtein = (TypefaceEditText) dialog.findViewById(R.id.etProtein);
        TypefaceEditText etCarb = (TypefaceEditText) dialog.findViewById(R.id.etCarb);
        TypefaceEditText etFat = (TypefaceEditText) dialog.findViewById(R.id.etFat);
        TypefaceEditText etCals = (TypefaceEditText) dialog.findViewById(R.id.etCals);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);

        etProtein.setText(customFoodData.getProtein()+"");
        etCarb.setText(customFoodData.getCarbs()+"");
        etFat.setText(customFoodData.getFat()+"");
        etCals.setText(customFoodData.getCals()+"");


        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonNutrientsListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etProtein.getText().toString())){
               Toast.makeText(mActivity, "Please enter Protein", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etCarb.getText().toString())){
               Toast.makeText(mActivity, "Please enter Carbohydrate", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etFat.getText().toString())){
                Toast.makeText(mActivity, "Please enter Fat", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etCals.getText().toString())){
                Toast.makeText(mActivity, "Please enter Calories", Toast.LENGTH_SHORT).show();
            }
            else{
                dialog.dismiss();
                onTwoButtonNutrientsListener.onApply(etProtein.getText().toString(),etCarb.getText().toString(),etFat.getText().toString(),etCals.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Recipe counterpart of showDialogPopupForProtionAndMeasurement, with the same -1.0 marker and
     * the same validation.
     */
    public static void showDialogPopupForProtionAndMeasurementRecipe(Activity mActivity, CustomRecipePresenter customFoodData, OnTwoButtonFoodOrBrandListener onTwoButtonFoodOrBrandListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_protion_measurnment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etServing = (TypefaceEditText) dialog.findViewById(R.id.etServing);
        TypefaceEditText etmeasurement = (TypefaceEditText) dialog.findViewById(R.id.etMeasurement);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);

        if (customFoodData.getNoOfServings()!=-1.0){
            etServing.setText(customFoodData.getNoOfServings()+"");
        }
        if(!TextUtils.isEmpty(customFoodData.getServingSize())){
            etmeasurement.setText(customFoodData.getServingSize());
        }


        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonFoodOrBrandListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etServing.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_serving_size), Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(etmeasurement.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_measurment), Toast.LENGTH_SHORT).show();
            }
            else{
                dialog.dismiss();
                onTwoButtonFoodOrBrandListener.onApply(etServing.getText().toString(),etmeasurement.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Only a name is asked for, and onApply receives null as its first argument, where the food
     * dialog passes a brand.
     */
    public static void showDialogPopupForNameAndBrandRecipe(Activity mActivity, CustomRecipePresenter customFoodData, OnTwoButtonFoodOrBrandListener onTwoButtonFoodOrBrandListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_recipe_name);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etFoodName = (TypefaceEditText) dialog.findViewById(R.id.etRecipeName);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        if(!TextUtils.isEmpty(customFoodData.getRecipeName())){
            etFoodName.setText(customFoodData.getRecipeName());
        }

        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonFoodOrBrandListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> {
            if(TextUtils.isEmpty(etFoodName.getText().toString())){
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_food_name), Toast.LENGTH_SHORT).show();
            }
            else{
                dialog.dismiss();
                onTwoButtonFoodOrBrandListener.onApply(null,etFoodName.getText().toString());
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * lst copies the references from the custom food's ingredient list. The adapter, the submit
     * handler and the presenter's object therefore all work on the same ingredient items.
     */
    public static void showDialogPopupForMicroNutrients(Activity mActivity, CustomFoodPresenter customFoodData, OnTwoButtonMicroNutrientsListener onTwoButtonMicroNutrientsListener) {
        List<com.JaldaTor.transform905009.model.CustomFoodIngredients> lst = new ArrayList<>();
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_micro_nutrients);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dialog_micro_nutrients);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        lst.addAll(customFoodData.getCustomFoodObj().getIngredients());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new DialogFoodIngridentAdapter(mActivity, lst));
        recyclerView.setNestedScrollingEnabled(false);
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwoButtonMicroNutrientsListener.onCancelPopup();
        });

        // On Submit the list is serialized by Gson and re-parsed as a JSONArray, so onApply
        // receives JSON array text. A JSONException leaves the dialog open and the callback is not
        // called.
        textViewSubmit.setOnClickListener(v -> {
            try {
                Gson gson = new GsonBuilder().create();
                JSONArray jsonArray = new JSONArray(gson.toJson(lst));
                String json = jsonArray.toString();
                onTwoButtonMicroNutrientsListener.onApply(json);
                dialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Submit does not dismiss; onApply receives the dialog so the caller decides when to close it.
     * Tapping the image passes its ImageView to onImageClick.
     */
    public static void showDialogPopupForImage(Activity mActivity, OnThreeButtonClickListener onThreeButtonClickListener) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_suggest_new_image);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        ImageView imgDialogCF = (ImageView) dialog.findViewById(R.id.imgDialofCF);

        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);

        imgDialogCF.setOnClickListener(v -> onThreeButtonClickListener.onImageClick(imgDialogCF));

        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onThreeButtonClickListener.onCancelPopup();
        });

        textViewSubmit.setOnClickListener(v -> onThreeButtonClickListener.onApply("", dialog));

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Single-button information dialog: OK dismisses and then calls onOkPressed. It stays
     * cancelable, so back closes it without the callback.
     */
    public static void showPopupCustomInfoDialogBox(Activity mActivity, String title, String message, final OnOkButtonPressedInterface onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_simple_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.onOkPressed();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same layout and behaviour as showPopupCustomInfoDialogBox.
     */
    public static void showTheNormalPopup(Activity mActivity, String title, String message, final OnOkButtonPressedInterface onOkButtonPressedInterface) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_simple_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onOkButtonPressedInterface.onOkPressed();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Starts a nutrition session on the server. A new random UUID goes out as
     * nutrition_session_id, with triggerId as the index key. On an executed response that same
     * UUID is passed to onSuccess; a non-executed response or a network error passes its message
     * to onFailer.
     */
    public static void callApiAndGetUDID(SignupFacebookBaseActivity mActivity, final int iWantto, int isProgram, String triggerId, final SuccessFullyAddRespoceInterface responceCallback) {
        JSONObject jsonObject = null;
        String UDID = null;
        try {
            UDID = UUID.randomUUID().toString();
            jsonObject = new JSONObject();
            JSONObject UDIDObj = new JSONObject();
            UDIDObj.put("udid", triggerId);
            jsonObject.put("IndexItem", UDIDObj);
            jsonObject.put("nutrition_program", isProgram);
            jsonObject.put("iWantTo", iWantto);
            jsonObject.put("nutrition_session_id", UDID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalUDID = UDID;
        // If building the JSON failed, nothing is sent and no callback fires.
        if (jsonObject != null)
            AndroidNetworking.patch(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                    .addJSONObjectBody(jsonObject)
                    .setTag(ServerUrls.ProgramInfo.USER_PROGRAM_SESSION)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                        @Override
                        public void onResponse(ResponseHolder response) {
                            if (response.isExecuted()) {
                                responceCallback.onSuccess(finalUDID);
                            } else {
                                responceCallback.onFailer(response.getMessage());
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            responceCallback.onFailer(anError.getMessage());

                        }
                    });
    }

    /**
     * @param time   milliseconds you want to convert
     * @param format format of date : yyyy_MM_dd
     * @return : the date truncated to the given format.
     */
    public static Date getDate(long time, String format) {
        // Cuts the time down to the precision of format by formatting it and parsing it back in
        // the default locale, so "yyyy-MM-dd" gives local midnight of that day. A format that
        // cannot parse its own output returns the current time instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Utility.getLocale());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        String dateString = dateFormat.format(cal.getTime());
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date(System.currentTimeMillis());

        }
    }



    /**
     * On API 26 exactly, the orientation is left unspecified instead of locked; every other level
     * locks to portrait. Exceptions from setRequestedOrientation are printed, not thrown.
     */
    public static void SetPortraitOrientation(Activity mActivity) {

        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rounds only the total: fat 10, carbs 20 and protein 30 give 90 + 80 + 120 = 290.
     */
    public static float calculateTheCaloreies(float fat, float carbs, float pro) {
        return Math.round((fat * 9.0f) + (carbs * 4.0f) + (pro * 4.0f));
    }

    /**
     * Double version of calculateTheCaloreies: fat 10.4, carbs 20.6 and protein 5.5 give 93.6 +
     * 82.4 + 22 = 198.
     */
    public static double calculateTheCaloreiesCustomFood(double fat, double carbs, double pro) {
        return Math.round((fat * 9.0) + (carbs * 4.0) + (pro * 4.0));
    }

    /**
     * Builds a thank-you message with the user name placed twice and runs it through
     * Html.fromHtml. String.valueOf keeps only the plain text, so any styling from the markup is
     * lost.
     */
    static String getCustomFoodCommunityPopupData(String users_name) {
        String htmlString="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlString = "<center> " +
                    "   Thank you " +users_name+ " for creating this food listing! " +
                    "  Can we give you credit? " +
                    " " +
                    "   Thank you " +users_name+ " for creating this food listing " +
                    "for the Transform Community" +
                    "</center>";
            return String.valueOf(Html.fromHtml(htmlString, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            htmlString = "<center> " +
                    "   Thank you " +users_name+ " for creating this food listing! " +
                    "  Can we give you credit? " +
                    " " +
                    "   Thank you " +users_name+ " for creating this food listing " +
                    "for the Transform Community" +
                    "</center>";
            return String.valueOf(Html.fromHtml(htmlString));
        }
    }

    /**
     * isCustomFoodFragment picks both the layout and the message text, so both layouts must
     * contain the same three view ids. Each button dismisses and then calls sure() or NoThanks().
     */
    public static void showTheCustomPopupView(String users_name, Activity mActivity, boolean isCustomFoodFragment, TwoOptionInterface twoOptionInterface) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(isCustomFoodFragment){
            dialog.setContentView(R.layout.custom_community_dialog);
        }else {
            dialog.setContentView(R.layout.custom_community_recipe_dialog);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewSure = (TypefaceTextView) dialog.findViewById(R.id.dialog_sure);
        TypefaceTextView textViewNoThanks = (TypefaceTextView) dialog.findViewById(R.id.dialog_no_thnaks);
        if(isCustomFoodFragment){
            textViewMessage.setText(getCustomFoodCommunityPopupData(users_name));
        }else {
            textViewMessage.setText(getRecipeCommunityPopupData(users_name));
        }

        textViewSure.setOnClickListener(v -> {
            dialog.dismiss();
            twoOptionInterface.sure();
        });
        textViewNoThanks.setOnClickListener(v -> {
            dialog.dismiss();
            twoOptionInterface.NoThanks();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Recipe wording of getCustomFoodCommunityPopupData, converted the same way.
     */
    static String getRecipeCommunityPopupData(String users_name) {
        String htmlString="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlString = "<center> " +
                    "   Thank you " +users_name+ " for creating this recipe listing! " +
                    "  Can we give you credit? " +
                    " " +
                    "   Thank you " +users_name+ " for creating this recipe listing " +
                    "for the Transform Community" +
                    "</center>";
            return String.valueOf(Html.fromHtml(htmlString, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            htmlString = "<center> " +
                    "   Thank you " +users_name+ " for creating this recipe listing! " +
                    "  Can we give you credit? " +
                    " " +
                    "   Thank you " +users_name+ " for creating this recipe listing " +
                    "for the Transform Community" +
                    "</center>";
            return String.valueOf(Html.fromHtml(htmlString));
        }
    }

    public static void SetScreenOrentation(Activity mActivity) {

        try {
            Log.e("VERSION", "" + Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Drawable ids for the food library coach marks in a fixed order; a new list is built on every
     * call, as in the three helpers below.
     */
    public static ArrayList<Integer> getFoodLibraryCoachMarks() {
        ArrayList<Integer> mCoachMarkList = new ArrayList<>();
        mCoachMarkList.add(R.drawable.search_coachmark);
        mCoachMarkList.add(R.drawable.recent_coach_mark);
        mCoachMarkList.add(R.drawable.barcode_coachmark);
        mCoachMarkList.add(R.drawable.recipes_coachmarks);
        mCoachMarkList.add(R.drawable.meals_coachmarks);
        return mCoachMarkList;
    }


    public static ArrayList<Integer> getCommunityFoodCoachMark() {
        ArrayList<Integer> mCoachMarkList = new ArrayList<>();
        mCoachMarkList.add(R.drawable.food_coachmark_language);
        return mCoachMarkList;
    }

    public static ArrayList<Integer> getCommunityRecipeCoachMark() {
        ArrayList<Integer> mCoachMarkList = new ArrayList<>();
        mCoachMarkList.add(R.drawable.recipe_allfilter_coachmark);
        mCoachMarkList.add(R.drawable.filter_recipe_screen);
        return mCoachMarkList;
    }

    public static ArrayList<Integer> getCommunityRecipeUpdate() {
        ArrayList<Integer> mCoachMarkList = new ArrayList<>();
        mCoachMarkList.add(R.drawable.recipe_detail_screen);
        return mCoachMarkList;
    }

    /**
     * Maps a locale string in Locale.toString() form, a language code optionally followed by
     * _COUNTRY, to one of the names in GetlanguageList. Anything not listed falls back to
     * "English"; Hindi matches only "hi_IN", so a plain "hi" also gives English. A null argument
     * throws NullPointerException in the switch.
     */
    public static String getSystemLanguage(String mDeviceLanguage) {

        switch (mDeviceLanguage) {
            case "en":
            case "en_US":
            case "en_CA":
            case "en_GB":
            case "en_IE":
            case "en_IN":
            case "en_NZ":
            case "en_SG":
            case "en_US_WIN":
            case "en_ZA":
                mDeviceLanguage = "English";
                break;
            case "ru":
            case "ru_RU":
                mDeviceLanguage = "Russian";
                break;
            case "cs":
            case "sk":
            case "cs_CZ":
            case "sk_SK":
                mDeviceLanguage = "Czech / Slovak";
                break;
            case "de":
            case "de_AT":
            case "de_CH":
            case "de_DE":
            case "de_LU":
                mDeviceLanguage = "German";
                break;
            case "es":
            case "es_AR":
            case "es_BO":
            case "es_CL":
            case "es_CO":
            case "es_CR":
            case "es_DO":
            case "es_EC":
            case "es_ES":
            case "es_GT":
            case "es_HN":
            case "es_MX":
            case "es_NI":
            case "es_PA":
            case "es_PE":
            case "es_PR":
            case "es_PY":
            case "es_SV":
            case "es_US":
            case "es_UY":
            case "es_VE":
                mDeviceLanguage = "Spanish";
                break;
            case "fr":
            case "fr_BE":
            case "fr_CA":
            case "fr_CH":
            case "fr_FR":
            case "fr_LU":
                mDeviceLanguage = "French";
                break;

            case "hi_IN":
                mDeviceLanguage = "Hindi";
                break;
            case "pt":
            case "pt_BR":
            case "pt_PT":
                mDeviceLanguage = "Portuguese";
                break;
            case "it":
            case "it_CH":
            case "it_IT":
                mDeviceLanguage = "Italian";
                break;
            case "ar":
            case "ar_AE":
            case "ar_BH":
            case "ar_DZ":
            case "ar_EG":
            case "ar_IQ":
            case "ar_JO":
            case "ar_KW":
            case "ar_LB":
            case "ar_LY":
            case "ar_MA":
            case "ar_OM":
            case "ar_QA":
            case "ar_SA":
            case "ar_SD":
            case "ar_SY":
            case "ar_TN":
            case "ar_YE":
                mDeviceLanguage = "Arabic";
                break;
            case "ko":
            case "ko_KR":
                mDeviceLanguage = "Korean";
                break;
            case "ja_JP_JP":
            case "ja":
            case "ja_JP":
                mDeviceLanguage = "Japanese";
                break;
            default:
                mDeviceLanguage = "English";
                break;
        }

        return mDeviceLanguage;
    }
    /**
     * Builds zero-padded clock text whose shape depends on the length: under a minute "00:ss",
     * under an hour "mm:ss", otherwise "hh:mm:ss". Trace: 45,500 ms → 45 s → "00:45"; 3,725,000 ms
     * → 3725 s → "01:02:05". Leftover milliseconds are truncated, and hours above 99 simply use
     * more digits.
     */
    public static String formatMillisecToTime(long milliseconds) {
        long seconds = milliseconds / 1000;

        DecimalFormat formatter = new DecimalFormat("00");
        String result;

        if (seconds < 60) { //less than a minute
            result = formatter.format(0) + ":"
                    + formatter.format(seconds);
        } else if (seconds / 60 < 60) { //less than an hour
            long minutes = seconds / 60;
            seconds = seconds % 60;
            result = formatter.format(minutes) + ":"
                    + formatter.format(seconds);
        } else {
            long hours = seconds / 60 / 60;
            long minutes = seconds / 60 % 60;
            seconds = seconds % 60;
            result = formatter.format(hours) + ":"
                    + formatter.format(minutes) + ":" + formatter.format(seconds);
        }

        return result;
    }

    /**
     * Always gives minutes:seconds, with minutes not capped at 59: 3,725,000 ms gives "62:05". A
     * null Long throws when it is unboxed.
     */
    public static String getConvertTime(Long timeDurationMilis) {
        return String.format(Locale.getDefault(),"%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeDurationMilis),
                TimeUnit.MILLISECONDS.toSeconds(timeDurationMilis)-
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDurationMilis)));
    }

    /**
     * Yes/No version using custom_confirmation_alert_dialog_yes_no. Buttons dismiss and then call
     * ok() or cancel(). show() is skipped for a finishing Activity.
     */
    public static void showPopupWithYesNo(Activity mActivity, String title, String message, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_alert_dialog_yes_no);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Quick-add dialog for water intake. selectType 1 means litres, with presets 0.2 to 0.9; any
     * other value means ounces, with presets 8 to 32. A preset tap fills an empty field or adds to
     * the number already there, shows its tick, and 300 ms later passes the field text to
     * listener.Done and closes. Submit checks typed input instead.
     */
    @SuppressLint("SetTextI18n")
    public static void AddHydrationWaterDialog(final Context activity, String title, String message, final int selectType, final OneButtonClick listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hydration_water_data);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextInputEditText mEdWater = (TextInputEditText) dialog.findViewById(R.id.add_water);
        final TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        TypefaceTextView mTwWaterTitle = (TypefaceTextView) dialog.findViewById(R.id.tv_water_title);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_close);
        TextInputLayout txInPutlayout = (TextInputLayout) dialog.findViewById(R.id.tx_input);
        TypefaceTextView oz8 = (TypefaceTextView) dialog.findViewById(R.id.tvmedoz8);
        TypefaceTextView oz12 = (TypefaceTextView) dialog.findViewById(R.id.tvmedoz12);
        TypefaceTextView oz16 = (TypefaceTextView) dialog.findViewById(R.id.tvmedoz16);
        TypefaceTextView oz24 = (TypefaceTextView) dialog.findViewById(R.id.tvmedoz24);
        TypefaceTextView oz32 = (TypefaceTextView) dialog.findViewById(R.id.tvmedoz32);

        ImageButton btn8Oz = (ImageButton) dialog.findViewById(R.id.ib_oz8);
        ImageButton btn12Oz = (ImageButton) dialog.findViewById(R.id.ib_oz12);
        ImageButton btn16Oz = (ImageButton) dialog.findViewById(R.id.ib_oz16);
        ImageButton btn24Oz = (ImageButton) dialog.findViewById(R.id.ib_oz24);
        ImageButton btn32Oz = (ImageButton) dialog.findViewById(R.id.ib_oz32);

        ImageButton btn8Oztick = (ImageButton) dialog.findViewById(R.id.ib_oz8_tick);
        ImageButton btn12Oztick = (ImageButton) dialog.findViewById(R.id.ib_oz12_tick);
        ImageButton btn16Oztick = (ImageButton) dialog.findViewById(R.id.ib_oz16_tick);
        ImageButton btn24Oztick = (ImageButton) dialog.findViewById(R.id.ib_oz24_tick);
        ImageButton btn32Oztick = (ImageButton) dialog.findViewById(R.id.ib_oz32_tick);


        if (selectType == 1) {
            mTwWaterTitle.setText(activity.getString(R.string.enter_water_intake));
            txInPutlayout.setHint("Liter");
            oz8.setText("0.2 lt");
            oz12.setText("0.4 lt");
            oz16.setText("0.5 lt");
            oz24.setText("0.7 lt");
            oz32.setText("0.9 lt");

        } else {
            mTwWaterTitle.setText(activity.getString(R.string.enter_water_intake));
            txInPutlayout.setHint("Ounces");
            oz8.setText("8 oz");
            oz12.setText("12 oz");
            oz16.setText("16 oz");
            oz24.setText("24 oz");
            oz32.setText("32 oz");

        }


        // Trace: with 10 typed, the 8 oz preset sets the field to "18.0", because concatenating a
        // float adds ".0". Non-numeric text in the field throws NumberFormatException inside the
        // click handler.
        btn8Oz.setOnClickListener(v -> {
            if (selectType == 1) {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("0.2");
                } else {
                    float currentWaterML = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("0.2");
                    mEdWater.setText(currentWaterML + "");
                    Log.e("ib_oz8", " " + currentWaterML);
                }
                btn8Oztick.setVisibility(View.VISIBLE);

                // The 300 ms delay lets the tick be seen before the dialog closes. new Handler()
                // binds to the main Looper, because click handlers run on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);

            } else {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("8");
                } else {
                    float currentWaterOz = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("8");
                    mEdWater.setText(currentWaterOz + "");
                    Log.e("ib_oz8", " " + currentWaterOz);
                }
                btn8Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);

            }
            Log.e("ib_oz8", " " + mEdWater.getText().toString());

        });

        btn12Oz.setOnClickListener(v -> {

            if (selectType == 1) {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("0.4");
                } else {
                    float currentWaterML = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("0.4");
                    mEdWater.setText(currentWaterML + "");
                }
                btn12Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);

            } else {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("12");
                } else {
                    float currentWaterOz = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("12");
                    mEdWater.setText(currentWaterOz + "");
                    Log.e("ib_oz8", " " + currentWaterOz);
                }
                btn12Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);

            }


        });

        btn16Oz.setOnClickListener(v -> {
            if (selectType == 1) {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("0.5");
                } else {
                    float currentWaterML = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("0.5");
                    mEdWater.setText(currentWaterML + "");
                }
                btn16Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);


            } else {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("16");
                } else {
                    float currentWaterOz = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("16");
                    mEdWater.setText(currentWaterOz + "");
                    Log.e("ib_oz8", " " + currentWaterOz);
                }
                btn16Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);
            }

        });

        btn24Oz.setOnClickListener(v -> {
            if (selectType == 1) {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("0.7");
                } else {
                    float currentWaterML = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("0.7");
                    mEdWater.setText(currentWaterML + "");
                }
                btn24Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);


            } else {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("24");
                } else {
                    float currentWaterOz = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("24");
                    mEdWater.setText(currentWaterOz + "");
                    Log.e("ib_oz8", " " + currentWaterOz);
                }
                btn24Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);
            }


        });

        btn32Oz.setOnClickListener(v -> {
            if (selectType == 1) {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("0.9");
                } else {
                    float currentWaterML = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("0.9");
                    mEdWater.setText(currentWaterML + "");
                }
                btn32Oztick.setVisibility(View.VISIBLE);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);


            } else {
                if (mEdWater.getText().toString().isEmpty()) {
                    mEdWater.setText("32");
                } else {
                    float currentWaterOz = Float.parseFloat(mEdWater.getText().toString()) + Float.parseFloat("32");
                    mEdWater.setText(currentWaterOz + "");
                    Log.e("ib_oz8", " " + currentWaterOz);
                }
                btn32Oztick.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.Done(mEdWater.getText().toString());
                        }

                        dialog.dismiss();
                    }
                }, 300);
            }

        });

        close.setOnClickListener(v -> {
            dialog.dismiss();
        });


        // Litres must be above 0 and at most 80; ounces must be above 0 and at most 2705. Empty
        // text or an out-of-range value shows an alert, and the dialog stays open.
        textViewSubmit.setOnClickListener(v -> {
            if (!mEdWater.getEditableText().toString().equalsIgnoreCase("")) {
                float waterValue = Float.parseFloat(mEdWater.getText().toString());

                if (selectType == 1) {
                    if (waterValue > 0) {

                        if (waterValue <= 80) {
                            if (listener != null) {
                                listener.Done(mEdWater.getText().toString());
                            }
                            dialog.dismiss();
                        } else {
                            showAlertDialog(activity, "Please enter valid water intake value.");

                        }
                    } else {
                        showAlertDialog(activity, "Please select more than 0 LITERS.");

                    }
                } else {
                    Log.e("listener", "listener " + waterValue);
                    if (waterValue > 0) {

                        if (waterValue <= 2705) {
                            if (listener != null) {
                                // In ounce mode, an entry of exactly 0.1, 0.2, 0.3 or 0.4 is
                                // reported as "1.0". Any other accepted value is reported as
                                // typed.
                                if (Float.compare(waterValue,0.100f) != 0 && Float.compare(waterValue, 0.200f) != 0 && Float.compare(waterValue, 0.300f) != 0 && Float.compare(waterValue, 0.400f) != 0) {
                                    listener.Done(mEdWater.getText().toString());
                                }else {
                                    listener.Done("1.0");
                                }
                            }
                            dialog.dismiss();
                        } else {
                            showAlertDialog(activity, "Please enter valid water intake value.");

                        }
                    } else {
                        showAlertDialog(activity, "Please select more than 0 OUNCES.");

                    }

                }
            } else {
                showAlertDialog(activity, "Please enter valid water intake value.");

            }

        });


        // Asks for the keyboard to appear as soon as the dialog window gets focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        dialog.show();
    }

    /**
     * Sets the daily water goal. Litres must be above 0 and at most 15; ounces must be from 34 to
     * 508 inclusive. Valid text goes to listener.Done and the dialog closes; otherwise an alert
     * shows and the dialog stays open. Non-numeric text throws NumberFormatException in the
     * handler.
     */
    public static void AddEditWaterGoalDialog(final Context activity, String title, String message, final int selectType, final OneButtonClick listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hydration_water_intake);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextInputEditText mEdWater = (TextInputEditText) dialog.findViewById(R.id.add_water);
        final TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        TypefaceTextView mTwWaterTitle = (TypefaceTextView) dialog.findViewById(R.id.tv_water_title);
        ImageView close = (ImageView) dialog.findViewById(R.id.iv_close);

        TextInputLayout txInPutlayout = (TextInputLayout) dialog.findViewById(R.id.tx_input);

        if (selectType == 1) {
            mTwWaterTitle.setText(activity.getString(R.string.daily_water_goal));
            txInPutlayout.setHint("Liter");
        } else {
            mTwWaterTitle.setText(activity.getString(R.string.daily_water_goal));
            txInPutlayout.setHint("Ounces");
        }

        close.setOnClickListener(v -> {
            dialog.dismiss();
        });


        textViewSubmit.setOnClickListener(v -> {

            if (!mEdWater.getText().toString().equalsIgnoreCase("")) {
                float waterValue = Float.parseFloat(mEdWater.getText().toString());

                if (selectType == 1) {
                        if (waterValue > 0) {

                            if (waterValue <= 15) {
                                if (listener != null) {
                                    listener.Done(mEdWater.getText().toString());
                                }
                                dialog.dismiss();
                            } else {
                                showAlertDialog(activity, "Goal cannot be greater than 15 LITERS.");
                            }
                        } else {
                            showAlertDialog(activity, "Goal must be greater than 1 LITER.");
                        }
                    }
                else {
                    Log.e("listener", "listener " + waterValue);
                        if (waterValue >= 34 ) {

                            if( waterValue <= 508){
                                if (listener != null) {
                                    Log.e("listener", "listener " + waterValue);
                                    listener.Done(mEdWater.getText().toString());
                                }
                                dialog.dismiss();
                            } else {
                                showAlertDialog(activity, "Goal cannot be greater than 508 OUNCES.");
                            }
                        } else {
                            showAlertDialog(activity, "Goal must be greater than 34 OUNCE.");
                        }
                    }
                } else {
                showAlertDialog(activity, "Please enter valid water goal value.");
            }

        });


        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        dialog.show();
    }

   /**
    * Accepts any Context and does not check whether an Activity is finishing. OK dismisses and
    * then calls onOkPressed.
    */
   public static void showTheNormalDialog(Context activity,String title, String message, final OnOkButtonPressedInterface onOkButtonPressedInterface) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_simple_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onOkButtonPressedInterface.onOkPressed();
        });
        dialog.show();
    }

    /**
     * Message-only alert titled with R.string.message. Its OK callback does nothing beyond the
     * dismiss that showTheNormalDialog already performs.
     */
    public static void showAlertDialog(Context activity, String message){
        showTheNormalDialog(activity, activity.getResources().getString(R.string.message), message, new OnOkButtonPressedInterface() {
            @Override
            public void onOkPressed() {

            }
        });
    }

    /**
     * Two-button confirmation with no title, using custom_confirmation_color_alert_dialog. Buttons
     * dismiss and then call ok() or cancel().
     */
    public static void showPopupCustomColor(Activity mActivity, String message, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_color_alert_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Edits the daily step goal. The text must be non-empty and parse as a long other than 0.
     * Parse failures, including values beyond the long range, land in the catch and show the same
     * invalid-goal toast. A valid goal is stored through Utilities.INSTANCE, and the
     * congratulation flag and time are cleared so that message can appear again for the new goal.
     */
    @SuppressLint("SetTextI18n")
    public static void showDailyGoalUpdateDialog(Activity activity, TwoButtonClick callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_daily_goal);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TypefaceEditText etPreparation = (TypefaceEditText) dialog.findViewById(R.id.dailyGoalET);
        ImageView cancelIV = (ImageView) dialog.findViewById(R.id.cancelIV) ;
        TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);

        cancelIV.setOnClickListener(v -> {
            dialog.dismiss();
            callback.cancel();
        });

        textViewSubmit.setOnClickListener(v -> {
            try {
                if(TextUtils.isEmpty(etPreparation.getText().toString()) ){
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_daily_goal), Toast.LENGTH_SHORT).show();
                }else if(Long.parseLong(etPreparation.getText().toString())==0){
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_daily_goal_valid), Toast.LENGTH_SHORT).show();
                }else{
                    dialog.dismiss();
                    Utilities.INSTANCE.setDailyStepGoal(Long.parseLong(etPreparation.getText().toString()));

                    // Reset the congratulation pop up
                    EasySharedPreference.Companion.putBoolean("IS_CONGRATULATION_SHOWN", false);
                    EasySharedPreference.Companion.putString("IS_CONGRATULATION_SHOWN_TIME", "");
                    callback.ok();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_daily_goal_valid), Toast.LENGTH_SHORT).show();
            }

        });

        if (!activity.isFinishing()) {
            dialog.show();
        }


    }

    /**
     * Cancelable: tapping the image dismisses and calls ok(), while back or a tap outside closes
     * it without any callback.
     */
    public static void showDailyGoalUpdateCongratulationDialog(Activity activity, TwoButtonClick callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_daily_goal_congratulation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView imgLayout = (ImageView) dialog.findViewById(R.id.allLL);
        imgLayout.setOnClickListener(v -> {
            dialog.dismiss();
            callback.ok();
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }


    }



    /**
     * Shows a title and message; the submit view or back closes it. The window asks for the
     * keyboard to be visible, as the water dialogs do.
     */
    @SuppressLint("SetTextI18n")
    public static void showCongratulationdialog(final Context activity, String title, String message, final OneButtonClick listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_congratulation_pop_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        TypefaceTextView tvTitle = (TypefaceTextView) dialog.findViewById(R.id.tv_title);
        TypefaceTextView tvDescription = (TypefaceTextView) dialog.findViewById(R.id.tv_description);
        tvTitle.setText(title);
        tvDescription.setText(message);
        textViewSubmit.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Same layout and behaviour as showCongratulationdialog.
     */
    @SuppressLint("SetTextI18n")
    public static void showCongratulationdialog1(final Context activity, String title, String message, final OneButtonClick listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_congratulation_pop_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TypefaceTextView textViewSubmit = (TypefaceTextView) dialog.findViewById(R.id.dialog_submit);
        TypefaceTextView tvTitle = (TypefaceTextView) dialog.findViewById(R.id.tv_title);
        TypefaceTextView tvDescription = (TypefaceTextView) dialog.findViewById(R.id.tv_description);
        tvTitle.setText(title);
        tvDescription.setText(message);
        textViewSubmit.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }

    /**
     * Same Yes/No dialog as showPopupWithYesNo, taking a plain Context and without the finishing
     * check.
     */
    public static void showPopupWithYesNoContext(Context mActivity, String title, String message, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_alert_dialog_yes_no);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });

        dialog.show();
    }


    /**
     * Uses the same show-then-setContentView order as showErrorDialog. The three level rows behave
     * as a single choice: each tap resets every row to the gray border with only the left bar,
     * then highlights the tapped row and adds the check on the right. OK only dismisses, and the
     * choice is not reported anywhere.
     */
    public static void showIronGymDialog(final Activity mActivity, String header, String message) {
        final Dialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_iron_gym);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        dialog.getWindow().setLayout(mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView textViewBeginner = (TextView) dialog.findViewById(R.id.textView_beginner);
        final TextView textViewIntermediate = (TextView) dialog.findViewById(R.id.textView_intermediate);
        final TextView textViewAdvanced = (TextView) dialog.findViewById(R.id.textView_advanced);
        final Button buttonOk = (Button) dialog.findViewById(R.id.button_ok);

        Drawable imgLine = mActivity.getResources().getDrawable(R.drawable.rectangle);
        DrawableCompat.setTint(imgLine, mActivity.getResources().getColor(R.color.app_secondary_color));
        // setCompoundDrawables draws each drawable within its own bounds, so fixed bounds are set
        // here. The same two Drawable objects are shared by all three rows.
        imgLine.setBounds(0, 0, 20, 90);
        Drawable imgCheck = mActivity.getResources().getDrawable(R.drawable.check_blue);
        imgCheck.setBounds(0, 0, 100, 100);

        textViewBeginner.setCompoundDrawables(imgLine, null, null, null);
        textViewIntermediate.setCompoundDrawables(imgLine, null, null, null);
        textViewAdvanced.setCompoundDrawables(imgLine, null, null, null);
        textViewBeginner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));

                textViewBeginner.setCompoundDrawables(imgLine, null, null, null);
                textViewIntermediate.setCompoundDrawables(imgLine, null, null, null);
                textViewAdvanced.setCompoundDrawables(imgLine, null, null, null);

                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewBeginner.setCompoundDrawables(imgLine, null, imgCheck, null);
            }
        });
        textViewIntermediate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));

                textViewBeginner.setCompoundDrawables(imgLine, null, null, null);
                textViewIntermediate.setCompoundDrawables(imgLine, null, null, null);
                textViewAdvanced.setCompoundDrawables(imgLine, null, null, null);

                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewIntermediate.setCompoundDrawables(imgLine, null, imgCheck, null);
            }
        });
        textViewAdvanced.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewBeginner.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewIntermediate.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));
                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_rounded_border));

                textViewBeginner.setCompoundDrawables(imgLine, null, null, null);
                textViewIntermediate.setCompoundDrawables(imgLine, null, null, null);
                textViewAdvanced.setCompoundDrawables(imgLine, null, null, null);

                textViewAdvanced.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_border_with_app_color));
                textViewAdvanced.setCompoundDrawables(imgLine, null, imgCheck, null);
            }
        });


        buttonOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-button dialog on custom_confirmation_alert_dialog_today_full_day. Buttons dismiss and
     * then call ok() or cancel(), and there is no finishing check.
     */
    public static void showPopupWithTodayFullDay(Context mActivity, String title, String message, TwoButtonClick onTwobuttonClick) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_alert_dialog_today_full_day);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TypefaceTextView textViewTitle = (TypefaceTextView) dialog.findViewById(R.id.dialog_title);
        TypefaceTextView textViewMessage = (TypefaceTextView) dialog.findViewById(R.id.dialog_message);
        TypefaceTextView textViewOk = (TypefaceTextView) dialog.findViewById(R.id.dialog_ok);
        TypefaceTextView textViewCancel = (TypefaceTextView) dialog.findViewById(R.id.dialog_cancel);
        textViewOk.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.ok();
        });
        textViewCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onTwobuttonClick.cancel();
        });

        dialog.show();
    }

    /**
     * Non-cancelable alert whose only exit is the cross icon.
     */
    public static void showAlertDialogCrossBtn(String title, String message,Activity mActivity, OnOkButtonPressedInterface onOkButtonPressedInterface) {
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_box_cross_btn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        ImageView cancelIV = (ImageView) dialog.findViewById(R.id.cancelIV);
        TextView textViewTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView textViewMessage = (TextView) dialog.findViewById(R.id.tvDescription);

        textViewTitle.setText(title);
        textViewMessage.setText(message);

        cancelIV.setOnClickListener(v -> dialog.dismiss());

        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds a purchase record keyed by user_id and sends it to the in-app purchase endpoint as a
     * PATCH. Both the response and any error are only logged.
     */
    public static void callPatch(String transaction_id, String subscription_id, String user_id, String user_name, String user_email) {
    JSONObject jsonObject = null;
    String UDID = null;
    try {
        UDID = UUID.randomUUID().toString();
        jsonObject = new JSONObject();
        JSONObject UDIDObj = new JSONObject();
        UDIDObj.put("udid", user_id);
        jsonObject.put("IndexItem", UDIDObj);
        jsonObject.put("call_type", "ReceiptCall");
        jsonObject.put("expire_time", System.currentTimeMillis());
        jsonObject.put("expires_date", "Mon Feb 30 17:58:13 GMT+05:30 2022");
        jsonObject.put("last_seen", System.currentTimeMillis());
        jsonObject.put("transaction_id", transaction_id);
        jsonObject.put("paid", 1);
        jsonObject.put("payment_mode", "PRODUCTION");
        jsonObject.put("platform", "ANDROID");
        jsonObject.put("product_id", subscription_id);
        jsonObject.put("purchase_date", "Fri Jan 30 17:58:13 GMT+05:30 2022");
        jsonObject.put("user_id", user_id);
        jsonObject.put("user_name", "sample user");
        jsonObject.put("user_email", user_email);
    } catch (Exception e) {
        e.printStackTrace();
    }
    if (jsonObject != null)
        AndroidNetworking.patch(ServerUrls.ProgramInfo.SAVE_IN_APP_PURCHASE)
                .addJSONObjectBody(jsonObject)
                .setTag(ServerUrls.ProgramInfo.SAVE_IN_APP_PURCHASE)
                .setPriority(Priority.HIGH)
                .build()
                .getAsObject(ResponseHolder.class, new ParsedRequestListener<ResponseHolder>() {
                    @Override
                    public void onResponse(ResponseHolder response) {
                        Log.e("onResponse"," onResponse");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("onError"," onError");
                    }
                });

    }

    /**
     * Checks for a file by name directly inside the app's internal files directory.
     */
    public static boolean isFilePresent(Context mContext,String fileName) {
        String path = mContext.getFilesDir().getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Reads a whole file from internal storage by memory-mapping it read-only and decoding it with
     * the platform default charset, which is UTF-8 on Android. Any failure, including a file that
     * does not exist, returns null.
     */
    public static String ReadFile(Context mContext,String fileName) {

        String readTextData = null;
        FileInputStream fileInputStream = null;

        try {
            File file = new File(mContext.getFilesDir().getAbsolutePath() + "/" + fileName);
            fileInputStream = new FileInputStream(file);
            try {
                MappedByteBuffer mappedByteBuffer;
                FileChannel fc = fileInputStream.getChannel();
                mappedByteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                readTextData = Charset.defaultCharset().decode(mappedByteBuffer).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not decoding succeeded. The mapped buffer has
                // already been decoded into a String by then.
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readTextData;
    }

    /**
     * Returns only the date part of now, as yyyy-MM-dd in the default locale.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf;
        long currentMilliseconds = System.currentTimeMillis();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dateCurrent = new Date(currentMilliseconds);
        return sdf.format(dateCurrent);
    }

    /**
     * Reads Documents/<username>/<fileName> under the app-specific external files directory, using
     * the same memory-mapped decode as ReadFile. Any failure, including unavailable external
     * storage, is printed and returns null.
     */
    public static String ReadFileFromFolder(Context mContext, String username,String fileName) {

        String readTextData = null;
        FileInputStream fileInputStream = null;

        try {
            File fileUrlPath = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS+ "/Transform/" + username + "/"+fileName).toString());
            File file = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS+ "/" + username + "/"+fileName).toString());
            if (!file.exists()) {
                File folder = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS+ "/" + username + "/" + username).toString());
                boolean success = folder.mkdirs();
            }
            File pdfFile = new File(TransformApp.getAppContext().getExternalFilesDir("/storage/emulated/0/Documents/" + username  + "/"+ username +"/").toString());
            String path = pdfFile.getAbsolutePath();
            String myPath = "/storage/emulated/0/Documents/Transform/" + username  + "/"+fileName;
            File newFile = new File(myPath);


            fileInputStream = new FileInputStream(file);
            try {
                MappedByteBuffer mappedByteBuffer;
                FileChannel fc = fileInputStream.getChannel();
                mappedByteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                readTextData = Charset.defaultCharset().decode(mappedByteBuffer).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readTextData;
    }


    public static String getFilePath(String trainer, String outputDir, Boolean switchCheck) {

        // Returns the absolute path of the app-specific external Documents/<trainer> directory. If
        // external storage is unavailable, getExternalFilesDir returns null and toString throws.
        File file = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + trainer).toString());
        if (!file.exists()) {
            File folder = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + trainer + "/" + trainer).toString());
            boolean success = folder.mkdirs();
        }
        String myPath = "/storage/emulated/0/Documents/Transform/" + trainer + "/";
        File newFile = new File(myPath);

        return file.getAbsolutePath();

    }

    public static String filePath(String username) {

        String file1 = Environment.DIRECTORY_DOCUMENTS + "/Transform";
        File path1 = new File(file1);
        if (!path1.exists()) {
            File folder = new File(Environment.DIRECTORY_DOCUMENTS + "/Transform/" + username);
            boolean success = folder.mkdirs();
        }
        // The returned path is a fixed string for the shared Documents/Transform/<username>/
        // folder and does not depend on the directory checks above.
        String myPath = "/storage/emulated/0/Documents/Transform/" + username + "/" ;
        File newFile = new File(myPath);

        return newFile.getAbsolutePath();

    }

    /**
     * Reports whether Documents/<filePath>/<fileName> exists under the app-specific external files
     * directory. When it does not, a <filePath>/<filePath> folder is created before the answer is
     * returned.
     */
    public static boolean checkFileExist(Context mContext, String filePath,String fileName) {

        File file = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + filePath + "/"+fileName).toString());
        if (!file.exists()) {
            File folder = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + filePath + "/" + filePath).toString());
            boolean success = folder.mkdirs();
        }
        File pdfFile = new File(TransformApp.getAppContext().getExternalFilesDir("/storage/emulated/0/Documents/" + filePath + "/"+ filePath +"/").toString());
        String path = pdfFile.getAbsolutePath();

        return file.exists();

    }

    public static boolean checkFileExistOrNot(Context mContext, String filePath,String fileName) {

        // Existence check only, with no folder creation.
        File file = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + filePath + "/"+fileName).toString());
        return file.exists();

    }

    /**
     * Removes Documents/<fileNameKey> only when it is a directory. File.delete succeeds only on an
     * empty directory, so a folder that still has contents remains.
     */
    public static void checkFileDelete(String fileNameKey) {
        File file = new File(TransformApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS + "/" + fileNameKey).toString());
        if(file.isDirectory())
            file.delete();

    }

    /**
     * Uses about 33.81 US fluid ounces per litre: 2 L gives 67.62.
     */
    public static  float convertLitresToOunces(float litres) {
        return (float) (litres * 33.81);
    }

    /**
     * 64 oz gives about 1.89 L. A round trip with convertLitresToOunces returns the starting
     * value, apart from float error.
     */
    public static float convertOuncesToLitres(float ounce) {
        return (float) (ounce / 33.81);
    }

    /**
     * type and subType are ConnectivityManager and TelephonyManager constants, such as those
     * reported by a NetworkInfo. Wi-Fi always counts as fast. On mobile, the listed 2G-era
     * subtypes count as slow and the 3G and LTE ones as fast; any subtype not listed, and any
     * other network type, count as slow.
     */
    public static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        } else {
            return false;
        }
    }


}
