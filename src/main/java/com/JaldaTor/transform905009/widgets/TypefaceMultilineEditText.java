/*
 * Provides a multiline text field whose font and compound drawables come from XML attributes, plus
 * an opt-in touch listener for use inside a scrolling parent. With an AttributeSet, construction
 * applies the font as soon as the application returns it and then sets up to four relative
 * compound drawables. handleTouchInScrollView has to be called separately for its listener to be
 * installed.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

public class TypefaceMultilineEditText extends AppCompatEditText {

    private Typeface typeface;

    public TypefaceMultilineEditText(Context context) {
        super(context);
    }

    public TypefaceMultilineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    public TypefaceMultilineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * Skipped without attributes, so a field created in code has no compound drawables.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
                Drawable topDrawable = null,
                        rightDrawable,
                        bottomDrawable;

                Drawable leftDrawable;

                // Below API 21 drawables are loaded from their resource ids through
                // AppCompatResources instead of getDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = typedArray.getDrawable(2);
                    rightDrawable = typedArray.getDrawable(1);
                    bottomDrawable = typedArray.getDrawable(0);
                    topDrawable = typedArray.getDrawable(3);
                } else {
                    // A missing slot yields -1 and is turned into null, so that side is left
                    // empty.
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
                // Errors are logged and construction continues without drawables.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Sets an OnTouchListener, replacing any earlier one, that keeps the parent from intercepting
     * gestures while this field is being touched.
     */
    public void handleTouchInScrollView(final int id) {
        setOnTouchListener((v, event) -> {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_SCROLL:
                    // The block is requested first on every event and released only on ACTION_UP
                    // or ACTION_SCROLL, so it stays in force through ACTION_DOWN and ACTION_MOVE
                    // and lifts once the finger is raised.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Returning false leaves the event unconsumed, so the field still handles it itself.
            return false;
        });
    }

    private void getTypefaceFont(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int size = t.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = t.getIndex(i);
            // Only index 0, the font name, is used; a returned typeface is applied at once.
            if (attr == 0) {
                if (context.isRestricted()) {
                    // Fails construction in a restricted context when a font is requested.
                    throw new IllegalStateException("The " + getClass().getCanonicalName() + ":required attribute cannot be used within a restricted context");
                }
                String fontName = t.getString(attr);
                // Throws ClassCastException unless the Application is a TransformApp.
                typeface = ((TransformApp) getContext().getApplicationContext()).getTypeface(fontName);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
        }
        t.recycle();
    }
}
