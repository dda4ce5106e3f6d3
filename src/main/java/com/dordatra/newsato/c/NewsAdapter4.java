/*
 * Binds news articles to RecyclerView cards, reading six parallel string lists that share one
 * index per article: image URL, title, description, link, date and source name. onCreateViewHolder
 * inflates the one card layout through createHolder. onBindViewHolder casts the holder to
 * NewsCardHolder and passes it to bindHolder, which sets the text, loads the cover image and, on
 * some rows, a banner ad. A tap on a card starts ItemClickActivity carrying all of that article's
 * fields. The caller's lists are held by reference, so edits to them show once the adapter is
 * notified.
 */
package com.dordatra.newsato.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dordatra.newsato.ItemClickActivity;
import com.dordatra.newsato.R;

import java.util.ArrayList;

public class NewsAdapter4 extends RecyclerView.Adapter
{
    /**
     * Its size sets the item count; the other five lists need at least that many entries, or get
     * throws IndexOutOfBoundsException during a bind or a click.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean isLoaded = false;
    private Activity activity;
    /**
     * One request object shared by every banner load in this adapter.
     */
    AdRequest adRequest = new AdRequest.Builder().build();


    /**
     * Keeps the given lists as they are, with no length check across them.
     */
    public NewsAdapter4(Activity activity, ArrayList<String> image, ArrayList<String> titles, ArrayList<String> descriptions,ArrayList<String> urls,ArrayList<String> dates,ArrayList<String> names) {
        this.activity = activity;
        this.imageUrls = image;
        this.titles = titles;
        this.descriptions = descriptions;
        this.urls = urls;
        this.dates= dates;
        this.names=names;


    }

    @Override
    public int getItemCount() {
        return this.imageUrls.size();
    }
    /**
     * Looks up each child view once when the layout is inflated, so later rebinds reuse the
     * references.
     */
    public class NewsCardHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView descriptionView;
        public TextView titleView;
        public ImageView imageView;
        public ProgressBar progressBar;
        AdView adView;
        FrameLayout frameLayout;
        public NewsCardHolder(View v) {
            super(v);


            cardView = v.findViewById(R.id.card_view);
            adView = v.findViewById(R.id.ad_view);
            descriptionView = v.findViewById(R.id.text_card_discription);
            titleView = v.findViewById(R.id.text_card_For_title);
            imageView = v.findViewById(R.id.image_card_cover);
            progressBar = v.findViewById(R.id.movie_progress);
            frameLayout=v.findViewById(R.id.frame1);
        }
    }


    /**
     * viewType is not used; every row gets the same layout. attachToRoot is false because the
     * RecyclerView attaches the view.
     */
    public NewsCardHolder createHolder(android.view.ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new NewsCardHolder(v);
    }
    @Override
    public void onBindViewHolder(final android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        // Safe to cast because onCreateViewHolder only ever returns NewsCardHolder.
        bindHolder((NewsCardHolder) holder, position);
    }

    /**
     * A holder may carry state from an earlier position, so everything visible must be set on each
     * call.
     */
    public void bindHolder(final NewsCardHolder holder, final int position) {

        // Both title and description go through HTML parsing, so markup is rendered and entities
        // decoded.
        holder.titleView.setText(Html.fromHtml(titles.get(position)));
        // Hidden first so a recycled holder that showed an ad at position 6 shows none when
        // rebound at position 7.
        holder.adView.setVisibility(View.GONE);
        holder.descriptionView.setText(Html.fromHtml(descriptions.get(position)));
        // Loads the cover with both source and result cached on disk, center-cropped and
        // cross-faded. The listener's only work is hiding the spinner.
        Glide.with(activity).load(imageUrls.get(position))
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // False means Glide still sets the image on the view.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // The spinner goes away on error as well. False keeps Glide's usual
                        // failure handling.
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);
        // Every third card also shows a banner ad
        if(position%3==0){
            // Reached for positions 0, 3, 6, 9 and so on; all other positions stay ad-free.
            holder.adView.setVisibility(View.VISIBLE);
            if(holder.adView.getVisibility()== View.VISIBLE){
                // Every bind of such a position starts a new ad load using the shared request.
                holder.adView.loadAd(adRequest);

            }}
        // Re-registered on each bind, so the final position captured here is the one currently
        // displayed.
        holder.frameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intentNews = new Intent(activity, ItemClickActivity.class);
                // Keys are literal strings, among them "titel" and "discription", and any reader
                // must match them exactly.
                intentNews.putExtra("url", urls.get(position));
                intentNews.putExtra("titel",titles.get(position));
                intentNews.putExtra("discription",descriptions.get(position));
                intentNews.putExtra("images",imageUrls.get(position));
                intentNews.putExtra("date",dates.get(position));
                intentNews.putExtra("name",names.get(position));
                // Launched from the stored activity rather than the tapped view's context.
                activity.startActivity(intentNews);
            }
        });


    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }



}
