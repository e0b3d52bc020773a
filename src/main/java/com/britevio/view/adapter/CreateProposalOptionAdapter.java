package com.britevio.view.adapter;

import android.app.Activity;

import com.britevio.control.util.DropDownAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the custom-proposal pickers: a model row shows its model number, any other row its equipment type. */
public class CreateProposalOptionAdapter extends DropDownAdapter {

    String dialogFor;

    public CreateProposalOptionAdapter(Activity activity, ArrayList<JSONObject> items, String dialogFor) {
        super(activity, items);
        this.dialogFor = dialogFor;
    }

    @Override
    protected String getText(JSONObject item) {
        return item.optString("Model".equalsIgnoreCase(dialogFor) ? "ModelNumber" : "EquipmentTypeName");
    }
}
