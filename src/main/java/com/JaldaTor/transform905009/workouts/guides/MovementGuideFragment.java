/*
 * Shows all movement details of the current program as one RecyclerView list, with a sticky
 * section header per movement-guide category. onInit runs from the subclass's onCreate and
 * flattens the session's guides into mMovementDetails and mHeaderSection. onView runs later, once
 * the views are bound, and builds the adapter and section decoration from that data. The adapter
 * reads the list back through findAll, so both share one list object.
 */
package com.JaldaTor.transform905009.workouts.guides;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.common.ListFinder;
import com.JaldaTor.transform905009.fragments.BaseFragment;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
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
 * Fields without modifiers are package-visible so that MovementGuideFragment_ can assign them.
 */
public class MovementGuideFragment extends BaseFragment implements ListFinder<MovementDetail> {

    // Views and sessions are assigned by MovementGuideFragment_
    LinearLayout mLlIntensityContainer;
    RecyclerView mMovementListView;

    UserSession mUserSession;

    ProgramWorkoutSession mWorkoutSession;

    /**
     * This is the list instance handed out by findAll. It is cleared and refilled in place and
     * never replaced, so the adapter sees the contents of the last getMovements call.
     */
    private List<MovementDetail> mMovementDetails = new ArrayList<>();

    private Context mContext;

    /**
     * Not used by newInstance, which builds a new fragment object on every call.
     */
    private static MovementGuideFragment mGuideFragment;

    private List<WorkoutIntensity> mIntensityList;

    private UserData mUserData;

    /**
     * Maps the first list position of each category to that category's name. It is a TreeMap so
     * that keys iterate in ascending order, which getSectionHeader relies on.
     */
    private Map<Integer, String> mHeaderSection;

    private MovementDetailAdapter mMovementDetailAdapter;

    public static MovementGuideFragment newInstance(){
        // Every call builds a new fragment, so no instance is shared between activities.
        return MovementGuideFragment_.builder().build();
    }


    /**
     * mUserSession and mWorkoutSession must already be assigned, and the subclass does that just
     * before calling this. The list is built here, before any view exists.
     */
    void onInit(){
        mIntensityList = WorkoutIntensity.Helper.getIntensity();
        mUserData = mUserSession.get();
        getMovements();
    }

    /**
     * This runs after the views are looked up. getContext() is cached here because
     * setMovementGuides and the click lambda use mContext.
     */
    void onView(){
        mContext = getContext();
        setMovementGuides();
    }

    /**
     * Adds one intensity row per WorkoutIntensity and gives each a bottom-line background unless
     * its level is MAX.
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
     * Needs mHeaderSection from getMovements; if onInit has not run, the callback would get a null
     * map.
     */
    private void setMovementGuides(){
        RecyclerSectionItemDecoration itemDecoration =
                new RecyclerSectionItemDecoration(getResources()
                        .getDimensionPixelSize(R.dimen.recycler_section_header_height), true,
                        getSectionCallback(mHeaderSection));

        mMovementDetailAdapter = new MovementDetailAdapter(mContext);
        // The adapter gets this fragment as a ListFinder, so it reads items through findAll rather
        // than from a copied list.
        mMovementDetailAdapter.init(this);
        mMovementDetailAdapter.setOnItemClick((view, movementDetail) ->
                MovementDetailActivity.startActivity(mContext, movementDetail));
        mMovementDetailAdapter.setUserData(mUserData);
        mMovementListView.setLayoutManager(new LinearLayoutManager(mContext));
        mMovementListView.addItemDecoration(itemDecoration);
        mMovementListView.setAdapter(mMovementDetailAdapter);
    }

    /**
     * Example: guides of 3 and 2 details give five flattened items and keys {0: first category, 3:
     * second category}. If the session returns null, mHeaderSection is still reset to an empty map
     * and the old list is left as it was.
     */
    private List<MovementDetail> getMovements(){
        List<MovementGuide> movementGuides = mWorkoutSession.getMovementGuides();
        mHeaderSection = new TreeMap<>();
        if(movementGuides == null){
            return mMovementDetails;
        }
        int index = 0;
        // Clearing first stops a repeated onInit from appending the same details twice.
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
                // Position 0 counts as a section start even when the map is empty, for example
                // when there are no guides.
                return position == 0 || sectionItem.containsKey(position);
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // Returns the category of the largest key not above position. With keys {0,3},
                // position 2 stops at key 3 and returns the entry for 0, and position 4 passes
                // both keys and returns the entry for 3. With an empty map, get(0) yields null.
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

    /**
     * Returns the live list, so callers see later changes and any change they make affects this
     * fragment.
     */
    @Override
    public List<MovementDetail> findAll() {
        return mMovementDetails;
    }
}
