/*
 * Binds news items into RecyclerView rows, where index i of each of the six string lists belongs
 * to the same item. onCreateViewHolder inflates recycle_items as a ListViewHolder, and
 * onBindViewHolder hands it to bindItem. bindItem fills the title and description from HTML, loads
 * the cover with Glide, shows an ad at positions 0, 3, 6 and on, and wires a click that starts
 * ItemClickActivity with the item's strings.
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

public class NewsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> images;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private boolean adsEnabled = false;
    /**
     * One request object, built per adapter and shared by every ad row's loadAd call.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Keeps references to the caller's lists rather than copies. Every list must be at least as
     * long as images, since getItemCount counts only images and the other lists are read at the
     * same index.
     */
    public NewsAdapter(Activity activity, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> descriptions, ArrayList<String> urls, ArrayList<String> dates, ArrayList<String> names) {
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

    public ListViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without attaching, because RecyclerView attaches it, but with the
        // parent so its layout parameters apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is safe because onCreateViewHolder ignores viewType and only creates
        // ListViewHolder instances.
        bindItem((ListViewHolder) viewHolder, position);
    }

    public void bindItem(final ListViewHolder holder, final int position) {
        holder.title.setText(Html.fromHtml(titles.get(position)));
        // A recycled holder may still show an ad from an earlier position, so the ad is hidden
        // before the position check below decides again.
        holder.adView.setVisibility(View.GONE);
        holder.description.setText(Html.fromHtml(descriptions.get(position)));

        // Returning false from both callbacks lets Glide still put the image, or the error result,
        // into cover. The spinner is hidden after both success and failure. DiskCacheStrategy.ALL
        // keeps source and cropped images on disk.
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
            // Position 9 leaves remainder 0 and gets an ad; positions 10 and 11 leave 1 and 2 and
            // keep it hidden.
            holder.adView.setVisibility(View.VISIBLE);
            if (holder.adView.getVisibility() == View.VISIBLE) {
                holder.adView.loadAd(adRequest);
            }
        }
        // position is fixed when the row binds, so a click reads all six lists at that index;
        // rebinding a reused holder sets a fresh listener.
        holder.frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemClickActivity.class);
                // Keys are matched exactly, so a reader of this intent has to use these strings as
                // spelled.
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

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        FrameLayout frame;
        public CardView cardView;
        public TextView description;
        public ProgressBar progress;
        AdView adView;
        public TextView title;

        /**
         * Finds each child view once, so bindItem works only with stored fields.
         */
        public ListViewHolder(View itemView) {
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
