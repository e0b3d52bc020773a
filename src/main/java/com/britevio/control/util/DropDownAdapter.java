/*
 * Adapts a list of JSON objects for a list or spinner widget. Each row inflates the platform's
 * one-line text layout, recycled rows are reused, and getText supplies the label, which subclasses
 * can override.
 */
package com.britevio.control.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/** The rows of a drop-down list: JSON objects shown by their DisplayName. */
public class DropDownAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so callers that change it must call notifyDataSetChanged.
     */
    ArrayList<JSONObject> items;

    public DropDownAdapter(Context context, ArrayList<JSONObject> items) {
        this.context = context;
        this.items = items;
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
            // The root of simple_list_item_1 is a TextView, which the cast on the next line relies
            // on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getText(getItem(position)));
        return convertView;
    }

    /** The text a row shows. */
    protected String getText(JSONObject item) {
        // optString gives "" when the key is missing.
        return item.optString("DisplayName");
    }
}
