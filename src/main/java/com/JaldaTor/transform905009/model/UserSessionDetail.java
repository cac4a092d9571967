/*
 * Records session state: whether the user is logged in and has finished the profile, the AWS and
 * Facebook token strings, and whether audio is on. The constructor turns audio on. Gson uses an
 * available no-argument constructor, so both a fresh session and a parsed one lacking is_audio
 * start with audio enabled.
 */
package com.JaldaTor.transform905009.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserSessionDetail extends BaseModel implements Serializable {
  @Expose
  @SerializedName("is_login")
  private boolean isLogin;

  @Expose
  @SerializedName("is_profile_done")
  private boolean isProfileDone;

  @Expose
  @SerializedName("aws_token_id")
  private String mAwsToken;

  @Expose
  @SerializedName("facebook_token_id")
  private String mFacebookToken;

  @Expose
  @SerializedName("is_audio")
  private boolean isAudioOn;

  public UserSessionDetail() {
    this.isAudioOn = true;
  }

  public boolean isLogin() {
    return isLogin;
  }

  public void setLogin(boolean login) {
    isLogin = login;
  }

  public boolean isProfileDone() {
    return isProfileDone;
  }

  public void setProfileDone(boolean profileDone) {
    // Logs every new value at error level before storing it.
    Log.e("IS_PROFILE_DONE", profileDone + "");
    isProfileDone = profileDone;
  }

  public boolean isAudioOn() {
    return isAudioOn;
  }

  public void setAudioOn(boolean audioOn) {
    isAudioOn = audioOn;
  }

  public String getAwsToken() {
    return mAwsToken;
  }

  public void setAwsToken(String awsToken) {
    mAwsToken = awsToken;
  }

  public String getFacebookToken() {
    return mFacebookToken;
  }

  public void setFacebookToken(String facebookToken) {
    mFacebookToken = facebookToken;
  }
}
