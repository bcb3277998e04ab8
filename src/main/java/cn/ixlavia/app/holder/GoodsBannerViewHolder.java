/*
 * Builds each page of a banner carousel from a string URL. createView inflates banner_mall_item
 * and loads the URL into its image with Glide, center-cropped, using ic_pic_loading while loading
 * and on failure. A null URL loads that same resource image instead, through loadTransform.
 */
package cn.ixlavia.app.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.ixlavia.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ms.banner.holder.BannerViewHolder;

/**
 * 首页轮播
 */

public class GoodsBannerViewHolder implements BannerViewHolder<String> {


    private ImageView mIvImage;


    @Override
    public View createView(Context context, int position, String bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_mall_item, null);
        mIvImage = (ImageView) view.findViewById(R.id.iv_image);
        if (bean == null) {
            loadTransform(mIvImage, R.mipmap.ic_pic_loading, 0).centerCrop().into(mIvImage);
        } else {
            Glide.with(mIvImage)
                    .load(bean)
                    .placeholder(R.mipmap.ic_pic_loading)
                    .error(R.mipmap.ic_pic_loading)
                    .centerCrop()
                    .into(mIvImage);
        }
        return view;
    }


    //加载资源图片 loadViewId，loadErrorId 未使用
    private RequestBuilder<Drawable> loadTransform(ImageView iv, int loadViewId, int loadErrorId) {
        // Only the resource id is loaded; the caller adds centerCrop and into to the returned
        // builder.
        return Glide.with(iv).load(loadViewId);
    }
}
