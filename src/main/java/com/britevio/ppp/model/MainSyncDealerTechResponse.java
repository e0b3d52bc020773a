package com.britevio.ppp.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's record of a technician: the technician and dealer rows, keyed by their column
 * names, and the app version the dealer runs now.
 */
public class MainSyncDealerTechResponse {

    @SerializedName("Technician")
    @Expose
    private JsonObject technician;
    @SerializedName("Dealer")
    @Expose
    private JsonObject dealer;
    @SerializedName("Version")
    @Expose
    private VersionUpgrade version;

    public TechnicianData getTechnician() {
        return new Gson().fromJson(technician, TechnicianData.class);
    }

    /** Every column of the technician row that the server sends. */
    public JsonObject getTechnicianRow() {
        return technician;
    }

    public JsonObject getDealer() {
        return dealer;
    }

    public VersionUpgrade getVersion() {
        return version;
    }

    /** The technician row; the columns that the login checks read have getters. */
    public static class TechnicianData {

        @SerializedName("ID")
        @Expose
        private int ID;
        @SerializedName("DealerID")
        @Expose
        private int dealerID;
        @SerializedName("TechPassword")
        @Expose
        private String techPassword;
        @SerializedName("Active")
        @Expose
        private int active;
        @SerializedName("InstalledStatus")
        @Expose
        private int installedStatus;

        public int getID() {
            return ID;
        }

        public int getDealerID() {
            return dealerID;
        }

        public String getTechPassword() {
            return techPassword;
        }

        public int getActive() {
            return active;
        }

        public int getInstalledStatus() {
            return installedStatus;
        }
    }
}
