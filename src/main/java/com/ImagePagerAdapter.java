/*
 * Supplies one ViewPager page per image URL. instantiateItem inflates item_fullimage, starts
 * loading the URL into its image view with ic_overlay as the placeholder, adds the page to the
 * pager and returns its root view as the page key. isViewFromObject matches pages by identity
 * against that key, and destroyItem removes it. The layout's root must be a RelativeLayout and the
 * container a ViewPager, because both casts assume it.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteren.videoeditor.R;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<String> imageUrls;

    public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    /**
     * The object is the root view that instantiateItem returned, so removing it detaches the whole
     * page.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public final int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup view, int position) {
        // The inflater is fetched again for every page, and inflation passes false so that the
        // view is added explicitly below.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = this.inflater.inflate(R.layout.item_fullimage, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imgViewgif);
        ImageLoader.with(activity)
                .load(this.imageUrls.get(position))
                .apply(new ImageRequestOptions()
                        .placeholder(R.drawable.ic_overlay)
                        .build())
                .into(imageView);
        ((ViewPager) view).addView(imageLayout);

        // The page view itself serves as the key object, which is what isViewFromObject relies on.
        return imageLayout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
