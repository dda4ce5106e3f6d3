/*
 * Shows one news item per RecyclerView row, reading six parallel string lists at the row's
 * position. onCreateViewHolder inflates recycle_items into a CardViewHolder, and onBindViewHolder
 * passes it to bindItem. bindItem sets the HTML-decoded text, starts a Glide image load, shows an
 * ad on each row whose position is a multiple of 3, and makes a click open ItemClickActivity with
 * that row's strings.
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

public class ArticleAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean adsEnabled = false;
    /**
     * Built once and reused by every loadAd call, so all ad rows send the same request.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * The lists are stored as given, not copied, and read by index. Each needs at least
     * images.size() entries, or get() throws IndexOutOfBoundsException while binding or on a
     * click.
     */
    public ArticleAdapter(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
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
        // Only images sets the row count: with 10 images and 9 titles, binding position 9 fails in
        // titles.get.
        return images.size();
    }

    public CardViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the root's layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast always succeeds because onCreateViewHolder ignores viewType and returns only
        // CardViewHolder.
        CardViewHolder holder = (CardViewHolder) viewHolder;
        bindItem(holder, position);
    }

    public void bindItem(final CardViewHolder holder, final int position) {
        holder.title.setText(Html.fromHtml(titles.get(position)));
        // Hidden first because holders are reused: a row that showed an ad at position 3 would
        // otherwise keep it when rebound to position 4.
        holder.adView.setVisibility(View.GONE);
        holder.description.setText(Html.fromHtml(descriptions.get(position)));

        // Both callbacks hide the spinner and return false, which leaves Glide to set the loaded
        // image or its error result on the cover. ALL caches both the source and the
        // center-cropped result on disk.
        Glide.with(activity).load(images.get(position)).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.progress.setVisibility(View.GONE);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(holder.cover);


        // Every third item shows an ad.
        if (position % 3 == 0) {
            // For position 6, 6 % 3 is 0 and the ad loads; for 7 the remainder is 1 and the ad
            // stays GONE.
            holder.adView.setVisibility(View.VISIBLE);
            if (holder.adView.getVisibility() == View.VISIBLE) {
                holder.adView.loadAd(adRequest);
            }
        }
        // The listener captures the position from bind time, and each bind of a reused holder
        // replaces the previous listener.
        holder.frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemClickActivity.class);
                // Extras are found by exact key, so whatever reads this intent must use these key
                // strings as written.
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

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        FrameLayout frame;
        public CardView cardView;
        public TextView description;
        public ProgressBar progress;
        AdView adView;

        public TextView title;

        /**
         * Each id is looked up once per holder, so binding only reads fields.
         */
        public CardViewHolder(View itemView) {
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
