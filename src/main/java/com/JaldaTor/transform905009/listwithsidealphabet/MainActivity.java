/*
 * Loads the phone's contacts once READ_CONTACTS is granted, sorts them by name and shows them with
 * MyAdapter and the fast-scroll decoration. The sorted list's letter index is passed to the
 * adapter for the sidebar. The adapter toggles selection flags on the same ContactList objects
 * held in contactLists1. Pressing the send button gathers the flagged contacts into selectedList,
 * builds a JSON invitation request from the session's user data and posts it through
 * WorkoutServices. Until setAdapter has run, contactLists1 is empty, so a press sends an empty
 * invite list.
 */
package com.JaldaTor.transform905009.listwithsidealphabet;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.BodyGoal;
import com.JaldaTor.transform905009.model.BodyGoals;
import com.JaldaTor.transform905009.model.ContactList;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ResponseHolder;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.WorkoutServicesImpl;
import com.JaldaTor.transform905009.widgets.TypefaceButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MyAdapter.DataTransferInterface {

    private static final String TAG = "InviteFriendList";
    /**
     * Echoed back to onRequestPermissionsResult, which only acts on this code.
     */
    public static final int REQUEST_READ_CONTACTS = 79;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList mobileArray;
    ArrayList<String> myDataset;
    ArrayList<ContactList> contactLists = new ArrayList<ContactList>();
    /**
     * The list shown on screen; its selection flags are the only record of what the user ticked.
     */
    ArrayList<ContactList> contactLists1 = new ArrayList<ContactList>();
    HashMap<String,Integer> mapIndex = new HashMap<String,Integer>();
    public TypefaceButton btn_send_invite;
    private UserData mUserData;
    WorkoutServices mWorkoutServices;

    /**
     * Cleared and refilled on each button press, then read by createSaveProgressRequest.
     */
    private ArrayList<ContactList> selectedList = new ArrayList<ContactList>(); // this contains the selected data

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        mRecyclerView =findViewById(R.id.my_recycler_view);
        btn_send_invite =findViewById(R.id.btn_send_invite);
        mUserData =TransformApp.getInstance().getUserSession().get();
        mWorkoutServices = new WorkoutServicesImpl();

        // Without the permission the list stays empty here and is filled later by
        // onRequestPermissionsResult if the user grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            setAdapter();

        }
        else
        {
            requestPermission();
        }

        btn_send_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing first keeps repeated presses from sending the same contact twice.
                selectedList.clear();
                for(int i=0;i<contactLists1.size();i++){

                    if(contactLists1.get(i).isSelected()){
                        selectedList.add(contactLists1.get(i));
                    }
                }
                Log.e("selectedList","selectedList "+selectedList.size());
                Log.e("selectedList","selectedList "+mUserData.getUserId());
                saveCompletedWeeklyProgressV2();
            }
        });
    }


    public void setAdapter() {


        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);


        contactLists1.clear();
        // getPhoneNumbers returns a new list, so the field now points at it and the new adapter
        // shares this object.
        contactLists1 = getPhoneNumbers();

        // sort our list via name
         Collections.sort(contactLists1, new Comparator<ContactList>() {

            // String.compareTo is case-sensitive, so "Zoe" sorts before "adam". A null name throws
            // here.
            @Override public int compare(ContactList item1, ContactList item2) {
                return item1.getName().compareTo(item2.getName());
            }
        });


        // calculate index map
        mapIndex = calculateIndexesForName(contactLists1);

        // specify an adapter
        mAdapter = new MyAdapter(contactLists1,mapIndex,this);
        mRecyclerView.setAdapter(mAdapter);


        FastScrollRecyclerViewItemDecoration decoration = new FastScrollRecyclerViewItemDecoration(this);

        mRecyclerView.addItemDecoration(decoration);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());



    }

    /**
     * A LinkedHashMap keeps letters in the order they first appear, which for a sorted list is
     * alphabetical. Each uppercase first letter maps to its first position, so "Ann", "Ben", "bob"
     * gives A=0 and B=1. An empty name makes substring throw.
     */
    private HashMap<String,Integer> calculateIndexesForName(ArrayList<ContactList> items)
    {
        HashMap<String,Integer> mapIndex = new LinkedHashMap<String,Integer>();
        for(int i=0;i<items.size();i++)
        {
            String name=items.get(i).getName();
            String index=name.substring(0, 1);
            index=index.toUpperCase();

            if(mapIndex.containsKey(index)==false)
            {
                mapIndex.put(index, i);
            }
        }
        return mapIndex;
    }


    private void requestPermission() {
        // The request is made whether or not a rationale should be shown; the answer arrives in
        // onRequestPermissionsResult.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                Manifest.permission.READ_CONTACTS)) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        } else {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denied or cancelled request leaves the list empty, and nothing asks again
                    // until the activity is recreated.
                    setAdapter();
                }
                return;
            }
        }
    }
    private ArrayList<ContactList> getPhoneNumbers()
    {

        ArrayList<ContactList> contactLists = new ArrayList<ContactList>();
        ContentResolver cr = getContentResolver();
        // The Phone content URI returns one row per phone number, so a contact with two numbers
        // appears twice in the list.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);


        while (cur.moveToNext()) {

            ContactList contactList =new ContactList();
            String name = cur.getString(cur.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber =  cur.getString(cur.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            String em =  cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            String Emails =  cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
            Log.e("email","email "+em+" ");

            // Strips parentheses, whitespace and hyphens, so "(555) 123-4567" becomes
            // "5551234567"; a leading plus is kept.
            String phone=phoneNumber.replaceAll("[()\\s-]+", "");

            contactList.setName(name);
            contactList.setPhoneNumber(phone); // assign value to contact
            contactList.setSelected(false); // assign value to contact

            contactLists.add(contactList);

        }

        // The cursor is released once every row has been copied into ContactList objects.
        cur.close();

        return  contactLists;
    }

    // send the friend invitations to the server
    private void saveCompletedWeeklyProgressV2() {


        // Null means building the request threw, and nothing is sent.
        JSONObject object=   createSaveProgressRequest(mUserData);

        if(object!=null)
        {
            Log.e("GET_REQ_DATA_4",""+object);
            mWorkoutServices.getInvitationFriendList(object, new ResponseCallback() {
                @Override
                public void onResult(ResponseHolder data)
                {


                }

                @Override
                public void onError(String msg)
                {
                    // A failure is only logged; the user sees no message.
                    Log.e("PROGRESS_ERROR",""+msg);
                }
            },TAG);
        }


    }

    /**
     * Builds the invitation body: user id, email, full name, company_relation_id, goal weight and
     * an invite_list array. Each selected contact adds one entry whose receiver_email and
     * receiver_phone both carry its cleaned phone number.
     */
    private JSONObject createSaveProgressRequest(UserData userData)
    {
        JSONObject eachDayJsonObject= new JSONObject();

        Gson gson=new Gson();


        // Any exception is logged and null is returned, so no partial request is sent. If the
        // body-goal lookup throws, nothing is sent.
        try
        {
            BodyGoal bodyGoal = BodyGoals.Helper.getBodyGoal(userData.getNutritionPlanDetail().getIWantTo());
            String bodyGoalTitle = bodyGoal.getTitle();
            eachDayJsonObject.put("user_id",userData.getUserId());
            eachDayJsonObject.put("email",userData.getUser().getEmail());
            eachDayJsonObject.put("user_name",userData.getUser().getFullName());

            // TextUtils.isEmpty is true for null as well as "", so either case sends "0".
            if(!TextUtils.isEmpty(userData.getUser().getHomeHeaderLogoUrl()))
            {
                eachDayJsonObject.put("company_relation_id",userData.getUser().getHomeHeaderLogoUrl());
            }
            else
                eachDayJsonObject.put("company_relation_id","0");


            eachDayJsonObject.put("target_weight", userData.getGoalWeight());

            JSONArray weeklyCompletedData=new JSONArray();
            for (int i=0;i<selectedList.size();i++)
            {
                JSONObject jo = new JSONObject();

                jo.put("receiver_email",selectedList.get(i).getPhoneNumber());
                jo.put("receiver_phone",selectedList.get(i).getPhoneNumber());

                weeklyCompletedData.put(jo);
            }

            eachDayJsonObject.put("invite_list", weeklyCompletedData);

            Log.e("invite_list",""+eachDayJsonObject.toString());


        }
        catch (Exception e)
        {
            Log.e("JSON_ERROR",""+e.toString());
            e.printStackTrace();
            return null;
        }


        return eachDayJsonObject;
    }

    /**
     * MyAdapter calls this with the running selected count after each toggle; this activity does
     * nothing with it and reads the selection flags at send time instead.
     */
    @Override
    public void onSetValues(int value) {


    }

}
