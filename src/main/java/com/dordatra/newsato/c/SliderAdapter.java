/*
 * Backs a ViewPager slider in which each page shows one article's image, title, formatted date and
 * source name, read from six parallel lists indexed by page position. instantiateItem inflates a
 * page, fills it, adds it to the container and returns the page view itself as the page key.
 * isViewFromObject and destroyItem both depend on that key being the view. formatDate writes into
 * a static date view that instantiateItem assigns just before calling it, so the two must run in
 * that order. Tapping a page opens ItemClickActivity with all of that article's fields.
 */
package com.dordatra.newsato.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.dordatra.newsato.ItemClickActivity;
import com.dordatra.newsato.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SliderAdapter extends PagerAdapter
{
    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private ArrayList<String> urls;
    private ArrayList<String> dates;
    private ArrayList<String> names;
    private Activity activity;
    /**
     * Static, so one field is shared by every SliderAdapter instance and points at the date view
     * of whichever page was inflated last.
     */
    private static TextView dateView;
    public SliderAdapter(Activity activity, ArrayList<String> imageUrls, ArrayList<String> titles, ArrayList<String> descriptions,ArrayList<String> urls,final ArrayList<String> dates,final ArrayList<String>names) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.titles = titles;
        this.descriptions = descriptions;
        this.urls = urls;
        this.dates = dates;
        this.names = names;
        // Created once from the activity and reused for every page inflation.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The image list sets the page count, so every other list must be at least as long.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view returned by instantiateItem, since that view is its own key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page; the cast matches the view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState below has nothing to apply.
        return null;
    }

    @Override
    public void restoreState(Parcelable savedState, ClassLoader classLoader) {

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        View imageLayout = inflater.inflate(R.layout.fragment_image, container, false);
        assert imageLayout != null;

        final ImageView imageView = imageLayout.findViewById(R.id.imageview);


        TextView titleView=imageLayout.findViewById(R.id.textViewForTitle);
         // Assigned to the static field so that formatDate, called a few lines down, writes into
         // this page's date view.
         dateView=imageLayout.findViewById(R.id.textViewForDate);
        TextView nameView=imageLayout.findViewById(R.id.textViewForname);
        FrameLayout frameLayout=imageLayout.findViewById(R.id.news);
        Glide.with(activity).load(imageUrls.get(position)).listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Both callbacks return false without touching any state, so Glide handles success
                // and failure as usual.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into(imageView);
        titleView.setText(Html.fromHtml(titles.get(position)));
        formatDate(dates.get(position));
        // The source name is set as plain text, while the title above is parsed as HTML.
        nameView.setText(names.get(position));


        // Index 0 places the new page first among the container's children.
        container.addView(imageLayout, 0);
        frameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, ItemClickActivity.class);
                intent.putExtra("url", urls.get(position));
                intent.putExtra("titel",titles.get(position));
                intent.putExtra("discription",descriptions.get(position));
                intent.putExtra("images",imageUrls.get(position));
                intent.putExtra("date",dates.get(position));
                intent.putExtra("name",names.get(position));
                activity.startActivity(intent);
            }
        });



        return imageLayout;
    }
    // Reformats the date and shows it in the most recently inflated date view
    public String formatDate(String dateString) {
        // Stays null when parsing fails; the date view then keeps whatever text it already had.
        String formattedDate = null;
        // Both formats use the default locale and time zone. parse reads from the start of the
        // string and may ignore trailing text, so anything after the seconds, such as a zone
        // suffix, does not cause a failure.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Output is a two-digit day, the month's short name in the default locale and a four-digit
        // year, joined by hyphens.
        SimpleDateFormat defaultFormat = new SimpleDateFormat(
                "dd-MMM-yyyy");

        try {
            Date date = inputFormat.parse(dateString);
            formattedDate = defaultFormat.format(date);
            // Throws NullPointerException if no page has been inflated yet, because dateView is
            // only set in instantiateItem.
            dateView.setText(formattedDate);
        } catch (ParseException e) {
            // The printed stack trace is the only report of a bad date string; the caller gets
            // null.
            e.printStackTrace();
        }
        return formattedDate;
    }


}
