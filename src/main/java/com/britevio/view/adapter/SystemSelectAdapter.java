/*
 * Wraps a database cursor of systems for list or spinner views, whose column 0 is the system ID,
 * column 1 the display name and column 2 an integer filter flag. Each lookup moves the shared
 * cursor to the row it needs, so no method assumes where the cursor was left. A null cursor acts
 * as an empty list. Rows are drawn in black with the default checked-item layout or a given layout
 * and TextView id.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SystemSelectAdapter extends BaseAdapter {

    int layout;
    int tvResId;
    Context mContext;
    Cursor mCursor;

    public SystemSelectAdapter(Context ctx, Cursor cur) {
        mContext = ctx;
        mCursor = cur;

        layout = android.R.layout.simple_list_item_checked;
        tvResId = android.R.id.text1;
    }

    public SystemSelectAdapter(Context ctx, Cursor cur, int layout, int resId) {
        mContext = ctx;
        mCursor = cur;

        this.layout = layout;
        tvResId = resId;
    }

    /**
     * True only when column 2 holds 1 for that row; a null cursor gives false.
     */
    public boolean hasFilter(int position) {
        boolean result = false;
        if (mCursor != null) {
            mCursor.moveToPosition(position);
            result = mCursor.getInt(2) == 1;
        }
        return result;
    }

    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /**
     * Returns a Bundle with "SystemID" and "SystemName"; with a null cursor the Bundle is empty
     * rather than null.
     */
    @Override
    public Object getItem(int position) {
        Bundle result = new Bundle();
        if (mCursor != null) {
            mCursor.moveToPosition(position);
            result.putString("SystemID", mCursor.getString(0));
            result.putString("SystemName", mCursor.getString(1));
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null) {
            mCursor.moveToPosition(position);
            return mCursor.getLong(0);
        }
        // -1 stands for "no cursor", distinct from any real row id read from column 0.
        return -1;
    }

    /**
     * Scans from the first row and returns the position of the first ID equal to the given one, or
     * -1; the cursor is left on the match or after the last row. A null id throws once there is a
     * row to compare.
     */
    public int getItemPosition(String id) {
        int result = -1;
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                if (id.equals(mCursor.getString(0))) {
                    result = mCursor.getPosition();
                    break;
                }
            } while (mCursor.moveToNext());
        }

        return result;
    }
    /**
     * Same scan as above, but it matches the value in the named column, compared as a string.
     */
    public int getItemPosition(String colName, String colVal) {
        int result = -1;
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                if (colVal.equals(mCursor.getString(mCursor.getColumnIndex(colName)))) {
                    result = mCursor.getPosition();
                    break;
                }
            } while (mCursor.moveToNext());
        }

        return result;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // getView is only called when getCount is positive, which needs a non-null cursor. A new
        // view is inflated on every call and the passed view is never reused.
        mCursor.moveToPosition(pos);

        v = LayoutInflater.from(mContext).inflate(layout, parent, false);
        TextView tv = v.findViewById(tvResId);
        tv.setText(mCursor.getString(1));
        tv.setTextColor(Color.BLACK);
        return v;
    }

}
