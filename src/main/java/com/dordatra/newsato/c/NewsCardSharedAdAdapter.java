/*
 * Binds news items to cards in a RecyclerView, one card per index of seven parallel lists supplied
 * by the caller. onCreateViewHolder inflates one card layout into a holder that looks up its views
 * once. onBindViewHolder then sets title and description from HTML, loads the cover with Glide,
 * and shows an ad on every third card, each of them loaded from one request object shared by the
 * whole adapter. Tapping a card launches ItemClickActivity with the item's strings. The lists are
 * kept by reference and images gives the count, so the rest must be at least as long.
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

public class NewsCardSharedAdAdapter extends RecyclerView.Adapter {
    private boolean adShown = false;
    /**
     * One request built when the adapter is created and passed to every ad view this adapter
     * loads.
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
     * The caller's lists are kept as given, not copied, so changes the caller makes later show up
     * on the next bind; every list must keep the same item order.
     */
    public NewsCardSharedAdAdapter(Activity activity, ArrayList<String>images,ArrayList<String>titles,ArrayList<String>descriptions,ArrayList<String>urls,ArrayList<String>dates,ArrayList<String>names) {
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
        // The item count is taken from images only, yet binding and clicks index the other five
        // lists too, so any list shorter than images throws IndexOutOfBoundsException.
        return images.size();
    }

    /**
     * All cards share one layout, so type is not consulted; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    public NewsCardSharedAdHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);
        return new NewsCardSharedAdHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast is safe to rely on because onCreateViewHolder only produces
        // NewsCardSharedAdHolder instances.
        bindItem((NewsCardSharedAdHolder) viewHolder, position);
    }

    public void bindItem(final NewsCardSharedAdHolder holder, final int position) {
        // Html.fromHtml shows markup in the title as formatted text instead of literal tags.
        holder.titleView.setText(Html.fromHtml(titles.get(position)));
        // The ad is hidden on every bind because recycled holders keep their old state: a holder
        // that displayed an ad at position 6 could be reused for position 7, which gets none.
        holder.adView.setVisibility(View.GONE);
        holder.descriptionView.setText(Html.fromHtml(descriptions.get(position)));


        // Loading into this ImageView makes Glide drop any pending request on it, so a reused card
        // does not show the earlier item's image.
        Glide.with(activity)
                .load(images.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Also hiding the spinner on failure stops it spinning forever on an image
                        // that never loads; returning false lets Glide keep its normal error
                        // handling.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false leaves Glide to put the ready drawable into the
                        // ImageView.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);

        // Positions 0, 3, 6 and so on show an ad; position 7 gives 7 % 3 = 1, so its ad stays
        // hidden.
        if (position % 3 == 0) {
            holder.adView.setVisibility(View.VISIBLE);

            if (holder.adView.getVisibility() == View.VISIBLE) {
                // The same request object is passed to every card that shows an ad.
                holder.adView.loadAd(adRequest);

            }
        }


        /*
        Concept here is if we click any card it will jump in  layout
         */


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys must match exactly those ItemClickActivity reads.
                Intent intent = new Intent(activity, ItemClickActivity.class);
                // Uses the index captured at bind time, so the lists must still contain that index
                // when the card is tapped.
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
     * Keeps references to the card's views so they are looked up once, when the holder is created,
     * and reused by each bind.
     */
    public class NewsCardSharedAdHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView descriptionView;
        public TextView titleView;
        AdView adView;
        FrameLayout container;

        public NewsCardSharedAdHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            // Every card has an ad slot, and bindItem decides per position whether it is visible.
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
        // Calls createHolder, which does not use viewType because every card uses the same layout.
        return createHolder(parent, viewType);
    }
}
