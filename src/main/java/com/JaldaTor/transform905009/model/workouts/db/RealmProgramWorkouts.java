/*
 * Realm entity keyed by program id that caches a program's start data string and its workout
 * schedule. The schedule is stored as a JSON string made by Gson from a ProgramWorkouts object and
 * is parsed back on read. Every field read and write goes through the realmGet$/realmSet$ methods,
 * so a Realm-managed proxy subclass can route them to the database instead of the plain fields.
 * checkWorkoutStatus compares the cached id and start data with the caller's values and returns
 * one of three int codes.
 */
package com.JaldaTor.transform905009.model.workouts.db;

import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_JaldaTor_transform905009_model_workouts_db_RealmProgramWorkoutsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("ALL")
public class RealmProgramWorkouts extends RealmObject
        implements com_JaldaTor_transform905009_model_workouts_db_RealmProgramWorkoutsRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String program_start_data;
    private String program_workout_data;


    public RealmProgramWorkouts() {
        // A managed proxy needs its object context before any realmSet$ call below can reach the
        // database.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Fields are reset through the setters rather than assigned directly, so a proxy's
        // overrides also see the null defaults.
        realmSet$id(null);
        realmSet$program_start_data(null);
        realmSet$program_workout_data(null);
    }

    /**
     * Leaves the workout JSON null until setWorkoutData is called.
     */
    public RealmProgramWorkouts(String id, String program_start_data) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(null);
        realmSet$program_start_data(null);
        realmSet$program_workout_data(null);
        realmSet$id(id);
        realmSet$program_start_data(program_start_data);
    }

    public String getId() {
        // Turns a null id into "" so callers never receive null here.
        return realmGet$id() == null ? "" : realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setProgramStartData(String program_start_data) {
        realmSet$program_start_data(program_start_data);
    }

    public String getProgramStartData() {
        return realmGet$program_start_data();
    }

    /**
     * Null clears the stored JSON; otherwise a fresh Gson serializes the whole ProgramWorkouts
     * object, replacing any earlier value.
     */
    public void setWorkoutData(ProgramWorkouts programWorkouts) {
        if (programWorkouts == null)
            realmSet$program_workout_data(null);
        else
            realmSet$program_workout_data((new Gson()).toJson(programWorkouts));
    }

    public ProgramWorkouts getWorkoutData() {
        if (realmGet$program_workout_data() == null) {
            return null;
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the target type for Gson's fromJson.
            Type type = (new TypeToken<ProgramWorkouts>() {
            }).getType();
            return gson.fromJson(realmGet$program_workout_data(), type);
        }
    }

    /**
     * Any null stored field, or an id that differs ignoring case, gives 234. A matching id with
     * different start data gives 232, and matching both gives 235. For example, stored ("ABC",
     * "x") called with ("abc", "y") returns 232.
     */
    public int checkWorkoutStatus(String program_id, String program_start_date) {
        if (realmGet$program_start_data() == null || realmGet$id() == null || realmGet$program_workout_data() == null) {
            return 234;
        } else if (!realmGet$id().equalsIgnoreCase(program_id)) {
            return 234;
        } else {
            if (!realmGet$program_start_data().equalsIgnoreCase(program_start_date)) {
                return 232;
            } else {
                return 235;
            }
        }
    }

    @Override
    public String toString() {
        // Includes the full workout JSON, so the output can be long.
        return "RealmProgramWorkouts{" +
                "id='" + realmGet$id() + '\'' +
                ", program_start_data='" + realmGet$program_start_data() + '\'' +
                ", program_workout_data='" + realmGet$program_workout_data() + '\'' +
                '}';
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$program_start_data() {
        return program_start_data;
    }

    @Override
    public String realmGet$program_workout_data() {
        return program_workout_data;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$program_start_data(String program_start_data) {
        this.program_start_data = program_start_data;
    }

    @Override
    public void realmSet$program_workout_data(String program_workout_data) {
        this.program_workout_data = program_workout_data;
    }
}
