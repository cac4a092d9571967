/*
 * Wraps a SpannableStringBuilder so each piece of text and its spans are added in one call. build
 * returns that same builder, not a copy, so appends made after build change the returned text too.
 */
package com.JaldaTor.transform905009.widgets.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds styled text piece by piece: each appended piece carries its own spans.
 */
public class SimpleSpanBuilder {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Adds the text with the given spans over exactly that text.
     */
    public SimpleSpanBuilder append(String text, Object... spans) {
        int start = mBuilder.length();
        mBuilder.append(text);
        if (spans != null) {
            for (Object span : spans) {
                // Exclusive at both ends, so text appended after this piece does not take on its
                // spans; null spans simply add the text.
                mBuilder.setSpan(span, start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * Adds plain text, such as the space between two labels.
     */
    public SimpleSpanBuilder appendWithSpace(String text) {
        mBuilder.append(text);
        return this;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }
}
