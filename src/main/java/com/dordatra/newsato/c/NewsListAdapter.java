/*
 * Renders news items as RecyclerView rows, with each row's data taken from six parallel string
 * lists at one index. onCreateViewHolder inflates recycle_items into a GridViewHolder, and
 * onBindViewHolder passes it to bindItem. bindItem sets the HTML-decoded text, requests the cover
 * from Glide, shows an ad on positions 0, 3, 6 and so on, and binds a click that opens
 * ItemClickActivity carrying the row's strings.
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

public class NewsListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean adsEnabled = false;
    /**
     * Built once and shared by every ad row's loadAd call.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Keeps the given lists by reference; all six are read at the same index, so each needs at
     * least images.size() entries.
     */
    public NewsListAdapter(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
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
        // Only images decides the count: with 5 images and 4 dates, clicking row 4 fails in
        // dates.get.
        return images.size();
    }


    public GridViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout parameters, but the row is not attached, because
        // RecyclerView does that itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new GridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast cannot fail here, since onCreateViewHolder ignores viewType and always returns
        // a GridViewHolder.
        GridViewHolder holder = (GridViewHolder) viewHolder;
        bindItem(holder, position);
    }

    public void bindItem(final GridViewHolder holder, final int position) {
        holder.title.setText(Html.fromHtml(titles.get(position)));
        // Hides any ad left on a recycled holder; the position check below turns it back on only
        // where it belongs.
        holder.adView.setVisibility(View.GONE);
        holder.description.setText(Html.fromHtml(descriptions.get(position)));

        // Both callbacks hide the spinner and return false, so Glide still sets the image or error
        // result on cover. DiskCacheStrategy.ALL caches the source and the cropped result.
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
            // For position 3, 3 % 3 is 0 and an ad loads; for 5 the remainder is 2 and the ad
            // stays GONE.
            holder.adView.setVisibility(View.VISIBLE);
            if (holder.adView.getVisibility() == View.VISIBLE) {
                holder.adView.loadAd(adRequest);
            }
        }
        // The captured position is the one from bind time, and rebinding a reused holder swaps in
        // a new listener.
        holder.frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemClickActivity.class);

                // Extras are matched by exact key, so whatever reads this intent must use these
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

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        FrameLayout frame;
        public CardView cardView;
        public TextView description;
        public ProgressBar progress;
        AdView adView;
        public TextView title;

        /**
         * Each child is found once when the holder is built, so bindItem only reads fields.
         */
        public GridViewHolder(View itemView) {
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
