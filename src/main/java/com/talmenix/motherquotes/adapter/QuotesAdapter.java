/*
 * Makes rows of three kinds from one list. getItemViewType maps the two exact marker strings to ad
 * types and every other entry to a quote. Quote holders get the shared tap listener and are filled
 * on bind from their first two "~" fields. Ad holders load their banner once, when they are
 * created, and are never bound and have no tap listener, so the listener sees only quote rows.
 */
package com.talmenix.motherquotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talmenix.motherquotes.R;

import java.util.ArrayList;

/**
 * Rows of "quote~author~id" entries. The entries "NATIVE_BIG_AD" and "NATIVE_SMALL_AD" that
 * DataGenerator.bindNativeAds puts in the list are ad rows, and a tap on them does nothing.
 */
public class QuotesAdapter extends EntryAdapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int TYPE_QUOTE = 0;
    private static final int TYPE_BIG_AD = 1;
    private static final int TYPE_SMALL_AD = 2;

    public QuotesAdapter(Context context, ArrayList<String> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a string compares with equals, so only an entry that is exactly a marker
        // becomes an ad row.
        switch (items.get(position)) {
            case "NATIVE_BIG_AD":
                return TYPE_BIG_AD;
            case "NATIVE_SMALL_AD":
                return TYPE_SMALL_AD;
            default:
                return TYPE_QUOTE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_QUOTE) {
            QuoteViewHolder holder = new QuoteViewHolder(inflater.inflate(R.layout.item_quote, parent, false));
            listenForTaps(holder);
            return holder;
        }
        // Any type other than TYPE_QUOTE and TYPE_BIG_AD gets the small layout. The ad request is
        // made once per holder, so a recycled ad row keeps the ad it has already loaded.
        View view = inflater.inflate(viewType == TYPE_BIG_AD ? R.layout.item_native_big_ad : R.layout.item_native_small_ad, parent, false);
        ((AdView) view.findViewById(R.id.ad_view)).loadAd(new AdRequest.Builder().build());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuoteViewHolder) {
            // For "Mum knows.~Ann~1", separated[0] is "Mum knows." and separated[1] is "Ann".
            // Index 1 is read unconditionally, so every quote entry needs at least one "~".
            String[] separated = items.get(position).split("~");
            QuoteViewHolder quoteHolder = (QuoteViewHolder) holder;
            quoteHolder.txtQuote.setText(separated[0]);
            quoteHolder.txtAuthor.setText(separated[1]);
        }
    }

    static class QuoteViewHolder extends RecyclerView.ViewHolder {
        final TextView txtQuote;
        final TextView txtAuthor;

        QuoteViewHolder(View view) {
            super(view);
            txtQuote = view.findViewById(R.id.txt_quote);
            txtAuthor = view.findViewById(R.id.txt_author);
        }
    }
}
