/*
 * Inflates the serving-size panel's layout into the view and binds its child views. Each
 * constructor registers the instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and then notifies that notifier, which calls
 * onViewChanged to find the RecyclerView and the button and to wire the button to the close
 * action. The build factories call onFinishInflate themselves for instances made in code.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectServingSizeDialog_
        extends SelectServingSizeDialog
        implements HasViews, OnViewChangedListener {

    /**
     * If onFinishInflate is called a second time, it skips both the inflation and the
     * notification.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SelectServingSizeDialog_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SelectServingSizeDialog_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public SelectServingSizeDialog_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.common_select_serving_size_dialog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's own notifier is put in place only while the listener registers, then the
        // previous one is restored, so the registration goes to this view's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SelectServingSizeDialog build(Context context) {
        SelectServingSizeDialog_ instance = new SelectServingSizeDialog_(context);
        // Without this call, the layout is never inflated, rvServingMeasures stays null and show()
        // would fail.
        instance.onFinishInflate();
        return instance;
    }

    public static SelectServingSizeDialog build(Context context, AttributeSet attrs) {
        SelectServingSizeDialog_ instance = new SelectServingSizeDialog_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SelectServingSizeDialog build(Context context, AttributeSet attrs, int defStyleAttr) {
        SelectServingSizeDialog_ instance = new SelectServingSizeDialog_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assign the parent's fields that setMeasuresAdapter and the close action depend on.
        rvServingMeasures = (RecyclerView) hasViews.internalFindViewById(R.id.rvServingMeasures);
        SelectBtn = (Button) hasViews.internalFindViewById(R.id.select_btn);
        // If the layout has no select_btn, no close action is wired.
        if (SelectBtn != null) {
            SelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickCloseDialog();
                }
            });
        }
    }

}
