/*
 * Shows the movement details of the one-day workout session as one list, with a sticky category
 * header at each category's first position. It has the same structure as MovementGuideFragment but
 * takes guides from ProgramWorkoutSessionOneDayWorkout. onInit, called from the subclass's
 * onCreate, builds mMovementDetails and the position-to-category map. onView, called after the
 * views are bound, creates the adapter, which reads the list back through findAll.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.fragments.BaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSessionOneDayWorkout;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.model.workouts.MovementDetail;
import com.JaldaTor.transform905009.model.workouts.MovementGuide;
import com.JaldaTor.transform905009.model.workouts.WorkoutIntensity;
import com.JaldaTor.transform905009.widgets.RecyclerSectionItemDecoration;
import com.JaldaTor.transform905009.workouts.MovementDetailActivity;
import com.JaldaTor.transform905009.workouts.adapters.MovementDetailAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Fields without modifiers are package-visible so that MovementGuideOneDayFragment_ can assign
 * them.
 */
public class MovementGuideOneDayFragment extends BaseFragment implements ListFinder<MovementDetail> {

    // Views and sessions are assigned by MovementGuideOneDayFragment_
    LinearLayout mLlIntensityContainer;
    RecyclerView mMovementListView;

    UserSession mUserSession;

    ProgramWorkoutSessionOneDayWorkout mWorkoutSession;

    /**
     * The one list instance that findAll returns. getMovements empties and refills it in place.
     */
    private List<MovementDetail> mMovementDetails = new ArrayList<>();

    private Context mContext;

    /**
     * A separate cache from MovementGuideFragment; newInstance builds a new instance of this class
     * on every call.
     */
    private static MovementGuideOneDayFragment mGuideFragment;

    private List<WorkoutIntensity> mIntensityList;

    private UserData mUserData;

    /**
     * The key is the first flattened position of a category and the value is its name. TreeMap
     * ordering lets getSectionHeader scan the keys in ascending order.
     */
    private Map<Integer, String> mHeaderSection;

    private MovementDetailAdapter mMovementDetailAdapter;

    public static MovementGuideOneDayFragment newInstance(){
        return MovementGuideOneDayFragment_.builder().build();
    }


    /**
     * The subclass assigns both sessions just before this call, and no view exists yet.
     */
    void onInit(){
        mIntensityList = WorkoutIntensity.Helper.getIntensity();
        mUserData = mUserSession.get();
        getMovements();
    }

    /**
     * Runs once the views are found. It caches the Context that setMovementGuides and the click
     * handler use.
     */
    void onView(){
        mContext = getContext();
        setMovementGuides();
    }

    /**
     * Adds an intensity row for each WorkoutIntensity. Every level except MAX gets the bottom-line
     * background.
     */
    @Deprecated
    private void showIntensity(){
        for(WorkoutIntensity workoutIntensity : mIntensityList){
            workoutIntensity.setTrainerInfo(mUserData.getTrainerInfo());
            MovementGuideIntensityItem item = MovementGuideIntensityItem_.build(mContext, workoutIntensity);
            item.setBackground(workoutIntensity.getIntensityLevel() != WorkoutIntensityLevel.MAX);
            mLlIntensityContainer.addView(item);
        }
    }

    /**
     * mHeaderSection must already be built by getMovements, or the section callback gets a null
     * map.
     */
    private void setMovementGuides(){
        RecyclerSectionItemDecoration itemDecoration =
                new RecyclerSectionItemDecoration(getResources()
                        .getDimensionPixelSize(R.dimen.recycler_section_header_height), true,
                        getSectionCallback(mHeaderSection));

        mMovementDetailAdapter = new MovementDetailAdapter(mContext);
        // Passing this as a ListFinder lets the adapter read the live list through findAll.
        mMovementDetailAdapter.init(this);
        mMovementDetailAdapter.setOnItemClick((view, movementDetail) ->
                MovementDetailActivity.startActivity(mContext, movementDetail));
        mMovementDetailAdapter.setUserData(mUserData);
        mMovementListView.setLayoutManager(new LinearLayoutManager(mContext));
        mMovementListView.addItemDecoration(itemDecoration);
        mMovementListView.setAdapter(mMovementDetailAdapter);
    }

    /**
     * Example: guides with 2, 4 and 1 details give seven items and keys 0, 2 and 6. A null guide
     * list resets mHeaderSection to empty and returns the list unchanged.
     */
    private List<MovementDetail> getMovements(){
        List<MovementGuide> movementGuides = mWorkoutSession.getMovementGuides();
        mHeaderSection = new TreeMap<>();
        if(movementGuides == null){
            return mMovementDetails;
        }
        int index = 0;
        // Emptying the list first keeps a second onInit call from duplicating items.
        mMovementDetails.clear();
        for(MovementGuide movementGuide : movementGuides){
            mMovementDetails.addAll(movementGuide.getMovementDetails());
            mHeaderSection.put(index, movementGuide.getCategory());
            index = index + movementGuide.getMovementDetails().size();
        }
        return mMovementDetails;
    }

    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(
            final Map<Integer, String> sectionItem){

        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // Position 0 is treated as a header position even if no category was recorded.
                return position == 0 || sectionItem.containsKey(position);
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // Tracks the last key not greater than position. With keys {0,2,6}, position 5
                // stops at 6 and returns the category at 2, and position 6 passes every key and
                // returns the one at 6. An empty map returns get(0), which is null.
                Set<Integer> keys = sectionItem.keySet();
                Integer last = 0;
                for(Integer key : keys){
                    if(position < key){
                        return sectionItem.get(last);
                    }
                    last = key;
                }
                return sectionItem.get(last);
            }
        };
    }

    @Override
    public List<MovementDetail> findAll() {
        // The same list object is returned each time, not a copy.
        return mMovementDetails;
    }
}
