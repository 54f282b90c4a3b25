package com.talmenix.motherquotes.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * What QuotesAdapter and ImageAdapter share: a list of "~"-joined entries, replaced by UpdateData,
 * and a listener told of a tapped row with its entry and position.
 */
public abstract class EntryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final Context context;
    ArrayList<String> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, String obj, int position);
    }

    EntryAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void UpdateData(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Tells the listener when the holder's row is tapped. */
    void listenForTaps(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, items.get(position), position);
            }
        });
    }
}
