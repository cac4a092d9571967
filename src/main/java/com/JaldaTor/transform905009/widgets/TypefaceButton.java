/*
 * Creates a button styled from XML: constructors given an AttributeSet look up a named font
 * through the application object and apply it once, then read up to four drawables and set them as
 * relative compound drawables. The context-only constructor skips both steps, so a button built in
 * code keeps the default font and has no drawables.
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
import androidx.appcompat.widget.AppCompatButton;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

public class TypefaceButton extends AppCompatButton {

    /**
     * Stays null when no font attribute is set or the application returns no typeface for the
     * name.
     */
    private Typeface typeface;

    public TypefaceButton(Context context) {
        super(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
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

                // From API 21 getDrawable resolves each slot directly; earlier versions load by
                // resource id through AppCompatResources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = typedArray.getDrawable(2);
                    rightDrawable = typedArray.getDrawable(1);
                    bottomDrawable = typedArray.getDrawable(0);
                    topDrawable = typedArray.getDrawable(3);
                } else {
                    // An unset slot returns -1, which becomes a null drawable and leaves that side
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
                // A failure is only logged; the button is still created, without drawables.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void getTypefaceFont(Context context, AttributeSet attrs) {
        // getIndexCount counts only attributes actually present, and only index 0, the font name,
        // is used.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int size = t.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = t.getIndex(i);
            if (attr == 0) {
                if (context.isRestricted()) {
                    throw new IllegalStateException("The " + getClass().getCanonicalName() + ":required attribute cannot be used within a restricted context");
                }
                String fontName = t.getString(attr);
                // Requires the Application to be a TransformApp; any other class makes this cast
                // throw.
                typeface = ((TransformApp) getContext().getApplicationContext()).getTypeface(fontName);
            }
        }
        t.recycle();
        // Applied once here; with no font attribute the typeface set by the layout is kept.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
