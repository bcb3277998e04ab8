/*
 * Binds forum posts to rows that show the author avatar, title, content, time, reply count, like
 * count and a pinned icon. Each row also has a grid with up to three thumbnails. The grid gets a
 * fresh PostBarImgAdapter per bind, built from the post's image list and the screen width passed
 * in. Tapping a thumbnail stores the post's full image list in the MyApp shared object, then opens
 * ShowImageActivity at the tapped index. The like button sends a request, and on code 0 it changes
 * the entity in place so later rebinds show the new count and color.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.PostListEntity;
import com.elvatra.yimengyuan.model.factory.PostFactory;
import com.elvatra.yimengyuan.view.CanDoBlankGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.activity.ShowImageActivity;
import com.yanyu.http.XResultNoData;
import com.yanyu.model.ImageEntity;
import com.yanyu.utils.XToastUtil;
import com.yanyu.view.FontIconView;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PostAdapter extends BaseAdapter {
    private Context mContext;
    private List<PostListEntity> list;

    private int screenWidth;
    private int screenHeight;
    private int i = 0;
    boolean isThuym = false;
    private ImageOptions options;

    /**
     * `screenWidth` is handed to each row's thumbnail adapter to size its cells.
     */
    public PostAdapter(Context mContext, int screenWidth, int screenHeight) {
        this.mContext = mContext;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // These options apply to the avatar only; thumbnails use their own options in
        // PostBarImgAdapter.
        options = new ImageOptions.Builder() // 这里是一些参数
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.userpicture_default)
                .setFailureDrawableId(R.mipmap.userpicture_default)
                .build();
    }

    public void setList(List<PostListEntity> list) {
        this.list = list;
    }

    /**
     * Appends to the list set earlier, so `setList` must have been given a non-null, mutable list
     * first.
     */
    public void setAllList(List<PostListEntity> list) {
        this.list.addAll(list);
    }

    public List<PostListEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PostListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_post, null);
        }
        LinearLayout btn_thumb = XBaseViewHolder.get(convertView, R.id.bt_thumb);
        ImageView image = XBaseViewHolder.get(convertView, R.id.img_uimg);
        TextView tv_uname = XBaseViewHolder.get(convertView, R.id.tv_uname);
        TextView tv_content = XBaseViewHolder.get(convertView, R.id.tv_content);
        TextView tv_addtime = XBaseViewHolder.get(convertView, R.id.tv_add_time);
        TextView tv_title = XBaseViewHolder.get(convertView, R.id.tv_post_title);
        TextView tv_replay = XBaseViewHolder.get(convertView, R.id.reply_number);
        FontIconView iv_top = XBaseViewHolder.get(convertView, R.id.fiv_top);
        final FontIconView iv_thumb = XBaseViewHolder.get(convertView, R.id.iv_thumb);
        final TextView tv_thumb = XBaseViewHolder.get(convertView, R.id.thumb_member);

        CanDoBlankGridView gridView = XBaseViewHolder.get(convertView, R.id.gridImage);
        final PostListEntity entity = list.get(position);
        tv_uname.setText(entity.getUname());
        tv_content.setText(entity.getContent());
        tv_addtime.setText(entity.getTime_msg());
        tv_title.setText(entity.getTitle());
        tv_replay.setText(entity.getReply_number());

        // `thumb_member` is a numeric field, so it is turned into text by concatenation.
        tv_thumb.setText("" + entity.thumb_member);
        // Empty and the literal text "null" both count as not liked. Otherwise the value must be
        // an integer string: above 0 gives the primary color, and 0 or less gives grey.
        if (!TextUtils.isEmpty(entity.getIs_thumb()) && !TextUtils.equals(entity.getIs_thumb(), "null")) {
            if (Integer.parseInt(entity.getIs_thumb()) > 0) {
                iv_thumb.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                iv_thumb.setTextColor(mContext.getResources().getColor(R.color.color_adadad));
            }
        } else {
            iv_thumb.setTextColor(mContext.getResources().getColor(R.color.color_adadad));
        }

        // `getTop` is parsed as an integer, and any value above 0 shows the pinned icon.
        if (Integer.parseInt(entity.getTop()) > 0) {
            iv_top.setVisibility(View.VISIBLE);
        } else {
            iv_top.setVisibility(View.GONE);
        }

        x.image().bind(image, entity.getUimg(), options);

        // A new adapter is built on each bind so a recycled grid shows this post's images and not
        // the previous row's. It reads `getImg_list().length`, so the list must be non-null.
        final PostBarImgAdapter imgAdapter = new PostBarImgAdapter(mContext, entity.getImg_list(), screenWidth);
        gridView.setAdapter(imgAdapter);

        gridView.setOnTouchInvalidPositionListener(new CanDoBlankGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });

        // `i` is the position among the three or fewer visible cells, and the viewer gets every
        // image. For example, tapping the third cell of a 5-image post opens index 2 of 5.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {//跳转至图片浏览
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                List<ImageEntity> imageEntities = new ArrayList<>();
                for (int j = 0; j < entity.getImg_list().length; j++) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.image = entity.getImg_list()[j];
                    // The thumbnail is the path with ".jpg" added, the same form the grid cells
                    // load.
                    imageEntity.thumbnail = entity.getImg_list()[j] + ".jpg";
                    imageEntities.add(imageEntity);
                }
                // The list is passed through the application object, so it must be stored before
                // the activity starts.
                MyApp.getInstance().setObject(imageEntities);
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                intent.putExtra("current", i);
                mContext.startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });


        btn_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // A request is sent only when is_thumb is empty, "null" or parses to 0. Tapping an
                // already-liked post does nothing.
                if (TextUtils.isEmpty(entity.getIs_thumb()) || TextUtils.equals(entity.getIs_thumb(), "null")
                        || Integer.parseInt(entity.getIs_thumb()) == 0) {
                    PostFactory.clickThumb(mContext, entity.getKey_id(), new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            XResultNoData xResultNoData = new XResultNoData(result, mContext);
                            if (xResultNoData.code == 0) {

                                XToastUtil.showToast(mContext, "点赞成功");
                                // The pre-increment shows the new count, so 4 becomes "5". Setting
                                // is_thumb to "1" makes later taps skip the request and gives the
                                // primary color on rebind.
                                tv_thumb.setText("" + ++entity.thumb_member);
                                entity.setIs_thumb("1");
                                // Rebinds the rows from the changed entities; the color set on the
                                // next line updates the visible icon right away.
                                notifyDataSetChanged();
                                iv_thumb.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                            } else if (xResultNoData.code == 5) {

                            } else {
                                // Any other code shows the server's message text.
                                XToastUtil.showToast(mContext, xResultNoData.msg);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Shows a "like failed" toast on a network or parse error; the entity
                            // is left unchanged.
                            XToastUtil.showToast(mContext, "点赞失败");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
