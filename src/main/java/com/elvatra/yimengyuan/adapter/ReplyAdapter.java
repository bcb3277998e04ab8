/*
 * Binds the replies of a post to rows that show the avatar, name, content, send date, level name
 * and like count. The list must be given through `setList` before `setAllList` can add to it. Each
 * bind only sets text and images and attaches no listeners.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.PostListEntity;
import com.yanyu.utils.XDateUtil;
import com.yanyu.view.XBaseViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ReplyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until `setList`; `getCount` then returns 0.
     */
    private List<PostListEntity> list;
    private ImageOptions options;

    public ReplyAdapter(Context mContext) {
        this.mContext = mContext;

        options = new ImageOptions.Builder() // 这里是一些参数
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.img_2)
                .setFailureDrawableId(R.mipmap.img_2)
                .build();
    }

    public void setList(List<PostListEntity> list) {
        this.list = list;
    }

    /**
     * Adds to the existing list, so `setList` must already have been given a non-null, mutable
     * list.
     */
    public void setAllList(List<PostListEntity> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is filled again with this position's reply, so no old values stay.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_post_details_reply, null);
        }
        LinearLayout layout = XBaseViewHolder.get(convertView, R.id.bt_thumb);
        ImageView image = XBaseViewHolder.get(convertView, R.id.iv_head);
        TextView tv_uname = XBaseViewHolder.get(convertView, R.id.tv_uname);
        TextView tv_content = XBaseViewHolder.get(convertView, R.id.tv_describe);
        TextView tv_addtime = XBaseViewHolder.get(convertView, R.id.tv_send_date);
        TextView tv_foolr = XBaseViewHolder.get(convertView, R.id.tv_floor);
        TextView tv_thumb = XBaseViewHolder.get(convertView, R.id.thumb_member);
        PostListEntity postListEntity = list.get(position);
        tv_uname.setText(postListEntity.getUname());
        tv_content.setText(postListEntity.getContent());
        // `add_time` holds seconds as a numeric string, and the multiplication by 1000 turns it
        // into the milliseconds the formatter expects. Only the date part is shown.
        tv_addtime.setText(XDateUtil.getStringByFormat(Long.parseLong(postListEntity.getAdd_time()) * 1000, "yyyy-MM-dd"));
        tv_thumb.setText(postListEntity.thumb_member + "");
        x.image().bind(image, postListEntity.getUimg(), options);
        // The floor view shows the reply's level name.
        tv_foolr.setText(postListEntity.getLevel_name());
        return convertView;
    }


}
