/*
 * Binds each Activity to a banner row whose height follows the loaded image's aspect ratio.
 * convert starts a Glide load of pic into the row's ImageView with a 600 ms cross-fade. When the
 * drawable is ready, the listener sets the root FrameLayout's height to screen width times image
 * height over image width, and stretches the ImageView to fill it. dontTransform stops Glide from
 * applying a scale-type transformation to the drawable.
 */
package com.brameria.xsworld.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.remote.Activity;

import java.util.List;

public class KxykAdapter extends BaseQuickAdapter<Activity,BaseViewHolder>{
    private int screenWidth ;
    private Context context ;
    public KxykAdapter(Context context, @Nullable List<Activity> data) {
        super(R.layout.item_kxyk, data);
        this.context = context;
        // The row height uses this width, which is read once here, so a width change after
        // construction is not picked up.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Activity item) {
        final ImageView item_iv_kxyk_bg = helper.getView(R.id.item_iv_kxyk_bg);
        final FrameLayout item_fl_kxyk_root = helper.getView(R.id.item_fl_kxyk_root);
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(item.pic)
                .transition(new DrawableTransitionOptions().crossFade(600))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default failure handling, and
                        // the row keeps its current height.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) item_fl_kxyk_root.getLayoutParams();
                        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) item_iv_kxyk_bg.getLayoutParams();
                        // The math is integer and multiplies first: a 750x400 image on a
                        // 1080-pixel-wide screen gives 1080*400/750 = 576 pixels.
                        int height = screenWidth*resource.getMinimumHeight()/resource.getMinimumWidth();
                        layoutParams.height = height;
                        item_fl_kxyk_root.setLayoutParams(layoutParams);
                        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        item_iv_kxyk_bg.setLayoutParams(imgParams);
                        // Returning false lets Glide still place the drawable into the ImageView
                        // after this resize.
                        return false;
                    }
                });
        RequestOptions options = new RequestOptions();
        options.dontTransform();
        builder.apply(options).into(item_iv_kxyk_bg);
    }
}
