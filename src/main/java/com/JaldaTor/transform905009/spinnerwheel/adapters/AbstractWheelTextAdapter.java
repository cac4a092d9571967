/*
 * Builds wheel item views that show text. getItem and getEmptyItem reuse the given convertView or
 * create one with createView, which makes a padded TextView when no layout is set and otherwise
 * inflates the layout. getTextView then finds the TextView to fill. Subclasses supply getItemText
 * and the item count, and call notifyDataChangedEvent when their data changes so that every
 * registered observer hears onChanged.
 */
package com.JaldaTor.transform905009.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items show text. Each item is the given layout (or, with no layout, a
 * plain centred TextView) with getItemText put into its text view, found by the item text id, or
 * the layout itself when that is a TextView. The text colour and size set here style the plain
 * TextView; a given layout keeps its own style.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * No layout: items are plain TextViews.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = 0;

    protected Context context;
    /**
     * Created once from the constructor's context; it is used only when a layout resource is
     * given.
     */
    protected LayoutInflater inflater;

    /**
     * TEXT_VIEW_ITEM_RESOURCE (0) means no layout; any other value is inflated for each new item
     * view.
     */
    protected int itemResourceId;
    /**
     * Id of the TextView inside the layout. 0 means the item view itself must be the TextView.
     */
    protected int itemTextResourceId;

    private int textColor = Color.BLACK;
    /**
     * In sp; applied in configureTextView.
     */
    private int textSize = 18;

    /**
     * Duplicates are kept. Registering the same observer twice gives two onChanged calls per
     * change, and each remove drops one entry.
     */
    private final List<DataSetObserver> datasetObservers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The text shown for the item at this index.
     */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The text size of plain TextView items, in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null, which WheelVerticalView skips when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is refilled in place. It must come from this adapter's layout, since the
        // text id is looked up inside it.
        if (convertView == null) {
            convertView = createView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text shows as empty, so a recycled view never keeps the previous item's text.
            textView.setText(text == null ? "" : text);
            // Only the built-in TextView is styled; an inflated layout keeps the colour and size
            // from its XML.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // The empty item keeps its size but shows no text. It is not restyled here.
            textView.setText("");
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // A single line keeps every item the same height, and WheelVerticalView measures the
        // height from just one item.
        view.setLines(1);
    }

    private TextView getTextView(View view, int textResource) {
        // findViewById also matches the view itself when its id equals textResource. A missing id,
        // or one that names something other than a TextView, falls through to the view itself. If
        // that is not a TextView either, the result is null and the item stays blank.
        if (textResource != 0) {
            View text = view.findViewById(textResource);
            if (text instanceof TextView) {
                return (TextView) text;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    private View createView(int resource, ViewGroup parent) {
        if (resource == TEXT_VIEW_ITEM_RESOURCE) {
            TextView textView = new TextView(context);
            // 8dp of padding at top and bottom; on a screen with density 2 that is 16px.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }
        // The parent only supplies layout params; the view is returned unattached.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservers.remove(observer);
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    protected void notifyDataChangedEvent() {
        // The loop runs over a copy, so an observer may unregister during onChanged without a
        // ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<>(datasetObservers)) {
            observer.onChanged();
        }
    }
}
