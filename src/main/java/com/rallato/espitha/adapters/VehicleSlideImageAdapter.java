/*
 * Supplies a ViewPager with one ImageView per entry in the images list. Each image is filled
 * asynchronously by ImageLoader1 from a fixed folder URL plus the entry's file name. Pages are
 * added to and removed from the container directly, and the ImageView itself is the key object,
 * which isViewFromObject compares by identity.
 */
package com.rallato.espitha.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallato.espitha.imageloader.ImageLoader1;
import com.rallato.espitha.models.VehiclesImages;

import java.util.ArrayList;

/**
 * One page a cab picture, loaded from the same folder that HomeCabsAdapter uses.
 */
public class VehicleSlideImageAdapter extends PagerAdapter {

    private ArrayList<VehiclesImages> imagesArray;
    private Context context;
    private ImageLoader1 imageLoader;

    public VehicleSlideImageAdapter(Context context, ArrayList<VehiclesImages> imagesArray) {
        this.context = context;
        this.imagesArray = imagesArray;
        imageLoader = new ImageLoader1(context);
    }

    @Override
    public int getCount() {
        return imagesArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Spaces in the file name are encoded by hand, so "front view.jpg" becomes
        // "front%20view.jpg". No other character is escaped.
        imageLoader.DisplayImage("http://cabs-backend.example/nadmin/veh_images/" + imagesArray.get(position).images.replaceAll(" ", "%20"), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added, since that view is the object
        // handed back here.
        container.removeView((View) object);
    }
}
