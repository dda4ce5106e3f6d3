/*
 * Fills a RecyclerView with news cards, one per index of seven parallel lists passed in by the
 * caller. onCreateViewHolder inflates the single card layout into a holder that finds its views
 * once. onBindViewHolder then sets title and description from HTML, loads the cover with Glide,
 * and on every third position shows an ad built from a new request made during that bind. A tap on
 * a card starts ItemClickActivity carrying that item's strings. The lists are held by reference,
 * and since images decides the count, the other lists must be at least as long.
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

public class NewsCardInlineAdAdapter extends RecyclerView.Adapter{
    private boolean adShown = false;
    AdRequest adRequest = new AdRequest.Builder().build();
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String>titles;
    private ArrayList<String>descriptions;
    private ArrayList<String>urls;
    private ArrayList<String>dates;
    private ArrayList<String>names;

    /**
     * Stores the caller's lists as they are, without copying, so the caller's later changes appear
     * on the next bind; each list must keep its items in the same order as the others.
     */
    public NewsCardInlineAdAdapter(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
        this.activity = activity;
        this.images=images;
        this.titles=titles;
        this.descriptions=descriptions;
        this.urls=urls;
        this.dates=dates;
        this.names=names;

}

    @Override
    public int getItemCount() {
        // The count comes from images alone, while binding and the click handler also index
        // titles, descriptions, urls, dates and names, so any shorter list throws
        // IndexOutOfBoundsException.
        return images.size();
    }

    /**
     * type is unused because every card shares one layout; passing false for attachToRoot leaves
     * adding the view to RecyclerView.
     */
    public NewsCardInlineAdHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);
        return new NewsCardInlineAdHolder(view);
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast is sound because onCreateViewHolder only creates NewsCardInlineAdHolder
        // objects.
        bindItem((NewsCardInlineAdHolder) viewHolder, position);
    }

    public void bindItem(final NewsCardInlineAdHolder holder,final int position) {
        // Html.fromHtml converts markup in the title into styled text rather than raw tags.
        holder.titleView.setText(Html.fromHtml(titles.get(position)));
        // Reset to hidden on each bind because a recycled holder may still show the ad from an
        // earlier position, such as 0, when it is reused for position 1.
        holder.adView.setVisibility(View.GONE);
        holder.descriptionView.setText(Html.fromHtml(descriptions.get(position)));


        // Loading into this ImageView makes Glide cancel the view's previous request, so a reused
        // card does not flash the old item's image.
        Glide.with(activity)
                .load(images.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Hiding the spinner on errors too keeps it from spinning forever on a
                        // dead link; returning false lets Glide still apply its default error
                        // handling.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide set the finished drawable on the ImageView.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);

        // Only positions divisible by 3 show an ad: 0, 3, 6 and so on; position 5 gives 5 % 3 = 2,
        // so its ad stays hidden.
        if (position%3==0){
            holder.adView.setVisibility(View.VISIBLE);

            if(holder.adView.getVisibility() == View.VISIBLE){
                // A new request is built for each ad shown, unlike the single shared request used
                // by the other two adapters.
                final AdRequest adRequest = new AdRequest.Builder().build();
                holder.adView.loadAd(adRequest);

            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys must be exactly those ItemClickActivity reads.
                Intent intent= new Intent(activity,ItemClickActivity.class);
                // Reads the lists at the position fixed when the card was bound, so that index
                // must still be valid when the tap arrives.
                intent.putExtra("url",urls.get(position));
                intent.putExtra("titel",titles.get(position));
                intent.putExtra("discription",descriptions.get(position));
                intent.putExtra("images",images.get(position));
                intent.putExtra("date",dates.get(position));
                intent.putExtra("name",names.get(position));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Caches the card's child views so the lookups happen once per holder rather than on every
     * bind.
     */
    public class NewsCardInlineAdHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView descriptionView;
        public TextView titleView;
        AdView adView;
        FrameLayout container;
        public NewsCardInlineAdHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            // Each card has its own ad slot; bindItem chooses per position whether to show it.
            adView = view.findViewById(R.id.ad_view);
            descriptionView = view.findViewById(R.id.text_card_discription);
            titleView = view.findViewById(R.id.text_card_For_title);
            imageView =  view.findViewById(R.id.image_card_cover);
            progressBar = view.findViewById(R.id.movie_progress);
            container= view.findViewById(R.id.frame1);


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Defers to createHolder, where viewType plays no part because all cards share one layout.
        return createHolder(parent,viewType);
    }
}
