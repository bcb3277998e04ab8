/*
 * Feeds a ListView with TodayAndStudyEntity rows. Each row shows a thumbnail loaded through
 * xUtils, the title, the description, the view count, a formatted add time, and a pinned marker
 * when the entry's top flag is "1". The list is replaced or appended from outside. The adapter
 * never calls notifyDataSetChanged itself, so callers must refresh it after setList or setAllList.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.TodayAndStudyEntity;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.yanyu.utils.XDateUtil;
import com.yanyu.view.FontIconView;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TodayHeadStudyAdapter extends BaseAdapter {
    private Context mContext;
    private List<TodayAndStudyEntity> list;
    private ImageOptions options;
    /**
     * Builds the image options once, so every row's image bind reuses the same centre-crop and
     * placeholder settings.
     */
    public TodayHeadStudyAdapter(Context mContext, int is_today) {
        this.mContext = mContext;
        options = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_2)
                .setFailureDrawableId(R.mipmap.img_2)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can hold this adapter before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    public void setList(List<TodayAndStudyEntity> list) {
        this.list = list;
    }

    public List<TodayAndStudyEntity> getList() {
        return list;
    }
    /**
     * Appends to the current list, so setList must first have supplied a non-null list that
     * accepts additions.
     */
    public void setAllList(List<TodayAndStudyEntity> list) {
        this.list.addAll(list);
    }


    @Override
    public TodayAndStudyEntity getItem(int position) {
        // Positions come from the ListView and stay below getCount, which is the list size.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the ListView has none to recycle. A recycled row keeps
            // its old content, so every field below is set again for each position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_today_head, null);
        }

        TodayAndStudyEntity todayAndStudyEntity = list.get(position);

        ImageView image = XBaseViewHolder.get(convertView, R.id.iv_thumb);
        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_title);
        TextView tv_info = XBaseViewHolder.get(convertView, R.id.tv_info);
        TextView tv_time = XBaseViewHolder.get(convertView, R.id.tv_time);
        TextView browse = XBaseViewHolder.get(convertView, R.id.browse);
        FontIconView iconView = XBaseViewHolder.get(convertView, R.id.fiv_top);
        TextView tv_zd = XBaseViewHolder.get(convertView, R.id.tv_zd);
        tv_title.setText(todayAndStudyEntity.getTitle());
        tv_info.setText(todayAndStudyEntity.getDesc());
        browse.setText(todayAndStudyEntity.getViews());
        // Thumbnails are cropped to fill. img_2 shows while loading and on failure. Below,
        // add_time is epoch seconds, so it is multiplied by 1000 for milliseconds (1500000000
        // becomes 1500000000000). When it is empty, tv_time is cleared.
        x.image().bind(image, UrlUtils.getUrlAll(todayAndStudyEntity.getImg()), options);
        //格式化显示时间
        if (!TextUtils.isEmpty(todayAndStudyEntity.getAdd_time()))
            tv_time.setText(XDateUtil.getStringByFormat(
                    Long.parseLong(todayAndStudyEntity.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
        else
            tv_time.setText("");
        // The top flag is compared as a string. "1" shows both the pin icon and its label, and any
        // other value hides both, which also clears them on a recycled row.
        if (todayAndStudyEntity.getTop().equals("1")) {
            iconView.setVisibility(View.VISIBLE);
            tv_zd.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
            tv_zd.setVisibility(View.GONE);
        }
        return convertView;
    }
}
