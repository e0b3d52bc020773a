package com.britevio.control.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.britevio.p3.Utls;

import java.util.Locale;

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
}
