// Stand-in for the interface Realm's annotation processor generates for RealmProgramWorkouts: the realmGet$/realmSet$
// accessor pairs of its stored fields, which the model implements on its plain fields.
package io.realm;

public interface com_JaldaTor_transform905009_model_workouts_db_RealmProgramWorkoutsRealmProxyInterface {
    String realmGet$id();
    String realmGet$program_start_data();
    String realmGet$program_workout_data();
    void realmSet$id(String id);
    void realmSet$program_start_data(String program_start_data);
    void realmSet$program_workout_data(String program_workout_data);
}
