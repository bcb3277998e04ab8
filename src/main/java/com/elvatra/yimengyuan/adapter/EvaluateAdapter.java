/*
 * Shows user comments, each with an avatar, nickname, text and how long ago it was sent. setData
 * replaces the list, addDataAll extends it and add puts one new entry at the top. All three
 * refresh the view, and addDataAll and add first create the list when it is null. Avatars load
 * through the xUtils image loader, using one options object shared by every row.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.AssessEntity;
import com.elvatra.yimengyuan.utils.UrlUtils;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EvaluateAdapter extends BaseAdapter {
    Context mContext;
    private List<AssessEntity> list;
    //加载头像
    ImageOptions options = new ImageOptions.Builder()
            .setIgnoreGif(true)
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .setLoadingDrawableId(R.mipmap.userpicture_default)
            .setFailureDrawableId(R.mipmap.userpicture_default)
            .build();

    public EvaluateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so neither one
        // identifies a row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_evaluate, null);
        }
        // The avatar path is passed through UrlUtils.getUrlAll before it is bound to the image
        // view.
        AssessEntity assessEntity = list.get(position);
        ImageView iv_head = (ImageView) XBaseViewHolder.get(convertView, R.id.iv_head);
        TextView tv_nickname = (TextView) XBaseViewHolder.get(convertView, R.id.tv_nickname);
        TextView tv_describe = (TextView) XBaseViewHolder.get(convertView, R.id.tv_describe);
        TextView tv_send_data = (TextView) XBaseViewHolder.get(convertView, R.id.tv_send_date);
        //加载头像
        x.image().bind(iv_head, UrlUtils.getUrlAll(assessEntity.getUimg()), options);
        //设置数据
        tv_nickname.setText(assessEntity.getUname());
        tv_describe.setText(assessEntity.getContent());
        tv_send_data.setText(assessEntity.getTime_difference());
        return convertView;
    }

    private List<AssessEntity> getData() {
        return list;
    }

    public void setData(List<AssessEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addDataAll(List<AssessEntity> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void add(AssessEntity assessEntity) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // Inserting at index 0 puts the new comment above all existing ones.
        this.list.add(0, assessEntity);
        notifyDataSetChanged();
    }
}
