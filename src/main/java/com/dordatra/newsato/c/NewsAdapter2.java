/*
 * Fills RecyclerView rows with news items from six parallel string lists indexed by position, with
 * the whole bind wrapped in a catch. onCreateViewHolder inflates recycle_items as a
 * SafeViewHolder, and onBindViewHolder passes it to bindItem. bindItem sets the decoded text,
 * starts a Glide image load, turns an ad on at positions divisible by 3, and sets a click that
 * opens ItemClickActivity with the row's strings.
 */
package com.dordatra.newsato.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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

public class NewsAdapter2 extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean adsEnabled = false;
    /**
     * Built once and reused for each ad row's loadAd call.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * The lists are held by reference and read at one shared index; each must hold at least
     * images.size() entries.
     */
    public NewsAdapter2(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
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

    public SafeViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView does the attaching, while the parent gives
        // the row its layout parameters.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new SafeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because newViewHolder is the only source of holders and always builds a
        // SafeViewHolder.
        bindItem((SafeViewHolder) viewHolder, position);
    }

    public void bindItem(final SafeViewHolder holder, final int position) {
        // Any exception in the steps below is caught, such as IndexOutOfBoundsException from a
        // list shorter than images. Steps already done stay applied, so the row keeps what earlier
        // steps set plus the rest of its previous content.
        try {
            holder.title.setText(Html.fromHtml(titles.get(position)));
            // Reset for recycled holders, so an ad from a previous position does not carry over.
            holder.adView.setVisibility(View.GONE);
            holder.description.setText(Html.fromHtml(descriptions.get(position)));

            // Each callback hides the spinner and returns false, so Glide still handles the cover
            // target as usual. ALL stores both the source and the transformed image on disk.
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
                // Position 0 gets an ad, 1 and 2 do not, and 3 does again.
                holder.adView.setVisibility(View.VISIBLE);
                if (holder.adView.getVisibility() == View.VISIBLE) {
                    holder.adView.loadAd(adRequest);
                }
            }
            // The body runs later on a click, outside the try, so a failing get() at click time is
            // not caught here. It uses the position captured at bind time.
            holder.frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ItemClickActivity.class);
                    // Extras are found by exact key string, so any reader must use these
                    // spellings.
                    intent.putExtra("url", urls.get(position));
                    intent.putExtra("titel", titles.get(position));
                    intent.putExtra("discription", descriptions.get(position));
                    intent.putExtra("images", images.get(position));
                    intent.putExtra("date", dates.get(position));
                    intent.putExtra("name", names.get(position));

                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Logs the literal message "e" under this tag, then prints the stack trace. The return
            // ends the bind with no retry.
            Log.e("throw_list_excetpion", "e");
            e.printStackTrace();
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    public class SafeViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView cover;
        public TextView description;
        FrameLayout frame;
        AdView adView;
        public ProgressBar progress;
        public TextView title;

        /**
         * Each view is looked up once here, so binding only reads fields.
         */
        public SafeViewHolder(View itemView) {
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
