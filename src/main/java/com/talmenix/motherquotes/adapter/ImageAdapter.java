/*
 * Shows each "image~id" entry as a thumbnail row. A holder is wired for taps once, through
 * listenForTaps, when it is created. Each bind asks Glide to load the text before the first "~"
 * into the row's image, showing the animated placeholder until the picture arrives.
 */
package com.talmenix.motherquotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talmenix.motherquotes.R;

import java.util.ArrayList;

/**
 * Thumbnails of "image~id" entries, each loaded from its URL.
 */
public class ImageAdapter extends EntryAdapter<ImageAdapter.ImageViewHolder> {

    public ImageAdapter(Context context, ArrayList<String> items) {
        super(context, items);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is attached here, not on bind, because it reads the holder's adapter
        // position only at tap time, so a recycled row still reports its current entry.
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
        listenForTaps(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // An entry with no "~" is loaded whole as the URL.
        Glide.with(context)
                .load(items.get(position).split("~")[0])
                .placeholder(R.drawable.progress_animation)
                .into(holder.image);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
