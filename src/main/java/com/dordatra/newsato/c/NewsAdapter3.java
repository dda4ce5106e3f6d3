/*
 * Presents news items in a RecyclerView, taking each row's data from six parallel string lists at
 * the row's position. onCreateViewHolder inflates recycle_items as a PlainViewHolder, and
 * onBindViewHolder forwards it to bindItem. bindItem decodes the HTML title and description, loads
 * the cover through Glide, enables an ad on positions that are multiples of 3, and attaches a
 * click that launches ItemClickActivity with that row's values.
 */
package com.dordatra.newsato.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ItemClickActivity;
import com.dordatra.newsato.R;

import java.util.ArrayList;

public class NewsAdapter3 extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean adsEnabled = false;
    /**
     * Created once per adapter; every ad row loads with this same request.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Stores the caller's lists themselves, not copies. Since getItemCount uses images, each other
     * list must be at least that long or get() throws while binding or clicking.
     */
    public NewsAdapter3(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
        this.activity = activity;
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;
        this.urls = urls;
        this.dates = dates;
        this.names = names;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public PlainViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new PlainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because viewType is ignored and every holder comes from newViewHolder
        // as a PlainViewHolder.
        bindItem((PlainViewHolder) viewHolder, position);
    }

    public void bindItem(final PlainViewHolder holder, final int position) {
        holder.title.setText(Html.fromHtml(titles.get(position)));
        // Reused holders may carry a visible ad from an earlier position, so it is hidden before
        // the check below.
        holder.adView.setVisibility(View.GONE);
        holder.description.setText(Html.fromHtml(descriptions.get(position)));

        // Whether the load succeeds or fails, the spinner is hidden. Returning false leaves Glide
        // to set the result on cover itself, and ALL caches source and cropped versions on disk.
        Glide.with(activity).load(images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception error, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(holder.cover);


        // Every third item shows an ad.
        if (position % 3 == 0) {
            // Example: position 12 gives 12 % 3 = 0 and loads an ad; position 13 gives 1 and stays
            // GONE.
            holder.adView.setVisibility(View.VISIBLE);
            if (holder.adView.getVisibility() == View.VISIBLE) {
                holder.adView.loadAd(adRequest);
            }
        }
        // Uses the position captured at bind time; a later bind of this holder replaces the
        // listener with one for its new position.
        holder.frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemClickActivity.class);
                // Extras are looked up by exact key, so a reader of this intent must use these
                // strings unchanged.
                intent.putExtra("url", urls.get(position));
                intent.putExtra("titel", titles.get(position));
                intent.putExtra("discription", descriptions.get(position));
                intent.putExtra("images", images.get(position));
                intent.putExtra("date", dates.get(position));
                intent.putExtra("name", names.get(position));

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public class PlainViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView cover;
        public TextView description;
        FrameLayout frame;
        AdView adView;
        public ProgressBar progress;
        public TextView title;

        /**
         * Child views are resolved once per holder, so bindItem only uses the stored fields.
         */
        public PlainViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            adView = itemView.findViewById(R.id.ad_view);
            description = itemView.findViewById(R.id.text_card_discription);
            title = itemView.findViewById(R.id.text_card_For_title);
            cover = itemView.findViewById(R.id.image_card_cover);
            progress = itemView.findViewById(R.id.movie_progress);
            frame = itemView.findViewById(R.id.frame1);
        }
    }
}
