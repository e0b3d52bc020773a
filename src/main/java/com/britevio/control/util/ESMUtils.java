package com.britevio.control.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.R;
import com.britevio.p3.Utls;

public class ESMUtils {

    /** Version 11 names each proposal equipment's model: ModelName starts as its model number. */
    public static void ver11ModelNameMigration(SQLiteDatabase db) {
        db.execSQL("UPDATE esm_proposal_equipment SET ModelName = ModelNumber WHERE ModelName = '' AND ModelNumber IS NOT NULL");
    }

    /** Version 11 names the system or equipment: the equipment's type, a variant's complete system. */
    public static void ver11SysOrEquipmentNameMigration(SQLiteDatabase db) {
        db.execSQL("UPDATE esm_proposal_equipment SET SysOrEquipmentName = EquipmentTypeName"
                + " WHERE SysOrEquipmentName = '' AND EquipmentTypeName IS NOT NULL");
        db.execSQL("UPDATE esm_complete_system_variant SET SysOrEquipmentName = IFNULL((SELECT CompleteSysName"
                + " FROM esm_complete_system_pre_defined WHERE ID = CompleteSysID), '') WHERE SysOrEquipmentName = ''");
    }

    /** Version 12 keeps the pricing rates per option: copy them down from each option's proposal. */
    public static void ver12ProposalMastertoOptionsMigration(SQLiteDatabase db) {
        String[] columns = {"InstGroupBaseRatePerHour", "ESMSalesTaxRate", "WarrantyReserveRate", "ListPriceMarkupPer"};
        for (String column : columns) {
            db.execSQL("UPDATE esm_proposal_options SET " + column + " = IFNULL((SELECT m." + column
                    + " FROM esm_proposal_master m WHERE m.ProposalID = esm_proposal_options.ProposalID), 0)");
        }
    }

    /** The proposal being worked on: "ESM" prefs ProposalID. */
    public static String getProposalID(Context context) {
        return context.getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", null);
    }

    /** esm_proposal_master.IsCustomProposal of the proposal (0 = standard, also when no row). */
    public static int isCustomProposal(Context context, String proposalID) {
        int isCustom = 0;
        Cursor cursor = getDB(context).rawQuery("SELECT IsCustomProposal FROM esm_proposal_master WHERE ProposalID=?",
                new String[]{String.valueOf(proposalID)});
        if (cursor.moveToFirst()) {
            isCustom = cursor.getInt(0);
        }
        cursor.close();
        return isCustom;
    }

    /** Stores the wizard step the proposal is at. */
    public static void updateCurrentStep(Context context, int step, String proposalID) {
        getDB(context).execSQL("UPDATE esm_proposal_master SET ProposalCurrentStep=? WHERE ProposalID=?",
                new Object[]{step, String.valueOf(proposalID)});
    }

    /** The transition of a step forward: the new screen slides in from the right. */
    public static void setAnimationNext(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static SQLiteDatabase getDB(Context context) {
        return Utls.getDbObject(context);
    }

    /**
     * Default gross margin of a complete-system type (isEquipment false) or an equipment type;
     * a type without one (-1) takes the dealer's default.
     */
    public static String getMaginFromEqType(Context context, String typeID, boolean isEquipment) {
        String table = isEquipment ? "esm_equipment_type" : "esm_complete_system_type";
        Cursor cursor = getDB(context).rawQuery("SELECT DfltGrossMarginPer FROM " + table + " WHERE ID=?"
                + " AND DfltGrossMarginPer <> -1 UNION ALL SELECT DfltGrossMarginPer FROM dealer", new String[]{String.valueOf(typeID)});
        String margin = "0";
        if (cursor.moveToFirst()) {
            margin = cursor.getString(0);
        }
        cursor.close();
        return margin;
    }
}
