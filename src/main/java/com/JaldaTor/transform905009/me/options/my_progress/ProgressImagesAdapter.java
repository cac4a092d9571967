/*
 * Adapter over a list of strings whose rows each show one image, loaded from the base URL joined
 * to the item string. Rows are created through ProgressImagesAdapter_.ItemView_.build, which
 * inflates the row and binds its image view. Each bind also attaches the click listener for that
 * position.
 */
package com.JaldaTor.transform905009.me.options.my_progress;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.JaldaTor.transform905009.common.RecyclerViewAdapterBase;
import com.JaldaTor.transform905009.common.ViewWrapper;
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader;

public class ProgressImagesAdapter extends RecyclerViewAdapterBase<String, ProgressImagesAdapter.ItemView> {
    private Context mContext;

    private String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * The URL is plain concatenation, so setBaseUrl must be called before rows bind: base "a/" and
     * item "b.jpg" give "a/b.jpg".
     */
    private String mBaseUrl="";

    public ProgressImagesAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected ItemView onCreateItemView(ViewGroup parent, int viewType) {
        return ProgressImagesAdapter_.ItemView_.build(mContext);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ItemView> holder, int position) {
        ItemView view = holder.getView();
        String workout = getItem(position);
        // The listener is set on every bind because recycled views move to new positions.
        setOnItemClickListener(view, position);
        view.bind(getBaseUrl(),workout);
    }


    public static class ItemView extends LinearLayout {

        /**
         * Assigned in the subclass's onViewChanged after inflation; bind throws
         * NullPointerException if it runs before that.
         */
        CustomImageWithLoader mImvBadgeIcon;

        private Context mContext;

        public ItemView(Context context) {
            super(context);
            mContext = context;
        }

        public void bind(String baseUrl,String content) {
            mImvBadgeIcon.setShowPlay(false);
            mImvBadgeIcon.setUrl(baseUrl+content);
        }
    }

    public void setBaseUrl(String baseUrl){
        mBaseUrl = baseUrl;
    }
}
