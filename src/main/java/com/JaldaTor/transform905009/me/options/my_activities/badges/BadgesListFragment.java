/*
 * Lists every badge in a RecyclerView. BadgesListFragment_ finds mRView after the view is created
 * and calls onViewInjected. That method sends the screen event, asks the host to set the badges
 * title and then builds the adapter. The adapter receives this fragment, whose findAll returns
 * Badges.Helper.getList(), and item clicks go to the host activity.
 */
package com.JaldaTor.transform905009.me.options.my_activities.badges;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.model.Badges;

import java.util.List;

public class BadgesListFragment extends Fragment implements ListFinder {
    public static final String TAG = "BadgesListFragment";
    private HeaderListener.BadgesHeaderListener mHeaderListener;

    private BadgesAdapter mBadgesAdapter;
    private Context mContext;

    RecyclerView mRView;

    public BadgesListFragment() {}

    public static BadgesListFragment newInstance() {
        // Returns the subclass, because only it inflates the layout, sets mRView and calls
        // onViewInjected.
        return new BadgesListFragment_();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement BadgesHeaderListener, or attaching throws a
            // RuntimeException.
            mHeaderListener = (HeaderListener.BadgesHeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the layout manager, the adapter and the click-listener cast in
        // setUpRecyclerView.
        mContext = getContext();
    }

    void onViewInjected() {
        TransformApp.getInstance().sendEvent(getActivity(), "All_Badge_Screen");
        mHeaderListener.onHeaderUpdate(null, R.string.title_badges, true);

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        mRView.setLayoutManager(new LinearLayoutManager(mContext));

        mBadgesAdapter = new BadgesAdapter(mContext);
        mBadgesAdapter.init(this);
        // The cast requires the host context to implement OnItemClickListener; BadgesActivity
        // does, and handles the clicks in onItemClick.
        mBadgesAdapter.setOnItemClick((OnItemClickListener) mContext);
        mRView.setAdapter(mBadgesAdapter);
    }

    @Override
    public List findAll() {
        return Badges.Helper.getList();
    }
}
