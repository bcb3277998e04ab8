/*
 * Builds each page of an image banner: it inflates a layout, loads a placeholder image or the
 * entry's image through Glide, and attaches a click handler. The handler reads the entry's jump
 * type to open a course chapter list, a course video, an article, a goods page or a virtual item
 * page. A null entry shows the placeholder image, and taps on it open nothing.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.mall.CommodityDetailsActivity;
import cn.ixlavia.app.activity.mall.VirtualDetailsActivity;
import cn.ixlavia.app.activity.other.InfoDetailsActivity;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.entity.BannerEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.ms.banner.holder.BannerViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CustomBannerViewHolder implements BannerViewHolder<BannerEntity> {
    /**
     * Reassigned on every createView call, so it refers only to the image view of the page created
     * most recently.
     */
    private ImageView mIvImage;

    @Override
    public View createView(Context context, int position, final BannerEntity data) {
        // Inflated without a parent, so root layout attributes that need a parent are not applied
        // at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        mIvImage = view.findViewById(R.id.iv_image);
        // Both branches use the same options: center crop, then rounded corners with a 10 dp
        // radius converted to pixels for this context, and a full disk cache.
        if (data == null)
            Glide.with(mIvImage).load(R.mipmap.pic_home_banner)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(XScreenUtil.dip2px(context, 10)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvImage);
        else
            Glide.with(mIvImage).load(data.getImage())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(XScreenUtil.dip2px(context, 10)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mIvImage);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Null data skips the switch, so a tap on the placeholder page only runs the
                // instrumentation calls.
                if (data != null) {
                    // Any jump type outside 0 to 4 is ignored.
                    switch (data.getJumpType()) {
                        case 0:
                            // A course id of "-1" means the entry has no course, so no chapter
                            // list is opened.
                            if (!TextUtils.equals(data.getCourseId(),"-1"))
                                v.getContext().startActivity(new Intent(v.getContext(), ChapterListActivity.class)
                                        .putExtra("title", data.getCourseName())
                                        .putExtra("courseId", data.getCourseId()));
                            break;
                        case 1:
                            // The same "-1" check stops the video screen from opening without a
                            // course.
                            if (!TextUtils.equals(data.getCourseId(), "-1"))
                                v.getContext().startActivity(new Intent(v.getContext(), VideoActivity.class).putExtra("courseId", data.getCourseId()));
                            break;
                        case 2:
                            // The information id is passed under the "info_id" key.
                            v.getContext().startActivity(new Intent(v.getContext(), InfoDetailsActivity.class).putExtra("info_id", data.getInformationId()));
                            break;
                        case 3:
                            //商品
                            CommodityDetailsActivity.startAction((Activity) v.getContext(), false, data.getCourseId(), "1");
                            break;
                        case 4:
                            //虚拟物品
                            VirtualDetailsActivity.startAction((Activity) v.getContext(), false, data.getCourseId(), "4");
                            break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Builds a Glide request for a drawable resource id with center crop and rounded corners whose
     * radius is given in pixels.
     */
    private RequestBuilder<Drawable> loadTransform(ImageView iv, int id, int roundedCorners) {
        return Glide.with(iv).load(id).apply(new RequestOptions().centerCrop().transform(new CenterCrop(), new RoundedCorners(roundedCorners)));
    }
}
