/*
 * Builds each page of a banner carousel from a BannerEntity. It inflates the item layout, loads
 * the banner image with Glide, and attaches a click listener that routes by jump type. A null
 * entity gives a page with the bundled R.mipmap.pic_home_banner image and a click that does
 * nothing. Jump type 0 opens ChapterListActivity, 1 opens VideoActivity, 2 opens
 * InfoDetailsActivity, and any other value is ignored.
 */
package cn.ixlavia.app.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.other.InfoDetailsActivity;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.entity.BannerEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BannerViewHolder implements com.ms.banner.holder.BannerViewHolder<BannerEntity> {

    /**
     * This field is reassigned on every createView call, so it refers only to the page built most
     * recently.
     */
    private ImageView mIvImage;

    @Override
    public View createView(Context context, int position, final BannerEntity data) {
        // 返回页面布局

        View view = LayoutInflater.from(context).inflate(R.layout.banner_mall_item, null);
        mIvImage = view.findViewById(R.id.iv_image);
        if (data == null) {
            loadTransform(mIvImage, R.mipmap.pic_home_banner, 10).centerCrop().into(mIvImage);
        } else {
            Glide.with(mIvImage).load(data.getImage()).centerCrop().into(mIvImage);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (data != null) {
                    switch (data.getJumpType()){
                        // Types 0 and 1 open nothing when courseId equals the string "-1".
                        // TextUtils.equals makes this comparison null-safe.
                        case 0:
                            // 跳转到章节
                            if(!TextUtils.equals(data.getCourseId(),"-1")){
                                v.getContext().startActivity(new Intent(v.getContext(), ChapterListActivity.class)
                                        .putExtra("title", data.getCourseName())
                                        .putExtra("courseId", data.getCourseId()));
                            }
                            break;
                        case 1:
                            // 跳转到视频播放
                            if(!TextUtils.equals(data.getCourseId(),"-1")){
                                v.getContext().startActivity(new Intent(v.getContext(), VideoActivity.class)
                                        .putExtra("courseId", data.getCourseId()));
                            }
                            break;

                        // Type 2 has no courseId check and always starts the details screen with
                        // info_id.
                        case 2:
                            // 跳转到详情页面
                            v.getContext().startActivity(new Intent(v.getContext(), InfoDetailsActivity.class)
                                    .putExtra("info_id", data.getInformationId()));
                            break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }


    /**
     * Boxes the resource id as Integer so Glide's resource-id load overload is chosen, then
     * returns the builder so the caller can add options and call into.
     */
    private RequestBuilder<Drawable> loadTransform(ImageView view, int resId, int radius) {
        RequestBuilder<Drawable> load = Glide.with(view)
                .load(Integer.valueOf(resId));
        return load;
    }
}
