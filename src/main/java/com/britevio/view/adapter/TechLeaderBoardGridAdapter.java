/*
 * Shows one cell per cursor column after the first three, with the column name as the header and
 * the value from the row the cursor is currently on. The adapter never moves the cursor, so the
 * caller must position it before the grid is drawn.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevio.p3.R;

public class TechLeaderBoardGridAdapter  extends BaseAdapter {
    Context context;
    Cursor cursor;
    LayoutInflater inflter;

    public TechLeaderBoardGridAdapter(Context applicationContext, Cursor listCursor) {
        this.context = applicationContext;
        cursor = listCursor;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The first three columns are skipped: with 8 columns the grid has 5 cells, and cell 0
        // shows column 3.
        return cursor.getColumnCount()-3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.layout_leaderboard_details, null);
        TextView tv_values = view.findViewById(R.id.tv_value);
        TextView tv_header=view.findViewById(R.id.tv_header);
        String columnName=cursor.getColumnName(i+3);
        // A "$" in the name puts "$" in front of the value and is tested before "%", which puts
        // "%" after it. For example, column "Sales$" with value 120 shows "$120" under the header
        // "Sales".
        if (columnName.contains("$"))
            tv_values.setText("$"+cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i+3))));
        else if (columnName.contains("%"))
        tv_values.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i+3)))+"%");
        else
            tv_values.setText(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(i+3))));
        columnName=columnName.replace("$","").replace("%","");
        tv_header.setText(columnName);
        return view;
    }
}
