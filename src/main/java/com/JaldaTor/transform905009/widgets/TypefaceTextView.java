/*
 * Builds a text view whose font and compound drawables come from XML attributes. With an
 * AttributeSet the named font is looked up through the application and applied at once, then up to
 * four relative compound drawables are set. Each draw reapplies the stored font, so a later
 * setTypeface call from code is replaced after the next draw. The context-only constructor skips
 * all of this.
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
import androidx.appcompat.widget.AppCompatTextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;

public class TypefaceTextView extends AppCompatTextView {

    /**
     * Null unless a font attribute is present and the lookup succeeds; onDraw relies on that null
     * to leave the font alone.
     */
    private Typeface typeface;

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getTypefaceFont(context, attrs);
        initAttrs(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

                // API 21 and later read drawables directly; earlier versions load resource ids
                // through AppCompatResources.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    leftDrawable = typedArray.getDrawable(2);
                    rightDrawable = typedArray.getDrawable(1);
                    bottomDrawable = typedArray.getDrawable(0);
                    topDrawable = typedArray.getDrawable(3);
                } else {
                    // -1 marks an unset slot, which becomes a null drawable.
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
                // The error is only logged, so construction still succeeds without drawables.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applied after super.onDraw, so a font changed from code shows for one draw and then
        // gives way to the stored one.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }


    private void getTypefaceFont(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        int size = t.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = t.getIndex(i);
            // getIndexCount covers only attributes that were set; index 0 holds the font name.
            if (attr == 0) {
                if (context.isRestricted()) {
                    // A restricted context rejects the font attribute by failing construction.
                    throw new IllegalStateException("The " + getClass().getCanonicalName() + ":required attribute cannot be used within a restricted context");
                }
                String fontName = t.getString(attr);
                // The cast requires the Application to be a TransformApp.
                typeface = ((TransformApp) getContext().getApplicationContext()).getTypeface(fontName);
            }
        }
        t.recycle();

        // With no typeface, the font from the layout and theme is kept.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

}
