/*
 * Supplies a RecyclerView with one leaderboard row for each string in the list. Rows are inflated
 * from a fixed layout, and their views are looked up once in the holder. When a row is bound,
 * every text field is set to empty and the list's strings are not shown, so the list decides only
 * how many rows appear. The image and container views are looked up but never changed during
 * binding.
 */
package com.britevio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3.R;

import java.util.ArrayList;

public class TechLeaderBoardRVAdapter extends RecyclerView.Adapter<TechLeaderBoardRVAdapter.ViewHolder> {

    /**
     * Holds the row's image, seven text fields and container so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivTechImg;
        TextView tvTechName, tvNoOfSCalls, tvTotalSales, tvAvgServiceTickets, tvAvgMaintTickets,
                tvNoOfSASold, tvSaClosingRate;
        LinearLayout llContainerLayout;

        public ViewHolder(View view) {
            super(view);

            ivTechImg = view.findViewById(R.id.ivTechImg);

            tvTechName = view.findViewById(R.id.tvTechName);
            tvNoOfSCalls = view.findViewById(R.id.tvNoOfSCalls);
            tvTotalSales = view.findViewById(R.id.tvTotalSales);
            tvAvgServiceTickets = view.findViewById(R.id.tvAvgServiceTickets);
            tvAvgMaintTickets = view.findViewById(R.id.tvAvgMaintTickets);
            tvNoOfSASold = view.findViewById(R.id.tvNoOfSASold);
            tvSaClosingRate = view.findViewById(R.id.tvSaClosingRate);

            llContainerLayout = view.findViewById(R.id.llContainerLayout);

        }

    }

    private ArrayList<String> list;
    /**
     * The context passed to the constructor is stored here, while row inflation uses the parent's
     * context.
     */
    Context context;

    public TechLeaderBoardRVAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    // Inflates the row layout and returns the holder
    @Override
    public TechLeaderBoardRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.row_tec_leaderboard, parent, false);

        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    // Clears the text fields of the row through the holder
    @Override
    public void onBindViewHolder(TechLeaderBoardRVAdapter.ViewHolder viewHolder, int position) {
        // Every field is blanked on each bind, so a recycled row never shows text left from an
        // earlier row.
        viewHolder.tvTechName.setText("");

        viewHolder.tvNoOfSCalls.setText("");

        viewHolder.tvTotalSales.setText("");

        viewHolder.tvAvgServiceTickets.setText("");

        viewHolder.tvAvgMaintTickets.setText("");

        viewHolder.tvNoOfSASold.setText("");

        viewHolder.tvSaClosingRate.setText("");
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return list.size();
    }

}
