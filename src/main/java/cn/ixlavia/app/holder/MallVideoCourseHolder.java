/*
 * Renders one video course row in a recycler list and carries out its action button. The framework
 * gets the inner ViewHolder from create, calls initView once to look up the views, then onBindData
 * for each item it shows. onClick branches on the item's sign-in flag. An unenrolled free course
 * is enrolled by a network request that rebinds the row on success, and an unenrolled paid course
 * opens a payment dialog after posting the item as a sticky event. An enrolled course opens the
 * ranking screen, and any other view routed to onClick opens the video screen.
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
 * 视频课列表控件
 */
@YContentView(R.layout.holder_course_video)
public class MallVideoCourseHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        // The inner class is non-static, so each ViewHolder it returns keeps a reference to this
        // outer holder.
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<VideoCourseEntity> {

        private View mRlItem;
        private ImageView mIvImage; // 图片
        private TextView mTvTitle; // 标题
        private TextView mTvProgress; // 进度
        private TextView mTvPrice; // 价格
        private TextView mTvHaveSignUp; // 已报名
        private TextView mTvOperation; // 操作
        /**
         * Layout params of the row root, cached in initView so onBindData can change the top
         * margin in place. The cast requires the row root's parent to be a FrameLayout.
         */
        private FrameLayout.LayoutParams lp;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mRlItem = findViewById(R.id.rl_item);
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvProgress = (TextView) findViewById(R.id.tv_progress);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mTvOperation = (TextView) findViewById(R.id.tv_operation);
            mTvOperation.setOnClickListener(this);
            lp = (FrameLayout.LayoutParams) mRlItem.getLayoutParams();
            mTvHaveSignUp = (TextView) findViewById(R.id.tv_haveSignUp);
        }

        @Override
        protected void onBindData(VideoCourseEntity itemData) {
            // Both branches are needed because rows are recycled. A view that once sat at position
            // 0 would otherwise keep its 10dp margin at any later position.
            if (getAdapterPosition() == 0) {
                lp.topMargin = XScreenUtil.dip2px(mContext, 10);
            } else {
                lp.topMargin = 0;
            }
            // The margin is changed on the cached params object without calling setLayoutParams,
            // so a layout pass must be requested for it to show.
            mRlItem.requestLayout();
            // 设置基本数据
            X.image().loadCenterImage(mIvImage, itemData.getPic(), R.mipmap.pic_default_image);
            mTvTitle.setText(itemData.getName());
            // The pattern drops trailing zeros and keeps at most two decimals, so 99.5 shows as
            // ¥99.5 and 12.0 as ¥12.
            DecimalFormat df = new DecimalFormat("¥#.##");
            // When PriceUtil.isFree accepts the price, the row shows the free label and the
            // formatter is skipped.
            mTvPrice.setText(PriceUtil.isFree(itemData.getRealPrice()) ? "免费" : df.format(itemData.getRealPrice()));
            mTvProgress.setText(String.format("已学%s", NumberUtils.percentFormat(itemData.getProportion())));
            // 是否报名和进度显示和操作提示
            if (itemData.getSignIn() == 0) {
                mTvOperation.setText("报名");
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_pink_r4dp);
                mTvProgress.setVisibility(View.GONE);
                mTvHaveSignUp.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
            } else {
                mTvOperation.setText("排名");
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_blue_r4dp);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvHaveSignUp.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the price's space in the layout while hiding it.
                mTvPrice.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.tv_operation:
                    // This reads the same signIn flag that onBindData used, so the button's action
                    // always matches its label.
                    if (itemData.getSignIn() == 0) {
                        if (PriceUtil.isFree(itemData.getRealPrice())) {
                            // 免费课程点击报名，完成后页面刷新
                            freeSignUp();
                        } else {
                            // 付费课程点击报名：唤起支付弹窗
                            EventBus.getDefault().postSticky(itemData);
                            // Defaults to 0 when the string is null or empty. Otherwise
                            // Integer.parseInt is used, which throws NumberFormatException on
                            // non-numeric text.
                            int IsIntegralPay = 0; // 课程是否支持积分支付
                            if (!TextUtils.isEmpty(itemData.getIsIntegralPay())) {
                                IsIntegralPay = Integer.parseInt(itemData.getIsIntegralPay());
                            }
                            // The cast requires mContext to be an Activity. The dialog gets the
                            // price, the course id, the literal 1 and the points flag.
                            new PayDialog((Activity) mContext, itemData.getRealPrice(),
                                    itemData.getId(), 1, IsIntegralPay).show();
                        }
                    } else {
                        // 跳转排名
                        mContext.startActivity(new Intent(mContext, VideoRankingActivity.class)
                                .putExtra("courseId", itemData.getId()));
                    }
                    break;
                default:
                    // A sticky post keeps the entity in EventBus after posting, so a subscriber
                    // that registers later can still receive it. The course id also travels as the
                    // courseId extra.
                    EventBus.getDefault().postSticky(itemData);
                    mContext.startActivity(new Intent(mContext, VideoActivity.class)
                            .putExtra("courseId", itemData.getId()));
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * 免费课程点击报名
         */
        private void freeSignUp() {
            // The course id and fixed arguments go to payVideo, and the loading dialog is shown
            // while the request runs. On success signIn becomes 1 and onBindData is called
            // directly, flipping the row to the ranking button without notifying the adapter. On
            // failure only a toast appears and the row is unchanged.
            BaseApi.request(BaseApi.createApi(Api.class).payVideo(itemData.getId(), 2, 1, 0, null),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity commonEntity) {
                            itemData.setSignIn(1);
                            onBindData(itemData);
                        }

                        @Override
                        public void onError(Throwable e) {
                            XToastUtil.showError("报名失败");
                        }
                    }, CustomDialogUtil.showLoadDialog(mContext));
        }
    }
}
