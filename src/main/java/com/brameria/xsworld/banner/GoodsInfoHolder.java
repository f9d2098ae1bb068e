/*
 * Supplies one banner page: the banner asks for a view once, then passes each BannerBean so its
 * url is loaded into that same image.
 */
package com.brameria.xsworld.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.brameria.xsworld.api.response.GoodsInfoResponse;

/**
 * Banner page showing a goods picture loaded from its url.
 */
public class GoodsInfoHolder implements Holder<GoodsInfoResponse.BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off edges when the picture's aspect ratio
        // differs from the page's.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, GoodsInfoResponse.BannerBean data) {
        // Glide loads asynchronously and ties the request to this ImageView, so a later update
        // replaces an earlier pending load.
        Glide.with(context).load(data.url).into(imageView);
    }
}
