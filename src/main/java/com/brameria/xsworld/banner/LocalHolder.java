/*
 * Banner page holder that reuses the one ImageView made in createView and sets a drawable resource
 * on it at each UpdateUI call.
 */
package com.brameria.xsworld.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Banner page showing a drawable resource.
 */
public class LocalHolder implements Holder<Integer> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        // The Integer is unboxed to a resource id, so a null entry throws NullPointerException.
        imageView.setImageResource(data);
    }
}
