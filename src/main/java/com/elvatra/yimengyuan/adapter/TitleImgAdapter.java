/*
 * Shows an array of image URLs in a grid of square cells, each one third of the screen width wide
 * and tall. Each URL gets ".jpg" appended before it is loaded. When there are more than nine
 * images, the ninth cell shows a "+N" count of the images beyond it.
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

public class TitleImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The array must not be null, since getCount reads its length directly.
     */
    private String[] list;
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    private ImageOptions options;

    public TitleImgAdapter(Context context, String[] list, int screenWidth, int screenHeight) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The shared options crop images to fill the square, and img_2 shows while loading and on
        // failure.
        options = new ImageOptions.Builder().setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_2)
                .setFailureDrawableId(R.mipmap.img_2).build();
    }

    @Override
    public int getCount() {
        return list.length;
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
            // The square size is set only when the cell is first inflated; recycled cells keep it.
            // For example, a width of 1080 gives 360 by 360 cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 3, screenWidth / 3));
        }
        ImageView iv_barImg = XBaseViewHolder.get(convertView, R.id.iv_barImg);
        TextView tv_imgNum = XBaseViewHolder.get(convertView, R.id.tv_imgNum);
        try {
            // Any exception from binding the image is caught, so the cell still shows the
            // placeholder text state set below.
            x.image().bind(iv_barImg, list[position]+".jpg", options);
        } catch (Exception e) {
        }
        // 第9张图上显示剩余图片数
        if (position == 8 && list.length > 9) {
            tv_imgNum.setVisibility(View.VISIBLE);
            if (list.length > 9) {
                int num = list.length - 9;
                tv_imgNum.setText("+"+num);
            }
        } else {
            // Recycled cells must hide the badge explicitly, or a reused ninth cell would keep
            // showing the count.
            tv_imgNum.setVisibility(View.GONE);
        }
        return convertView;
    }
}
