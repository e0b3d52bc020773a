/*
 * Lists service-agreement offers held as JSON objects and lets the user pick one with a check
 * image. A row is drawn checked when it is the last row clicked here, or when its
 * ServiceAgreementID matches the "ID" saved in the "SA" preferences, so a pick saved earlier is
 * shown again. A click writes the chosen agreement's fields and step 3 to those preferences,
 * redraws the list and tells the caller through the callback. itemId is set while drawing and on
 * click, so it tracks the checked row only after the list has been drawn.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreementListAdapter extends BaseAdapter {
    SimpleCallback<Integer, String, Object> simpleCallback;
    Context context;
    ArrayList<JSONObject> arrItem;
    /**
     * Position of the row clicked in this adapter, or -1 before any click; it is never reset, so
     * it stays checked even if the saved ID later changes.
     */
    private int lastCheckedPosition = -1;
    SharedPreferences sharedPreferences;
    /**
     * Position of the checked row, set as a side effect of drawing it, so it reads -1 until a
     * checked row has been bound or clicked.
     */
    public int itemId = -1;

    public ServiceAgreementListAdapter(Context ctx, ArrayList<JSONObject> arrSA, SimpleCallback<Integer, String, Object> simpleCB) {
        context = ctx;
        arrItem = arrSA;
        simpleCallback = simpleCB;
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // The preferences are fetched on every bind so the click listener below always edits the
        // same "SA" file the check test reads.
        sharedPreferences = context.getSharedPreferences("SA", Context.MODE_PRIVATE);
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_sa_list_new, null);
            holder.llMain = v.findViewById(R.id.llMain);
            holder.ivSelect = v.findViewById(R.id.ivSelect);
            holder.ivSelect = v.findViewById(R.id.ivSelect);
            holder.tvDescription = v.findViewById(R.id.tvDescription);
            holder.tvNoOfTuneUps = v.findViewById(R.id.tvNoOfTuneUps);
            holder.tvNoOfYears = v.findViewById(R.id.tvNoOfYears);
            holder.tvDiscount = v.findViewById(R.id.tvDiscount);
            holder.tvSAType = v.findViewById(R.id.tvSAType);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // getString throws when a key is absent, which stops the remaining setText calls, so on a
        // recycled row the later fields keep the text of the row shown before.
        try {
            holder.tvDescription.setText(arrItem.get(position).getString("Description"));
            holder.tvNoOfTuneUps.setText(arrItem.get(position).getString("NoOfTuneUp"));
            holder.tvNoOfYears.setText(arrItem.get(position).getString("Years"));
            holder.tvDiscount.setText(arrItem.get(position).getString("DiscPerc"));
            holder.tvSAType.setText(arrItem.get(position).getString("SAType"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*radio btn change*/
        try {
            // The comparison ignores case: a saved ID of "ab12" checks a row whose
            // ServiceAgreementID is "AB12". If the row has no ServiceAgreementID, the exception
            // skips both branches and the image keeps whatever the recycled view last showed.
            if (lastCheckedPosition != position && !sharedPreferences.getString("ID", "")
                    .equalsIgnoreCase(arrItem.get(position).getString("ServiceAgreementID"))) {
                holder.ivSelect.setImageResource(R.drawable.cb_uncheck);
            } else {
                holder.ivSelect.setImageResource(R.drawable.cb_check);
                itemId = position;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // If a key is missing, nothing is committed and the selection stays as it was.
                try {
                    editor.putString("ID", arrItem.get(position).getString("ServiceAgreementID"));
                    editor.putString("Years", arrItem.get(position).getString("Years"));
                    editor.putString("BillingCycle", "");
                    editor.putString("PricingTierBasedOn", arrItem.get(position).getString("PricingTierBasedOn"));
                    editor.putString("SAType", arrItem.get(position).getString("SAType"));
                    editor.putInt("Step", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The position is recorded only after all keys were read, so a failed read leaves
                // the old checked row unchanged.
                lastCheckedPosition = position;
                itemId = position;
                // commit writes synchronously, so the rebind triggered next already sees the new
                // "ID" and checks only this row along with the last clicked one.
                editor.commit();
                notifyDataSetChanged();
                // Code 0 with "step" tells the caller a selection was saved; no data is passed
                // because the details are in the preferences.
                simpleCallback.simpleCallBack(0,"step",null);
            }
        });

        return v;
    }

    /**
     * Caches the row's child views in the row tag so binding skips findViewById on reuse.
     */
    static class ViewHolder {
        LinearLayout llMain;
        ImageView ivSelect;
        TextView tvDescription,tvNoOfTuneUps,tvNoOfYears,tvDiscount,tvSAType;
    }

}
