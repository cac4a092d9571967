/*
 * Binds the menu view to its layout through the AndroidAnnotations view-notification API. Each
 * constructor registers the instance on its own notifier; onFinishInflate then inflates
 * custom_shopping_menu_dialog into the view once and fires that notifier, which calls
 * onViewChanged to fill the four view fields and attach click listeners that forward to the parent
 * class's handlers. When the view comes from XML the framework calls onFinishInflate; the build
 * factories call it themselves, so views created in code are populated too.
 */
package com.JaldaTor.transform905009.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomShoppingMenuDialog_
    extends CustomShoppingMenuDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, for example when build() has already called onFinishInflate
     * and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomShoppingMenuDialog_(Context context) {
        super(context);
        init_();
    }

    public CustomShoppingMenuDialog_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomShoppingMenuDialog_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Use this rather than the constructor when creating in code, since the constructor alone does
     * not inflate the layout.
     */
    public static CustomShoppingMenuDialog build(Context context) {
        CustomShoppingMenuDialog_ instance = new CustomShoppingMenuDialog_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's views become its children.
            inflate(getContext(), R.layout.custom_shopping_menu_dialog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Super runs on every call, including a guarded repeat.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier sets the current static notifier and returns the previous one;
        // registering between the two swaps attaches this view to its own notifier only, and the
        // previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with this id, or a
        // ClassCastException appears at the call site.
        return ((T) findViewById(id));
    }

    public static CustomShoppingMenuDialog build(Context context, AttributeSet attrs) {
        CustomShoppingMenuDialog_ instance = new CustomShoppingMenuDialog_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomShoppingMenuDialog build(Context context, AttributeSet attrs, int defStyleAttr) {
        CustomShoppingMenuDialog_ instance = new CustomShoppingMenuDialog_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave null fields; the listeners below are attached only to
        // views that exist.
        rlBackgroundShoppingMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlBackgroundShoppingMenu));
        llMenuItems = ((LinearLayout) hasViews.internalFindViewById(R.id.llMenuItems));
        btnByAisle = ((TextView) hasViews.internalFindViewById(R.id.btnByAisle));
        btnByMeal = ((TextView) hasViews.internalFindViewById(R.id.btnByMeal));
        {
            // imgMenu is not kept in a field; it only gets the open/close toggle.
            View view = hasViews.internalFindViewById(R.id.imgMenu);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CustomShoppingMenuDialog_.this.onClickMenuButtom(view);
                    }

                });
            }
        }
        if (btnByMeal!= null) {
            btnByMeal.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomShoppingMenuDialog_.this.onClickMeal(view);
                }

            });
        }
        if (btnByAisle!= null) {
            btnByAisle.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomShoppingMenuDialog_.this.onClickAisle(view);
                }

            });
        }
        if (rlBackgroundShoppingMenu!= null) {
            rlBackgroundShoppingMenu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CustomShoppingMenuDialog_.this.onClickOnBackground(view);
                }

            });
        }
    }

}
