package com.dalredex.service_provider.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalredex.service_provider.utils.Tools;

/**
 * The pages of a post's image slider: the post carries one image URL, so there is one page.
 * Both callers pass true for the flag, which changes nothing here.
 */
public class MyCustomPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String images;

    public MyCustomPagerAdapter(Context context, String images, boolean flag) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The pager takes the height of its page, so the image keeps its own proportions.
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Tools.displayImage(context, imageView, images);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
