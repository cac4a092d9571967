/*
 * Holds a boolean status and three strings (acc_Key, sec_Key, bkt_Name) with plain getters and
 * setters and no checks; unset strings stay null.
 */
package com.JaldaTor.transform905009.model;

public class BucketDataModel {

    boolean statu;
    String acc_Key, sec_Key, bkt_Name;

    public boolean isStatu() {
        return statu;
    }

    public void setStatu(boolean statu) {
        this.statu = statu;
    }

    public String getAcc_Key() {
        return acc_Key;
    }

    public void setAcc_Key(String acc_Key) {
        this.acc_Key = acc_Key;
    }

    public String getSec_Key() {
        return sec_Key;
    }

    public void setSec_Key(String sec_Key) {
        this.sec_Key = sec_Key;
    }

    public String getBkt_Name() {
        return bkt_Name;
    }

    public void setBkt_Name(String bkt_Name) {
        this.bkt_Name = bkt_Name;
    }

    /**
     * Joins all four fields into one line and prints unset strings as null inside quotes, e.g.
     * acc_Key='null'.
     */
    @Override
    public String toString() {
        return "BucketDataModel{" +
                "statu=" + statu +
                ", acc_Key='" + acc_Key + '\'' +
                ", sec_Key='" + sec_Key + '\'' +
                ", bkt_Name='" + bkt_Name + '\'' +
                '}';
    }
}
