/*
 * Lists saved templates in a ListView, showing each JSON object's DisplayName and highlighting at
 * most one tapped row. A tap stores the row in selectedPosition, redraws the list so the highlight
 * moves, then passes the row's ID to the listener from setOnShareClickedListener. That listener
 * has to be set before any row is tapped.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3.R;

import org.json.JSONObject;

import java.util.ArrayList;

/** The saved templates, {ID, DisplayName} each; a tap marks the row and reports its ID. */
public class ESMTemplateAdapter extends BaseAdapter {

    public interface OnShareClickedListener {
        void ShareClicked(String ID);
    }

    Context context;
    ArrayList<JSONObject> templates;
    OnShareClickedListener onShareClickedListener;
    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    int selectedPosition = -1;

    public ESMTemplateAdapter(Context context, ArrayList<JSONObject> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setOnShareClickedListener(OnShareClickedListener onShareClickedListener) {
        this.onShareClickedListener = onShareClickedListener;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_esm_template, parent, false);
        }
        TextView tvTemplateName = convertView.findViewById(R.id.tvTemplateName);
        tvTemplateName.setText(getItem(position).optString("DisplayName"));
        // The colour is set on every bind, not only for the selected row, because a recycled row
        // would otherwise keep the highlight of the position it showed before.
        convertView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.esm_template_selected) : Color.TRANSPARENT);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding through notifyDataSetChanged clears the old row's colour and paints
                // the new one.
                selectedPosition = position;
                notifyDataSetChanged();
                onShareClickedListener.ShareClicked(getItem(position).optString("ID"));
            }
        });
        return convertView;
    }
}
