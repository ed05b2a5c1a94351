/*
 * Feeds a ViewPager with one advertisement page per list entry. Each page shows an image, a title,
 * a description and an action button. instantiateItem builds and attaches a page and returns the
 * page view as its key. isViewFromObject and destroyItem rely on that key being the view itself.
 * The button either opens the calendar to add a daily all-day event spanning the ad's dates, or
 * opens the ad's website. Which action applies depends on the ad's notify and redeem flags.
 */
package com.zalbebex.buypassnow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalbebex.buypassnow.R;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.models.adv.Advertisement;

import java.util.List;

public class AdsAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Advertisement> advertisementList;

    public AdsAdapter(Context context, List<Advertisement> advertisementList) {
        this.context = context;
        this.advertisementList = advertisementList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return advertisementList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated against the container for correct layout parameters but not
        // attached yet; it is added later.
        View view  = inflater.inflate(R.layout.custom_ads_item, container, false);
        Advertisement advertisement = advertisementList.get(position);
        // The same image path is loaded into both the background and the foreground image views.
        GlobalMethods.setImageUsingGlide(context, (ImageView) view.findViewById(R.id.ivBackground), "https://ticketing.example/" + advertisement.getAdv_ImagePath());
        GlobalMethods.setImageUsingGlide(context, (ImageView) view.findViewById(R.id.ivAd), "https://ticketing.example/" + advertisement.getAdv_ImagePath());
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(advertisement.getAdv_Title());
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        tvDescription.setText(advertisement.getAdv_Content());
        Button btnNotify = view.findViewById(R.id.btnNotify);
        // Notify takes precedence over redeem. With neither flag set, the button is hidden but
        // keeps its space in the layout.
        if (advertisement.getNotify()) {
            btnNotify.setText(context.getString(R.string.notify));
        } else if (advertisement.getRedeem()) {
            btnNotify.setText(context.getString(R.string.redeem));
        } else {
            btnNotify.setVisibility(View.INVISIBLE);
        }
        // The listener checks the same flags again on the advertisement captured for this page, so
        // a hidden button has no action to run.
        btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertisement.getNotify()) {
                    // Open the calendar to add a daily recurring event for the ad period
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    // This MIME type asks a calendar app to create an event prefilled with the
                    // extras below.
                    intent.setType("vnd.android.cursor.item/event");
                    // Both times come from the helper that converts the ad's date text to
                    // milliseconds.
                    intent.putExtra("beginTime", GlobalMethods.convertDateToMilliSeconds(advertisement.getAdv_FromDate()));
                    intent.putExtra("endTime", GlobalMethods.convertDateToMilliSeconds(advertisement.getAdv_ToDate()));
                    intent.putExtra("allDay", true);
                    intent.putExtra("title", advertisement.getAdv_Title());
                    intent.putExtra("description", advertisement.getAdv_Content());
                    intent.putExtra("eventLocation", advertisement.getLocation());
                    // Makes the event repeat daily from the start time onward.
                    intent.putExtra("rrule", "FREQ=DAILY");
                    context.startActivity(intent);
                } else if (advertisement.getRedeem()) {
                    // Opens the ad's website in whatever app handles the URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.getWebsite()));
                    context.startActivity(intent);
                }
            }
        });
        // The page is attached to the container before its view is returned as the key.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    /**
     * Nothing is restored, and saveState returns null, so pages are always rebuilt from the list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
