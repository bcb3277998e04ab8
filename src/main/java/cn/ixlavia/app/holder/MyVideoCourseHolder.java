/*
 * Shows a VideoCourseEntity as a course row with a cover, a title, a price or learning progress, a
 * chapter label and an action button. onBindData switches the row between a not-signed-up state
 * and a signed-up state. The button signs up for free through the API, opens PayDialog, or opens
 * VideoRankingActivity. Other clicks post the entity as a sticky EventBus event and open
 * VideoActivity. The outer type string decides which id is sent as courseId.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.activity.video.VideoRankingActivity;
import cn.ixlavia.app.dialog.PayDialog;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.utils.NumberUtils;
import cn.ixlavia.app.utils.PriceUtil;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程
 */
@YContentView(R.layout.holder_course_video_my)
public class MyVideoCourseHolder extends IViewHolder {
    /**
     * Read on every click and compared with "0". Because it lives on the outer holder, every
     * ViewHolder that create returns shares it, and setType must run before any click.
     */
    private String type;

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public void setType(String type) {
        this.type = type;
    }

    public class ViewHolder extends XViewHolder<VideoCourseEntity> {
        private View mRlItem;
        private TextView tv_chapterName;
        private TextView mTvTitle, mTvPrice, mTvOperation, mTvProgress,mTvHaveSignUp;
        private ImageView mIvImage;

        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View convertView) {
            mRlItem = findViewById(R.id.rl_item);
            tv_chapterName = findViewById(R.id.tv_chapterName);
            mIvImage = findViewById(R.id.iv_image);
            mTvTitle = findViewById(R.id.tv_title);
            mTvProgress = findViewById(R.id.tv_progress);
            mTvPrice = findViewById(R.id.tv_price);
            mTvOperation = findViewById(R.id.tv_operation);
            mTvOperation.setOnClickListener(this);

            // The layout params are cached once. The cast requires rl_item's parent to be a
            // FrameLayout; otherwise a ClassCastException is thrown.
            lp = (FrameLayout.LayoutParams) mRlItem.getLayoutParams();
            mTvHaveSignUp = findViewById(R.id.tv_haveSignUp);
        }

        private FrameLayout.LayoutParams lp;

        @Override
        protected void onBindData(VideoCourseEntity entity) {
            // Only adapter position 0 gets a 10dp top margin. Every other row is reset to 0,
            // because a recycled holder may still carry the margin it had at position 0.
            if (getAdapterPosition() == 0) {
                lp.topMargin = XScreenUtil.dip2px(mContext, 10);
            } else {
                lp.topMargin = 0;
            }

            mRlItem.requestLayout();

            X.image().loadCenterImage(mIvImage, entity.getPic(), R.mipmap.pic_default_image);
            mTvTitle.setText(entity.getName());
            // Gives up to two decimals with trailing zeros dropped: 12.5 shows ¥12.5, 12.00 shows
            // ¥12, and 9.999 rounds to ¥10.
            DecimalFormat df = new DecimalFormat("¥#.##");
            mTvPrice.setText(PriceUtil.isFree(entity.getRealPrice()) ? "免费" : df.format(entity.getRealPrice()));
            mTvProgress.setText(String.format("已学%s", NumberUtils.percentFormat(entity.getProportion())));

            //章节名和父章节名都有时才显示
            if (TextUtils.isEmpty(entity.getChapterName()) || TextUtils.isEmpty(entity.getParentChapterName())) {
                tv_chapterName.setVisibility(View.GONE);
            } else {
                tv_chapterName.setVisibility(View.VISIBLE);
                String parentChapterName = entity.getParentChapterName();
                // With parent ABCDEF and chapter Intro the label is ABC|Intro, and with parent AB
                // it is AB|Intro; Math.min keeps substring in range for parents shorter than 3
                // chars.
                tv_chapterName.setText(parentChapterName.substring(0, Math.min(3, parentChapterName.length()))+"|"+entity.getChapterName());
            }

            // signIn 0 shows the pink sign-up button and the price. Any other value shows the blue
            // ranking button and the progress, and the price becomes INVISIBLE rather than GONE so
            // the row keeps its space.
            if (entity.getSignIn() == 0) {
                mTvOperation.setText("报名");
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_pink_r4dp);
                mTvProgress.setVisibility(View.GONE);
                mTvHaveSignUp.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
            } else {
                mTvOperation.setText("排名");
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_blue_r4dp);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvHaveSignUp.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getId() == R.id.tv_operation) {
                if (itemData.getSignIn() == 0) {
                    if (PriceUtil.isFree(itemData.getRealPrice())) {
                        freeSignUp();
                    } else {
                        // Posted sticky before the dialog opens, so a subscriber that registers
                        // later can still read the entity.
                        EventBus.getDefault().postSticky(itemData);
                        int isIntegralPay = 0;
                        // An empty or null isIntegralPay defaults to 0; a non-numeric value makes
                        // parseInt throw NumberFormatException.
                        if (!TextUtils.isEmpty(itemData.getIsIntegralPay())) {
                            isIntegralPay =  Integer.parseInt(itemData.getIsIntegralPay());
                        }

                        new PayDialog((Activity) mContext, (itemData.getRealPrice()),
                                itemData.getCourseId() + "", 1, isIntegralPay).show();
                    }
                } else {
                    // Type "0" sends getId() in its own type, while any other type sends
                    // getCourseId() as a string, so the receiving activity gets different values
                    // depending on type.
                    if (type.equals("0")) {
                        mContext.startActivity(
                                new Intent(mContext, VideoRankingActivity.class)
                                        .putExtra("courseId", itemData.getId()));
                    } else {
                        mContext.startActivity(
                                new Intent(mContext, VideoRankingActivity.class)
                                        .putExtra("courseId", itemData.getCourseId() + ""));
                    }
                }
            } else {
                // A sticky post keeps the entity on the default EventBus for subscribers that
                // register after the activity starts.
                EventBus.getDefault().postSticky(itemData);

                if (type.equals("0")) {
                    mContext.startActivity(
                            new Intent(mContext, VideoActivity.class)
                                    .putExtra("courseId", itemData.getId()));
                } else {
                    // Types other than "0" also pass the chapter name; appending "" turns a null
                    // chapter name into the text null.
                    mContext.startActivity(
                            new Intent(mContext, VideoActivity.class)
                                    .putExtra("video_name", itemData.getChapterName()+"")
                                    .putExtra("courseId", itemData.getCourseId() + ""));

                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void freeSignUp() {
            Api api = BaseApi.createApi(Api.class);
            BaseApi.request(api.payVideo(itemData.getId(),
                    2, 1,0,null), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    // 报名成功
                    itemData.setSignIn(1);
                    // Rebinding with signIn set to 1 switches this row to the ranking button and
                    // progress without reloading the list.
                    onBindData(itemData);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure signIn stays 0, so the row keeps its sign-up state and the button
                    // can be tapped again.
                    XToastUtil.showError("报名失败");
                }
            }, CustomDialogUtil.showLoadDialog(mContext));


        }

    }
}
