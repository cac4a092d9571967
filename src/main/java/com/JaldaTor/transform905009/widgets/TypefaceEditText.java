/*
 * Provides an editable text field that takes its font and compound drawables from XML attributes,
 * applying the font as soon as it is resolved and the drawables afterward. A separate init method,
 * which no constructor here calls, adds focus handling: the field drops focus and hides its cursor
 * on the Done action or an Enter key, and shows the cursor again when clicked. The context-only
 * constructor sets neither font nor drawables.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

public class TypefaceEditText extends AppCompatEditText {

    private Typeface typeface;
    private Context mContext;

    public TypefaceEditText(Context context) {
        super(context);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                Drawable topDrawable = null,
                        rightDrawable,
                        bottomDrawable;

                Drawable leftDrawable;

                // On API 21 and up each drawable is read directly; below that its resource id is
                // resolved through AppCompatResources, with -1 meaning the slot is unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = typedArray.getDrawable(2);
                    rightDrawable = typedArray.getDrawable(1);
                    bottomDrawable = typedArray.getDrawable(0);
                    topDrawable = typedArray.getDrawable(3);
                } else {
                    int leftDrawableResource = typedArray.getResourceId(2, -1);
                    int rightDrawableResource = typedArray.getResourceId(1, -1);
                    int bottomDrawableResource = typedArray.getResourceId(0, -1);
                    int topDrawableResource = typedArray.getResourceId(3, -1);

                    leftDrawable = (leftDrawableResource != -1) ? AppCompatResources.getDrawable(context, leftDrawableResource) : null;
                    rightDrawable = (rightDrawableResource != -1) ? AppCompatResources.getDrawable(context, rightDrawableResource) : null;
                    bottomDrawable = (bottomDrawableResource != -1) ? AppCompatResources.getDrawable(context, bottomDrawableResource) : null;
                    topDrawable = (topDrawableResource != -1) ? AppCompatResources.getDrawable(context, topDrawableResource) : null;
                }

                // start, top, end, bottom
                setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);

                typedArray.recycle();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void init(Context context) {
        mContext = context;
        // A field that is not focused also has its cursor hidden up front.
        if (!hasFocus()) {
            clearFocus(true);
        }

        setOnEditorActionListener((v, actionId, event) -> {
            // Parsed as (event present and key is Enter) or action is Done, so Done from the IME
            // clears focus even when no key event comes with it.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                clearFocus(true);
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });

        // Replaces any earlier click listener; a tap makes the cursor visible again after
        // clearFocus hid it.
        setOnClickListener(view -> setCursorVisible(true));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        event.getAction();
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Passing false does nothing; true drops focus and hides the cursor together.
     */
    private void clearFocus(boolean enabled) {
        if (enabled) {
            clearFocus();
            setCursorVisible(false);
        }
    }

    private void getTypefaceFont(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int size = t.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = t.getIndex(i);
            // Index 0 is the font name; the typeface is applied right away inside the loop
            // whenever the lookup returns one.
            if (attr == 0) {
                if (context.isRestricted()) {
                    // Construction fails in a restricted context when the font attribute is
                    // present.
                    throw new IllegalStateException("The " + getClass().getCanonicalName() + ":required attribute cannot be used within a restricted context");
                }
                String fontName = t.getString(attr);
                // The application context must be a TransformApp or this cast throws.
                typeface = ((TransformApp) getContext().getApplicationContext()).getTypeface(fontName);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
        }
        t.recycle();
    }
}
