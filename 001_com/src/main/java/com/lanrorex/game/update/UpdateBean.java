/*
 * Gson-mapped update descriptor holding description text, download address, update type and target
 * version, with JSON keys set by the annotations. It implements Serializable, and hasUpdate reads
 * only upType.
 */
package com.lanrorex.game.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateBean implements Serializable {
  @SerializedName("desc")
  private String desc;
  @SerializedName("down_address")
  private String downAddress;
  /**
   * Stays -1 when the JSON lacks up_type, which hasUpdate reads as no update.
   */
  @SerializedName("up_type")
  private int upType = -1;
  public String getDesc() {
    return desc;
  }
  public String getDownAddress() {
    return downAddress;
  }
  public int getUpType() {
    return upType;
  }
  @SerializedName("up_version")
  private String upVersion;
  public void setDesc(String desc) {
    this.desc = desc;
  }
  public void setDownAddress(String downAddress) {
    this.downAddress = downAddress;
  }
  public void setUpType(int upType) {
    this.upType = upType;
  }
  public void setUpVersion(String upVersion) {
    this.upVersion = upVersion;
  }
  public String getUpVersion() {
    return upVersion;
  }

  /**
   * Any type from 0 upward counts as an update; only a negative value, including the default -1,
   * means none.
   */
  public boolean hasUpdate(){
    return this.upType >= 0;
  }
}
