/*
 * Lists a customer's existing service agreements for renewal, each row showing system, agreement
 * name, period dates in MM/dd/yy form and status. The checked row is found the same way as for a
 * pick: it is the last row clicked or the row whose ServiceAgreementID matches the "ID" saved in
 * the "SA" preferences. Binding that row also updates VersionNum and itemId and reports its
 * PeriodTo through the callback, so the caller hears about the saved choice each time it is drawn.
 * A click is allowed only for an active agreement that does not renew automatically; it saves the
 * agreement's keys with step 2, redraws, and calls back with "step". Inactive rows get an
 * explanatory dialog, and auto-renewing rows get a warning.
 */
package com.britevio.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAgreementRenewAdapter extends BaseAdapter {
    SimpleCallback<Integer, String, String> simpleCallback;
    Context context;
    ArrayList<JSONObject> arrItem;
    private int lastCheckedPosition = -1;
    SharedPreferences sharedPreferences;
    public int itemId = -1;
    /**
     * Version of the checked agreement; it stays 9 until a checked row is bound or clicked.
     */
    public float VersionNum = 9;

    public ServiceAgreementRenewAdapter(Context ctx, ArrayList<JSONObject> arrSA, SimpleCallback<Integer, String, String> simpleCB) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        sharedPreferences = context.getSharedPreferences("SA", Context.MODE_PRIVATE);
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_renew_sa_list_new, null);
            holder.llMain = v.findViewById(R.id.llMain);
            holder.ivSelect = v.findViewById(R.id.ivSelect);
            holder.ivSelect = v.findViewById(R.id.ivSelect);
            holder.tvSystemName = v.findViewById(R.id.tvSystemName);
            holder.tvServiceAgreementName = v.findViewById(R.id.tvServiceAgreementName);
            holder.tvPeroidFrom = v.findViewById(R.id.tvPeroidFrom);
            holder.tvPeriodTo = v.findViewById(R.id.tvPeriodTo);
            holder.tvStatus = v.findViewById(R.id.tvStatus);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        try {
            holder.tvSystemName.setText(arrItem.get(position).getString("SystemName"));
            holder.tvServiceAgreementName.setText(arrItem.get(position).getString("ServiceAgreementName"));

            // Server values in yyyy-MM-dd HH:mm:ss form are shown as MM/dd/yy, parsed in the
            // device's default locale and time zone.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strPeroidFrom = arrItem.get(position).getString("PeroidFrom");
            String strPeriodTo = arrItem.get(position).getString("PeriodTo");
            Date dtFrom = null;
            Date dtTo = null;
            try {

                // Both dates are parsed before either is formatted, so if only PeriodTo fails to
                // parse, both fields still show their raw server strings.
                dtFrom = spf.parse(String.valueOf(strPeroidFrom));
                dtTo = spf.parse(String.valueOf(strPeriodTo));
                System.out.println(dtFrom);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
                strPeroidFrom = sdf.format(dtFrom);
                strPeriodTo = sdf.format(dtTo);

                System.out.println(strPeroidFrom);
            } catch (ParseException pe) {
                System.out.println(pe.toString());
            }

            holder.tvPeroidFrom.setText(strPeroidFrom);
            holder.tvPeriodTo.setText(strPeriodTo);
            holder.tvStatus.setText(arrItem.get(position).getString("Status"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*radio btn change*/
        try {
            // Same rule as the offer list: the row is checked if it was last clicked here or its
            // ServiceAgreementID matches the saved "ID", ignoring case.
            if (lastCheckedPosition != position && !sharedPreferences.getString("ID", "")
                    .equalsIgnoreCase(arrItem.get(position).getString("ServiceAgreementID"))) {
                holder.ivSelect.setImageResource(R.drawable.cb_uncheck);
            } else {
                holder.ivSelect.setImageResource(R.drawable.cb_check);
                itemId = position;
                // getDouble throws if VersionNum is missing or not numeric, which also skips the
                // callback below while the row stays checked.
                VersionNum = (float) arrItem.get(position).getDouble("VersionNum");
                // This fires on every bind of the checked row, not only on a click, with an empty
                // tag so the caller can tell it apart from a saved step.
                simpleCallback.simpleCallBack(0, "", arrItem.get(position).getString("PeriodTo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both flags are compared as the exact string "1"; any other value, including
                    // "true", counts as inactive or not auto-renewing.
                    if (arrItem.get(position).getString("IsActive").equals("1")) {
                        // An agreement that renews automatically cannot be picked again, so the
                        // user gets a warning and nothing is saved.
                        if (arrItem.get(position).getString("IsAutoRenew").equals("1")) {
                            String strTitle = "Warning";
                            String strMessage = context.getString(R.string.sa_auto_renew_restriction);
                            Util.showAlert(context, strTitle, strMessage);
                        } else {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            try {
                                // ID is saved alongside the master, system and range keys, and
                                // "BillingCycle" is emptied so a cycle chosen earlier is not
                                // carried over.
                                editor.putString("ID", arrItem.get(position).getString("ServiceAgreementID"));
                                editor.putString("ServAgrMasterPID", arrItem.get(position).getString("ServAgrMasterPID"));
                                editor.putString("Years", arrItem.get(position).getString("Years"));
                                editor.putString("SysIds", arrItem.get(position).getString("SystemID"));
                                editor.putString("BillingCycle", "");
                                editor.putString("SARangePID", arrItem.get(position).getString("SARangePID"));
                                editor.putString("SAType", arrItem.get(position).getString("SAType"));
                                editor.putFloat("VersionNum", (float) arrItem.get(position).getDouble("VersionNum"));
                                // Step 2 is stored here, while picking a new offer stores step 3.
                                editor.putInt("Step", 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If any key is missing, nothing is committed and the checked row
                                // stays as it was.
                                return;
                            }
                            lastCheckedPosition = position;
                            // Read again outside the inner try, where a failure is caught by the
                            // outer handler after the editor was filled but before commit, so
                            // nothing is saved.
                            VersionNum = (float) arrItem.get(position).getDouble("VersionNum");
                            itemId = position;
                            // Committed before notifyDataSetChanged so the redraw checks the newly
                            // saved ID.
                            editor.commit();
                            notifyDataSetChanged();
                            try {
                                // The tag "step" marks a click-driven selection and carries the
                                // agreement's raw PeriodTo value.
                                simpleCallback.simpleCallBack(0, "step", arrItem.get(position).getString("PeriodTo"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        //shwo alert
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("The Service Agreement you are trying to renew is no longer active for your company. Therefore, you will need to select a new Service Agreement program.");

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return v;
    }

    static class ViewHolder {
        LinearLayout llMain;
        ImageView ivSelect;
        TextView tvSystemName, tvServiceAgreementName, tvPeroidFrom, tvPeriodTo, tvStatus;
    }

}
