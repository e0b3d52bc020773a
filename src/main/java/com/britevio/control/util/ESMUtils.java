package com.britevio.control.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.britevio.p3.Utls;

import java.util.Locale;

import com.britevio.p3.R;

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

    /** The proposal's sales tax: SalesTaxPID (0 = none), SalesTaxCode, SalesTaxRate, SalesTaxDesc. */
    public static Bundle getProposalSalesTax(Context context, String proposalID) {
        Bundle bundle = new Bundle();
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT SalesTaxPID, SalesTaxCode, SalesTaxRate, SalesTaxDesc"
                + " FROM esm_proposal_master WHERE ProposalID = ?", new String[]{proposalID});
        if (cursor.moveToFirst()) {
            bundle.putInt("SalesTaxPID", cursor.getInt(0));
            bundle.putString("SalesTaxCode", cursor.getString(1));
            bundle.putFloat("SalesTaxRate", cursor.getFloat(2));
            bundle.putString("SalesTaxDesc", cursor.getString(3));
        }
        cursor.close();
        return bundle;
    }

    /** True when the technician overrode the option's price. */
    public static boolean isPriceOverridedInOption(Context context, String optionID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT IsPriceOverrided FROM esm_proposal_options WHERE OptionID = ?",
                new String[]{optionID});
        boolean overrided = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return overrided;
    }

    /** The proposal's ApplyDiscRebateTo (1: discounts and rebates apply to the financed price). */
    public static int getApplyDiscRebateTo(Context context, String proposalID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT ApplyDiscRebateTo FROM esm_proposal_master WHERE ProposalID = ?",
                new String[]{proposalID});
        int applyTo = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return applyTo;
    }

    /** An amount for display, e.g. "$1,234.50"; text that is no number is returned as it is. */
    public static String formatPrice(String price) {
        try {
            return String.format(Locale.US, "$%,.2f", Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** The proposal's desired installation date ("" when none). */
    public static String getDesiredInstDate(Context context, String proposalID) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT IFNULL(DesiredInstDate, '') FROM esm_proposal_master WHERE ProposalID = ?",
                new String[]{proposalID});
        String date = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return date;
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
