/*
 * Binds a list of video entries to swipeable rows that show a cover image, a title and a price, or
 * a free label when the price is empty or zero. Tapping a row opens VideoDetailsActivity with the
 * entry's key id. The delete button closes the row's swipe and picks a server call by `fid`:
 * `delBm` or `delCollect`. Both show a progress dialog, dismiss it in `onFinished`, and post an
 * `EventEntity.REFRESH_DATA` event on result code 0. The adapter never removes the row itself, so
 * the list only changes when a subscriber reloads it.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.activity.answer.VideoDetailsActivity;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.MyVideoEntity;
import com.elvatra.yimengyuan.model.factory.StudyFactory;
import com.elvatra.yimengyuan.view.SwipeLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.http.Callback;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until `setList` or `AddAllList` is called, and `getCount` reports 0 until then.
     */
    private List<MyVideoEntity> data;
    private ImageOptions options;

    /**
     * Any value other than "1" or "2" makes the delete button only close the swipe, with no
     * request sent.
     */
    private String fid;//1-切换我的报名  2-切换我的收藏

    public MyVideoAdapter(Context context, String mfid) {
        this.mContext = context;
        this.fid = mfid;
        // One options object is shared by every row, so all covers use the same placeholder for
        // loading and for failure.
        options = new ImageOptions.Builder() // 这里是一些参数
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.pic1)
                .setFailureDrawableId(R.mipmap.pic1)
                .build();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }


    @Override
    public Object getItem(int i) {
        // Expects `data` to be set already; `getCount` guards against null, but this method does
        // not.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<MyVideoEntity> getData() {
        return data;
    }

    /**
     * Reuses `convertView` when the list hands one back, so every field and listener below is set
     * again on each bind. That way a recycled row never keeps the previous entry's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_video, null);
        }

        FrameLayout btnItem = XBaseViewHolder.get(convertView, R.id.btnItem);
        ImageView imgIcon = XBaseViewHolder.get(convertView, R.id.img_icon);
        TextView tvTitle = XBaseViewHolder.get(convertView, R.id.tv_title);
        TextView tvMoneyTip = XBaseViewHolder.get(convertView, R.id.tv_money_tip);
        TextView tvPrice = XBaseViewHolder.get(convertView, R.id.tv_price);
        // Declared final so the delete listener can reach this row's SwipeLayout.
        final SwipeLayout mSwipeLayout = XBaseViewHolder.get(convertView, R.id.mSwipeLayout);
        SwipeLayout.addSwipeView(mSwipeLayout);
        mSwipeLayout.SimulateScroll(1);

        TextView btnDel = XBaseViewHolder.get(convertView, R.id.btn_del);

        // Captured as final so both click listeners act on the entry bound in this call.
        final MyVideoEntity studyVideoEntity = data.get(position);
        // The entity holds only a relative image path, which is appended to a fixed host prefix.
        x.image().bind(imgIcon, "http://app.example"+studyVideoEntity.getImages(), options);
        tvTitle.setText(studyVideoEntity.getTitle());

        // Only an empty value or the exact string "0.00" counts as free. For example, "0" or "0.0"
        // goes to the paid branch and shows " 0" or " 0.0".
        if (TextUtils.isEmpty(studyVideoEntity.getMoney()) || TextUtils.equals(studyVideoEntity.getMoney(), "0.00")) {
            tvMoneyTip.setVisibility(View.GONE);
            tvPrice.setText("免费");
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.color_bule));
        } else {
            tvMoneyTip.setVisibility(View.VISIBLE);
            tvPrice.setText(" " + studyVideoEntity.getMoney());
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }

        // A new listener is attached on every bind, which replaces the one a recycled view carried
        // over from an earlier position.
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                SwipeLayout.removeSwipeView(mSwipeLayout);
                mSwipeLayout.SimulateScroll(1);
                // Compares `fid` as a string: "1" deletes a registration and "2" deletes a
                // favourite. The key id is turned into a string by concatenation.
                if (TextUtils.equals(fid, "1")) {
                    delBm("" + studyVideoEntity.getKey_id());
                } else if (TextUtils.equals(fid, "2")) {
                    delCollect("" + studyVideoEntity.getKey_id());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The details screen gets the key id as a string extra named "id".
                intent.putExtra("id", "" + studyVideoEntity.getKey_id());
                mContext.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }


        });

        return convertView;
    }

    /**
     * Replaces the list reference without calling `notifyDataSetChanged`, so the caller must
     * refresh the view.
     */
    public void setList(List<MyVideoEntity> data) {
        this.data = data;
    }

    /**
     * Creates the list on first use and then appends to it. It also does not notify, so the caller
     * must call `notifyDataSetChanged`.
     */
    public void AddAllList(List<MyVideoEntity> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
    }

    /**
     * Sends the favourite-removal request through `StudyFactory.operateData` with a fixed 0
     * argument. Errors and cancels are silent, and only the dialog is closed.
     */
    private void delCollect(String id) {
        final XProgressDialogFragment loadDialog = XDialogUtil.showProgressDialog(mContext, 0, mContext.getString(R.string.text_load));
        StudyFactory.operateData(mContext, id, 0, new Callback() {
            @Override
            public void onSuccess(Object o) {
                // The callback result must be a boxed Integer; only code 0 triggers the refresh
                // event.
                int code = (int) o;
                if (code == 0) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.REFRESH_DATA, ""));
                }
            }

            @Override
            public void onError(String s, int i, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog is always closed.
                loadDialog.dismiss();
            }
        });
    }

    /**
     * Works the same way as `delCollect` but calls `StudyFactory.delBm`, and posts the refresh
     * event only on code 0.
     */
    private void delBm(String id) {
        final XProgressDialogFragment loadDialog = XDialogUtil.showProgressDialog(mContext, 0, mContext.getString(R.string.text_load));
        StudyFactory.delBm(mContext, id, new Callback() {
            @Override
            public void onSuccess(Object o) {
                int code = (int) o;
                if (code == 0) {
                    EventBus.getDefault().post(new EventEntity(EventEntity.REFRESH_DATA, ""));
                }
            }

            @Override
            public void onError(String s, int i, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadDialog.dismiss();
            }
        });
    }
}
