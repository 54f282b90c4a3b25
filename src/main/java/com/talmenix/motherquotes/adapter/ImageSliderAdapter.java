/*
 * Pages a list of "image~id" entries. instantiateItem inflates a page, starts a Glide load of the
 * text before the first "~", adds the page to the container and returns the page itself as its
 * key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.talmenix.motherquotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.talmenix.motherquotes.R;

import java.util.ArrayList;

/**
 * One viewer page per "image~id" entry.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private final Context context;
    private ArrayList<String> items;

    public ImageSliderAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * getItemPosition keeps its default, so pages already attached stay as they were built; only
     * getCount and pages instantiated afterwards see the new list.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_slider_image, container, false);
        Glide.with(context)
                .load(items.get(position).split("~")[0])
                .placeholder(R.drawable.progress_animation)
                .into((ImageView) page.findViewById(R.id.image));
        // A PagerAdapter must add its own page to the container; returning it alone would leave
        // the page off screen.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
