/*
 * Backs a spinner with one text row per card-type string in the given array, using the array index
 * as both position and item id. Each inflated row keeps its TextView as the view tag, so a
 * recycled row only has its text replaced.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3.R;

public class PaymentCardTypeSpinnerAdapter extends BaseAdapter {
    public PaymentCardTypeSpinnerAdapter(Context ctx, String[] arrCardtype) {
        this.arrCardtype = arrCardtype;
        context = ctx;
    }
    Context context;
    String[] arrCardtype;
    @Override
    public int getCount() {
        return arrCardtype.length;
    }

    @Override
    public Object getItem(int position) {
        return arrCardtype[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        TextView txtRole = null;
        // A null view means nothing can be reused, so the row is inflated and its TextView cached
        // in the tag; any other view is assumed to have been built here and already carry that
        // tag.
        if (v == null){
            LayoutInflater inflater =
                    (LayoutInflater)     context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent inflates the row without parent layout params, so root layout
            // attributes in the XML may be ignored.
            v = inflater.inflate(R.layout.paymentcardtypespinneradapter, null);
            txtRole = v.findViewById(R.id.cardType1);
            v.setTag(txtRole);
        }else{
            txtRole = (TextView) v.getTag();
        }
        txtRole.setText(arrCardtype[position]);
        return v;
    }
}
