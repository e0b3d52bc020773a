package com.britevio.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/** Rows of the custom-proposal pickers: a model row shows its model number, any other row its equipment type. */
public class CreateProposalOptionAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<JSONObject> items;
    String dialogFor;

    public CreateProposalOptionAdapter(Activity activity, ArrayList<JSONObject> items, String dialogFor) {
        this.activity = activity;
        this.items = items;
        this.dialogFor = dialogFor;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String key = "Model".equalsIgnoreCase(dialogFor) ? "ModelNumber" : "EquipmentTypeName";
        ((TextView) convertView).setText(getItem(position).optString(key));
        return convertView;
    }
}
