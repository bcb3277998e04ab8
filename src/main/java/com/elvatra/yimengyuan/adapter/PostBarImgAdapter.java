/*
 * Fills a post's thumbnail grid with at most the first three image paths, each in a square cell
 * one third of the screen width wide. When a post has more than three images, the third cell shows
 * a "+N" badge with the number of images not shown. Each image is loaded from its path with ".jpg"
 * added and is center-cropped.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.yanyu.view.XBaseViewHolder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PostBarImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array must be non-null, since `getCount` reads its length.
     */
    private String[] list;
    private int screenWidth;
    private ImageOptions options;

    public PostBarImgAdapter(Context adapterContext, String[] adapterList, int screenWidth) {
        this.context = adapterContext;
        this.list = adapterList;
        this.screenWidth = screenWidth;

        options = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_2)
                .setFailureDrawableId(R.mipmap.img_2)
                .build();
    }

    @Override
    public int getCount() {
        // Caps the count at three, so 2 images give 2 cells and 5 images give 3 cells.
        return list.length <= 3 ? list.length : 3;
    }

    @Override
    public String getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.men_item_bar_img, null);
            // Layout params are set only when a view is first inflated; recycled views keep them.
            // Integer division means a 1080-pixel width gives 360 by 360 cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams((screenWidth / 3),
                    (screenWidth / 3)));
        }
        ImageView iv_barImg = XBaseViewHolder.get(convertView, R.id.iv_barImg);
        TextView tv_imgNum = XBaseViewHolder.get(convertView, R.id.tv_imgNum);
        x.image().bind(iv_barImg, list[position] + ".jpg", options);

        // Only the third cell shows the badge. With 5 images it reads "+2", since 5 minus 3 is 2.
        if (position == 2 && list.length > 3) {
            tv_imgNum.setVisibility(View.VISIBLE);
            if (list.length > 3) {
                int num = list.length - 3;
                tv_imgNum.setText("+" + num);
            }
        } else {
            // Every other position hides the badge, so a recycled view that showed it does not
            // keep it.
            tv_imgNum.setVisibility(View.GONE);
        }
        return convertView;
    }
}
