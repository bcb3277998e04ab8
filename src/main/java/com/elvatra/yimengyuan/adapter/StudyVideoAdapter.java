/*
 * Lists study videos, each with a thumbnail, title and price. Each thumbnail is loaded from a
 * fixed host plus the entity's relative thumb path, using one shared set of image options. A video
 * whose money is empty or exactly "0.00" is shown as free in blue, and any other value is shown as
 * a price in the accent colour. The list is supplied by setList or grown by AddAllList.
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
import com.elvatra.yimengyuan.model.StudyVideoEntity;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StudyVideoAdapter extends BaseAdapter {
    Context mContext;
    private List<StudyVideoEntity> data;
    private ImageOptions options;

    public StudyVideoAdapter(Context context) {
        mContext = context;
        // The options are built once and reused for every row. GIFs are ignored, images are fitted
        // centred, and pic1 shows both while loading and on failure.
        options = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.pic1)
                .setFailureDrawableId(R.mipmap.pic1).build();
    }

    @Override
    public int getCount() {
        // The null check keeps getView and getItem from reading a list that has never been set.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<StudyVideoEntity> getData() {
        // Returns the live list, so changes by a caller affect the adapter directly.
        return data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_study, null);
        }

        ImageView img_icon = XBaseViewHolder.get(convertView, R.id.img_icon);
        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_title);
        TextView tv_money_tip = XBaseViewHolder.get(convertView, R.id.tv_money_tip);
        TextView tv_price = XBaseViewHolder.get(convertView, R.id.tv_price);

        StudyVideoEntity studyVideoEntity = data.get(position);
        // getThumb is expected to be a path relative to the host, since it is appended directly
        // after the host string.
        x.image().bind(img_icon, "http://app.example" + studyVideoEntity.getThumb(), options);
        tv_title.setText(studyVideoEntity.getTitle());
        // Only an empty value or the exact string "0.00" counts as free. For example, "0.00" shows
        // 免费 and hides the currency tip, while "12.50" shows " 12.50".
        if (TextUtils.isEmpty(studyVideoEntity.getMoney()) || TextUtils.equals(studyVideoEntity.getMoney(), "0.00")) {//免费
            tv_money_tip.setVisibility(View.GONE);
            tv_price.setText("免费");
            tv_price.setTextColor(mContext.getResources().getColor(R.color.color_bule));
        } else {//付费
            tv_money_tip.setVisibility(View.VISIBLE);
            // The leading space separates the amount from the currency tip shown beside it.
            tv_price.setText(" " + studyVideoEntity.getMoney());
            tv_price.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }

        return convertView;
    }

    public void setList(List<StudyVideoEntity> list) {
        // Neither list method notifies; the caller must call notifyDataSetChanged.
        this.data = list;
    }

    public void AddAllList(List<StudyVideoEntity> list) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(list);
    }
}
