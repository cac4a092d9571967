/*
 * Describes a trainer by display name and id. Its Helper builds fixed trainer instances, maps a
 * name to one of them and picks accelerator image names by trainer id. The constructor is private,
 * so outside code gets instances only from the Helper factories or from deserialization. Each
 * factory call returns a new object, and the first three factories return identical name and id
 * values.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainerInfo implements Serializable {
  @Expose
  @SerializedName("name")
  private String mName;
  @Expose
  @SerializedName("id")
  private String mId;

  private TrainerInfo(String name, String id) {
    mName = name;
    mId = id;
  }

  public String getName() {
    return mName;
  }

  public String getTrainerName() {
    return mName;
  }

  public String getId() {
    return mId;
  }

  public static class Helper {

    public static TrainerInfo getBoth() {
      return new TrainerInfo("Alex", "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef");
    }

    public static TrainerInfo getChris() {
      return new TrainerInfo("Alex", "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef");
    }

    public static TrainerInfo getHeidi() {
      return new TrainerInfo("Alex", "c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef");
    }

    public static TrainerInfo getTomasso() {
      return new TrainerInfo("Marco", "a64eca70-48f6-479f-8cc8-97cd07604581");
    }

    public static TrainerInfo getTerry() {
      return new TrainerInfo("Sam", "fd4fe229-fcc0-47ef-b023-e42441a391f2");
    }

    /**
     * Checks the helpers in a fixed order using case-insensitive matching. Three helpers share one
     * name, so a match on it returns the first checked instance, which carries the same values.
     * One extra name literal maps to the fifth helper's trainer. Any other non-null name falls
     * back to the first helper checked. A null name gets past the helper checks and then throws
     * NullPointerException at the literal comparison.
     */
    public static TrainerInfo getTrainer(String name) {
      if (getChris().getName().equalsIgnoreCase(name)) {
        return getChris();
      } else if (getHeidi().getName().equalsIgnoreCase(name)) {
        return getHeidi();
      } else if (getBoth().getName().equalsIgnoreCase(name)) {
        return getBoth();
      } else if (getTomasso().getName().equalsIgnoreCase(name)) {
        return getTomasso();
      } else if (getTerry().getName().equalsIgnoreCase(name)) {
        return getTerry();
      }
      if (name.equalsIgnoreCase("Dana")) {
        return getTerry();
      }
      return getChris();
    }

    public static String[] getAcceleratorImageByTrainer(TrainerInfo trainerInfo) {

      // A trainer whose id is null throws NullPointerException here, because equals is called on
      // the id.
      String trainerId = trainerInfo.getId();
      // Known single trainers get four images; any other id gets the set twice
      if (trainerId.equals("c5b711bd-02d0-43d0-a9e1-e5ba23a5c0ef")
              || trainerId.equals("f61c5e22-0689-41ea-905f-2c47d9f486f8")) {
        return new String[]{"Alex-Accelerator-1_new", "Alex-Accelerator-2_new", "Alex-Accelerator-3_new",
                "Alex-Accelerator-4_new"};
      }
      return new String[]{"Alex-Accelerator-1_new", "Alex-Accelerator-2_new", "Alex-Accelerator-3_new",
              "Alex-Accelerator-4_new", "Alex-Accelerator-1_new", "Alex-Accelerator-2_new",
              "Alex-Accelerator-3_new", "Alex-Accelerator-4_new"};
    }


    /**
     * Picks one entry by index, passing 0 and the last valid index to Utility.getRandom. Both
     * array variants contain the same four names, so either branch yields one of them.
     */
    public static String getRandomAcceleratorImageByTrainer(TrainerInfo trainerInfo) {
      String imageList[] = getAcceleratorImageByTrainer(trainerInfo);
      return imageList[Utility.getRandom(0, imageList.length - 1)];
    }

  }
}
