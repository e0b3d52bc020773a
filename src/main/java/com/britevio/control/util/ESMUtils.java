package com.britevio.control.util;

import android.database.sqlite.SQLiteDatabase;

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
}
