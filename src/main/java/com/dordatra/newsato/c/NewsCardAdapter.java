/*
 * Displays news items as cards in a RecyclerView, one card per index of seven parallel lists
 * supplied by the caller. onCreateViewHolder inflates a single card layout into a holder that
 * looks up its child views once. onBindViewHolder then fills the title and description from HTML,
 * loads the cover image with Glide, and shows a banner ad on every third card. Tapping a card
 * opens ItemClickActivity with that item's strings as extras. The lists are kept by reference, and
 * images decides the item count, so every other list must be at least as long.
 */
package com.dordatra.newsato.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ItemClickActivity;
import com.dordatra.newsato.R;

import java.util.ArrayList;

public class NewsCardAdapter extends RecyclerView.Adapter {
    private boolean adShown = false;
    /**
     * Built once when the adapter is created and reused for every ad this adapter loads.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;

    /**
     * Assigns the caller's lists without copying them, so later edits by the caller are seen on
     * the next bind. All seven lists are read at the same index, so their orders must line up item
     * for item.
     */
    public NewsCardAdapter(Activity activity, ArrayList<String>images,ArrayList<String>titles,ArrayList<String>descriptions,ArrayList<String>urls,ArrayList<String>dates,ArrayList<String>names) {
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
        // Only images sets the count, but binding and clicks also read titles, descriptions, urls,
        // dates and names at that index, so a shorter list throws IndexOutOfBoundsException.
        return images.size();
    }

    /**
     * Every card uses the same layout, so type is ignored; attachToRoot is false because
     * RecyclerView adds the view to the parent itself.
     */
    public NewsCardHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);
        return new NewsCardHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns NewsCardHolder instances.
        bindItem((NewsCardHolder) viewHolder, position);
    }

    public void bindItem(final NewsCardHolder holder, final int position) {
        // Html.fromHtml renders any markup in the title as styled text instead of showing raw
        // tags.
        holder.titleView.setText(Html.fromHtml(titles.get(position)));
        // The ad is hidden first because holders are recycled: a holder that showed an ad at
        // position 3 may next be bound to position 4, which must not keep it.
        holder.adView.setVisibility(View.GONE);
        holder.descriptionView.setText(Html.fromHtml(descriptions.get(position)));


        // Loading into the ImageView makes Glide drop any earlier request on that view, so a
        // recycled card does not end up with the previous item's picture.
        Glide.with(activity)
                .load(images.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The spinner is hidden on failure as well, so a broken image link does
                        // not leave it showing; returning false lets Glide carry on with its
                        // normal error handling for the target.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false leaves it to Glide to place the loaded drawable into the
                        // ImageView.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);

        // Positions 0, 3, 6 and so on get a visible ad; for position 4, 4 % 3 = 1, so the ad stays
        // hidden from the earlier step.
        if (position % 3 == 0) {
            holder.adView.setVisibility(View.VISIBLE);

            if (holder.adView.getVisibility() == View.VISIBLE) {
                holder.adView.loadAd(adRequest);

            }
        }


        /*
        Concept here is if we click any card it will jump in  layout
         */


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys must match exactly the keys ItemClickActivity reads.
                Intent intent = new Intent(activity, ItemClickActivity.class);
                // position is the index captured when the card was bound, so the lists must still
                // hold that index when the card is tapped.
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

    /**
     * Keeps the card's views so each is found once when the holder is created, not again on every
     * bind.
     */
    public class NewsCardHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView descriptionView;
        public TextView titleView;
        AdView adView;
        FrameLayout container;

        public NewsCardHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            // Every card carries an ad slot; bindItem decides per position whether it is shown.
            adView = view.findViewById(R.id.ad_view);
            descriptionView = view.findViewById(R.id.text_card_discription);
            titleView = view.findViewById(R.id.text_card_For_title);
            imageView = view.findViewById(R.id.image_card_cover);
            progressBar = view.findViewById(R.id.movie_progress);
            container = view.findViewById(R.id.frame1);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hands off to createHolder, which ignores viewType because there is only one card layout.
        return createHolder(parent, viewType);
    }
}
