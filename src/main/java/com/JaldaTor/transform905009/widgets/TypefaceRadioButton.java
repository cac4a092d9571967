/*
 * Builds a radio button whose font is resolved from XML at construction but applied only while
 * drawing, alongside up to four relative compound drawables read from the same attributes. Because
 * onDraw sets the stored typeface after every draw, it overrides any font set on the button later
 * from code. The context-only constructor reads nothing and leaves the stored typeface null.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

public class TypefaceRadioButton extends AppCompatRadioButton {

    /**
     * Written only by getTypefaceFont; null when no font attribute was given.
     */
    private Typeface typeface;

    public TypefaceRadioButton(Context context) {
        super(context);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Without attributes no drawables are read or set.
        if (attrs != null) {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                Drawable topDrawable = null,
                        rightDrawable,
                        bottomDrawable;

                Drawable leftDrawable;

                // From API 21 drawables come straight from the array; earlier versions resolve
                // resource ids with AppCompatResources, -1 marking an unset slot.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the text is drawn, so the typeface takes effect from the following draw; the
        // value is passed on even when it is null.
        setTypeface(typeface);
    }

    private void getTypefaceFont(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int size = t.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = t.getIndex(i);
            // Only index 0, the font name, is acted on; the typeface is only stored here and
            // applied in onDraw.
            if (attr == 0) {
                if (context.isRestricted()) {
                    // Construction fails in a restricted context when a font is requested.
                    throw new IllegalStateException("The " + getClass().getCanonicalName() + ":required attribute cannot be used within a restricted context");
                }
                String fontName = t.getString(attr);
                // The Application must be a TransformApp or the cast throws.
                typeface = ((TransformApp) getContext().getApplicationContext()).getTypeface(fontName);
            }
        }
        t.recycle();
    }
}
