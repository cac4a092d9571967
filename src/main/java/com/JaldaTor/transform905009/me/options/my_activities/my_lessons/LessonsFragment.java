/*
 * Shows lessons or nutrition tips, chosen by isTip, in a list and marks the ones the user has
 * favourited. The full list comes from fixed program data through findAll. On each resume the
 * user's favourites are fetched, and on success the cached list is handed to that result and then
 * replaces the adapter contents. The hosting Activity must implement HeaderListener.
 * LessonsFragment_ sets mUserSession, mRView and mTvEmptyList before onCreate() and setUpViews()
 * run. Tapping a row opens the detail screen for that position.
 */
package com.JaldaTor.transform905009.me.options.my_activities.my_lessons;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.TipsDetailActivity;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.common.OnItemClickListener;
import com.JaldaTor.transform905009.me.HeaderListener;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Lesson;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.FavouritesDto;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.impl.UserServicesImpl;
import com.JaldaTor.transform905009.widgets.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class LessonsFragment extends Fragment implements ListFinder<Lesson>, OnItemClickListener<Lesson> {

    public static final String TAG = "LessonsFragment";

    /**
     * Chooses tips over lessons for the data, the analytics event name and the detail screen.
     */
    boolean isTip;

    RecyclerView mRView;

    private LessonsAdapter mAdapter;

    private HeaderListener mHeaderListener;

    TextView mTvEmptyList;

    UserSession mUserSession;

    UserData mUserData;

    private UserServices mUserServices;
    /**
     * Cached copy of the fixed program list, filled by findAll; getFavourites passes it to the
     * favourites result and then shows it.
     */
    private List<Lesson> mOriginalLessonList;
    private Context mContext;

    private FavouritesDto mFavouritesDto;
    private CustomProgressDialog mCustomProgressDialog;

    public static LessonsFragment newInstance(boolean isTip) {
        return LessonsFragment_.builder().isTip(isTip).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast on attach when the host cannot take header updates, because setUpViews
            // calls the listener without checking it.
            mHeaderListener = (HeaderListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * This is not the framework onCreate(Bundle). LessonsFragment_ calls it after it injects the
     * arguments and the session, so isTip and mUserSession are already set here.
     */
    public void onCreate() {
        this.mContext = getContext();
        mUserData = mUserSession.get();
        mUserServices = new UserServicesImpl();
        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        if (isTip) {
            TransformApp.getInstance().sendEvent(getActivity(), "Nutrition_Tips_Screen");
        } else {
            TransformApp.getInstance().sendEvent(getActivity(), "Lessons_Screen");
        }
    }

    void setUpViews() {
        mHeaderListener.onHeaderUpdate(null, R.string.lessons, false, false);
        mTvEmptyList.setText(R.string.favourites_empty_message);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        mRView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new LessonsAdapter(mContext);
        mAdapter.init(this);
        mAdapter.setOnItemClick(this);
        mRView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favourites are fetched again on every resume, so the favourite icons are refreshed each
        // time the fragment returns to the foreground.
        getFavourites();
    }

    private void updateList(List<Lesson> list) {
        if (mAdapter == null) {
            return;
        }
        // The adapter is emptied before it is refilled, so repeated resumes do not duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(list);
        if (mTvEmptyList != null) {
            // The empty message shows only when no items remain; an empty list gives a count of 0
            // and therefore VISIBLE.
            mTvEmptyList.setVisibility(View.GONE);
            if (mAdapter.getItemCount() <= 0) {
                mTvEmptyList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public List<Lesson> findAll() {
        // The cache is rebuilt when it is null or empty. A new ArrayList is returned, so adding or
        // removing items on the result leaves the cache unchanged.
        if (mOriginalLessonList == null || mOriginalLessonList.size() <= 0) {
            mOriginalLessonList = new ArrayList<>();

            for (Lesson lesson : isTip ? Constants.Programs.getTips() : Constants.Programs.getLessons()) {
                mOriginalLessonList.add(lesson);
            }
        }
        return new ArrayList<>(mOriginalLessonList);
    }

    @Override
    public void onItemClick(int pos, Lesson obj) {
        // Passes the row position and the tip flag, not the Lesson itself.
        TipsDetailActivity.startActivity(this, isTip, pos);
    }

    private void getFavourites() {
        // show progress

        mCustomProgressDialog.showDialog();

        mUserServices.getFavouriteLessons(

            mUserData.getUserId(), new ResponseCallback2<FavouritesDto>() {

                @Override
                public void onResult(FavouritesDto fav) {
                    mFavouritesDto = fav;

                    // hide progress dialog
                    mCustomProgressDialog.dismissDialog();

                    // A null result leaves the list as it was; the progress dialog is dismissed in
                    // both outcomes.
                    if (mFavouritesDto != null) {
                        fav.getFavouriteEnabledList(mOriginalLessonList);
                        updateList(mOriginalLessonList);
                    }
                }

                @Override
                public void onError(String msg) {
                    // hide progress dialog
                    mCustomProgressDialog.dismissDialog();
                }
            }
        );
    }
}
