/*
 * Holds one app version as Gson maps it from the server's JSON by the keys in @SerializedName,
 * plus an installedStatus that the JSON mapping does not name. The release date, file size and
 * estimated time stay as the server's strings, and nothing here parses or checks them.
 */
package com.britevio.ppp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** An app version that the dealer's server announces, and the local hvac_app_version row. */
public class VersionUpgrade {

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("VersionNumber")
    @Expose
    private String versionNumber;
    @SerializedName("ReleaseDate")
    @Expose
    private String releaseDate;
    /**
     * Boxed, so a reply without AutoUpdateDays leaves it null. The setter below takes a plain int,
     * so only Gson can store that null.
     */
    @SerializedName("AutoUpdateDays")
    @Expose
    private Integer autoUpdateDays;
    @SerializedName("FileSize")
    @Expose
    private String fileSize;
    @SerializedName("EstimatedTime")
    @Expose
    private String estimatedTime;
    @SerializedName("EnhancementDetails")
    @Expose
    private String enhancementDetails;
    @SerializedName("BugDetails")
    @Expose
    private String bugDetails;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;
    private int installedStatus;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * Returns the boxed value, which is null when the reply had no AutoUpdateDays; unboxing it
     * into an int then throws NullPointerException.
     */
    public Integer getAutoUpdateDays() {
        return autoUpdateDays;
    }

    public void setAutoUpdateDays(int autoUpdateDays) {
        this.autoUpdateDays = autoUpdateDays;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getEnhancementDetails() {
        return enhancementDetails;
    }

    public void setEnhancementDetails(String enhancementDetails) {
        this.enhancementDetails = enhancementDetails;
    }

    public String getBugDetails() {
        return bugDetails;
    }

    public void setBugDetails(String bugDetails) {
        this.bugDetails = bugDetails;
    }

    /**
     * CreatedDate and EditedDate have getters only, so within this class they are filled only by
     * Gson.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }

    public int getInstalledStatus() {
        return installedStatus;
    }

    public void setInstalledStatus(int installedStatus) {
        this.installedStatus = installedStatus;
    }
}
