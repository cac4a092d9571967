/*
 * Shows a panel that lists serving measures in a RecyclerView and lets the user pick one of them.
 * The caller sets the measure list and a listener, then show() makes the panel visible and binds
 * an adapter over that same list. Tapping a row changes the items' selected flags in place, saves
 * the row in oldSelectedPos, hands the item to onSelection and redraws every row. Selected rows
 * are drawn in black, larger text with a tick; other rows are grey and smaller. The listener must
 * be set before any tap or close, or a RuntimeException is thrown.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.IxServingMeasureModels;
import com.JaldaTor.transform905009.utils.ScreenHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectServingSizeDialog extends LinearLayout {
    RecyclerView rvServingMeasures;

    Button SelectBtn;

    private SelectServingSizeListener mServingListener;
    /**
     * Captured while the field is initialised and handed to each new adapter.
     */
    WeakReference<Context> weakRef = new WeakReference<>(getContext());
    ServingSizeAdapter servingSizeAdapter;
    /**
     * The adapter keeps this same list object, and the row click handler changes its items' flags
     * through this field, so the selection state lives in the items themselves.
     */
    List<IxServingMeasureModels.AltMeasures> listmeasures;
    private Context mContext;


    public List<IxServingMeasureModels.AltMeasures> getListmeasures() {
        return listmeasures;
    }

    public void setListmeasures(List<IxServingMeasureModels.AltMeasures> listmeasures) {
        this.listmeasures = listmeasures;
    }
    public SelectServingSizeDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectServingSizeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectServingSizeDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setServingSizeListener(SelectServingSizeListener servingSizeListener) {
        mServingListener = servingSizeListener;
    }

    private void init(Context context) {
        // Kept for the colour lookups in selectView and unselectView.
        mContext = context;
    }

    /**
     * The adapter is created over the list current at that moment. Later calls only notify while
     * the list is the same; a list passed to setListmeasures since gets a new adapter.
     */
    void setMeasuresAdapter() {
        // A new layout manager is set on every call, so each show() replaces the previous one.
        rvServingMeasures.setLayoutManager(new LinearLayoutManager(getContext()));
        // The lists are compared by reference, not by equals, so a different list with equal
        // contents still gets a new adapter.
        if (servingSizeAdapter != null && servingSizeAdapter.listServingSizes == getListmeasures()) {
            servingSizeAdapter.notifyDataSetChanged();
        } else {
            servingSizeAdapter = new ServingSizeAdapter(weakRef, getListmeasures());
            rvServingMeasures.setAdapter(servingSizeAdapter);
        }
    }

    /**
     * Called by the close action and by the row click handler, so a listener must be set before
     * the user can touch the panel.
     */
    private void checkListenerNull() {
        if (mServingListener == null) {
            throw new RuntimeException("Image Listener is null, Set Picker listener first");
        }
    }

    /**
     * rvServingMeasures must already be assigned (the subclass does this when it inflates its
     * layout), because setMeasuresAdapter uses it without a null check.
     */
    public void show() {
        setVisibility(VISIBLE);
        setMeasuresAdapter();
    }

    void onClickCloseDialog() {
        checkListenerNull();
        // The panel does not hide itself here; it calls onClose and leaves that to the listener.
        mServingListener.onClose();
    }

    public void hide() {
        // The list, the selection flags and the adapter stay as they are, so the next show()
        // reuses them.
        setVisibility(GONE);
    }

    public interface SelectServingSizeListener {
        void onSelection(IxServingMeasureModels.AltMeasures servingMeasure);

        void onClose();
    }

    public class ServingSizeAdapter extends RecyclerView.Adapter<ServingSizeAdapter.ViewHolder> {
        private final WeakReference<Context> context;
        private final List<IxServingMeasureModels.AltMeasures> listServingSizes;

        public ServingSizeAdapter(WeakReference<Context> context, List<IxServingMeasureModels.AltMeasures> listServingSizes) {
            this.context = context;
            this.listServingSizes = listServingSizes;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The item is inflated with no parent.
            View itemView = View.inflate(viewGroup.getContext(), R.layout.serving_size_dialog_itemview, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            viewHolder.measure.setText(listServingSizes.get(i).getMeasure());
            // Styling is set again on every bind, so a recycled holder does not keep the previous
            // row's look.
            if (listServingSizes.get(i).isSelected()) {
                selectView(viewHolder.measure);
            } else {
                unselectView(viewHolder.measure);
            }
        }


        @Override
        public int getItemCount() {
            return listServingSizes.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView measure;

            public ViewHolder(View view) {
                super(view);
                measure = (TextView) view.findViewById(R.id.tvValue);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear the previous selection, then toggle the tapped item
                        if (oldSelectedPos >= 0) {
                            // Trace: oldSelectedPos starts at -1. Tapping row 2 selects it and
                            // saves 2. Tapping row 0 then clears row 2 and selects row 0. Tapping
                            // row 0 again clears it as the old row, finds it unselected, and
                            // selects it again, so it stays selected.
                            SelectServingSizeDialog.this.listmeasures.get(oldSelectedPos).setSelected(false);
                        }
                        if (SelectServingSizeDialog.this.listmeasures.get(getAdapterPosition()).isSelected()) {
                            SelectServingSizeDialog.this.listmeasures.get(getAdapterPosition()).setSelected(false);
                        } else {
                            SelectServingSizeDialog.this.listmeasures.get(getAdapterPosition()).setSelected(true);
                        }
                        checkListenerNull();
                        // Saved before the callback runs, using the tapped row's current adapter
                        // position.
                        oldSelectedPos = getAdapterPosition();
                        mServingListener.onSelection(listmeasures.get(getAdapterPosition()));
                        // Up to two rows change on one tap, so every row is redrawn.
                        ServingSizeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * A value of -1 means no row has been chosen. Any other value indexes listmeasures, so it must
     * fit the current list when the next tap arrives.
     */
    public int oldSelectedPos = -1;

    public int getOldSelectedPos() {
        return oldSelectedPos;
    }

    public void setOldSelectedPos(int oldSelectedPos) {
        this.oldSelectedPos = oldSelectedPos;
    }

    void selectView(TextView textView) {


        textView.setTextColor(mContext.getResources().getColor(R.color.black));
        // The value 70 goes through convertPixelsToDp, and the result is given to setTextSize,
        // which reads it in scaled pixels.
        textView.setTextSize(ScreenHelper.convertPixelsToDp(70, mContext));
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick,0);
    }

    void unselectView(TextView textView) {
        textView.setTextColor(mContext.getResources().getColor(R.color.md_grey_750));
        textView.setTextSize(ScreenHelper.convertPixelsToDp(50, mContext));
        // Passing zeros removes the tick drawable that selectView added.
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }
}
