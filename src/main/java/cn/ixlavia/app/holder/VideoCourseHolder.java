/*
 * Shows one video course in a list, with its cover, title, price or study progress, and an action
 * button whose label and behaviour depend on the course's signIn value, where 0 means not signed
 * up. The outer class only creates the inner ViewHolder. initView looks up the views once,
 * onBindData refreshes them for each item, and onClick acts on the itemData from the last bind. A
 * free course is signed up through a network request that sets signIn to 1 and rebinds the row in
 * place. A paid course posts the entity as a sticky event and opens a payment dialog.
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

@YContentView(R.layout.holder_course_video)
public class VideoCourseHolder extends IViewHolder {


    /**
     * Called to make a holder for a row; each call returns a new inner ViewHolder wrapping the
     * given item view and adapter.
     */
    @Override
    protected XViewHolder create(View adapterView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(adapterView, adapter);
    }

    /**
     * Non-static inner class, so each instance belongs to an outer VideoCourseHolder; its generic
     * type makes itemData a VideoCourseEntity.
     */
    public class ViewHolder extends XViewHolder<VideoCourseEntity>{
        private View mRlItem;
        private ImageView mIvImage;
        private TextView mTvTitle;
        private TextView mTvProgress;
        private TextView mTvPrice;
        private TextView mTvOperation;
        /**
         * Layout params of the item row, cached once so each bind can change the top margin in
         * place; the cast requires the row's params to be FrameLayout.LayoutParams.
         */
        private FrameLayout.LayoutParams lp;
        private TextView mTvHaveSignUp;

        public ViewHolder(View adapterView, XRecyclerViewAdapter adapter) {
            super(adapterView, adapter);
        }

        @Override
        protected void initView(View view) {
            mRlItem = (View) findViewById(R.id.rl_item);
            mIvImage = (ImageView) findViewById(R.id.iv_image);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvProgress = (TextView) findViewById(R.id.tv_progress);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mTvOperation = (TextView) findViewById(R.id.tv_operation);
            // Only the action button is wired here; any click whose view id is not tv_operation
            // goes to the default branch of onClick.
            mTvOperation.setOnClickListener(this);
            lp = (FrameLayout.LayoutParams) mRlItem.getLayoutParams();
            mTvHaveSignUp = (TextView) findViewById(R.id.tv_haveSignUp);

        }

        @Override
        protected void onBindData(VideoCourseEntity itemData) {
            // Only the first row gets a 10dp gap above it; other rows reset it to 0 because a
            // recycled holder keeps the margin from its previous position.
            if (getAdapterPosition() == 0) {
                lp.topMargin = XScreenUtil.dip2px(mContext,10);
            } else {
                lp.topMargin = 0;
            }
            // lp was changed in place, so a layout request is needed for the new margin to apply.
            mRlItem.requestLayout();
            X.image().loadCenterImage(mIvImage,itemData.getPic(), R.mipmap.pic_default_image);
            mTvTitle.setText(itemData.getName());

            // The pattern drops trailing zeros and keeps at most two decimals: 12.5 shows as
            // ¥12.5, 30.0 as ¥30, and 9.999 rounds to ¥10.
            DecimalFormat format = new DecimalFormat("¥#.##");
            // 免费不显示金额，显示免费两个字
            mTvPrice.setText(PriceUtil.isFree(itemData.getRealPrice()) ? "免费"  :format.format(itemData.getRealPrice()));
            // The progress text "已学" (studied) only shows once the user has signed up, as set by
            // the branch below.
            mTvProgress.setText(String.format("已学%s",NumberUtils.percentFormat(itemData.getProportion())));

            // 判断报名无状态
            if (itemData.getSignIn() == 0) {
                //未报名 显示按钮
                mTvOperation.setText("报名");
                // Before sign-up the price takes the place of progress, and the signed-up label is
                // removed from the layout.
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_pink_r4dp);
                mTvProgress.setVisibility(View.GONE);
                mTvHaveSignUp.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.VISIBLE);
            } else {
                //报名 成功
                mTvOperation.setText("排名");
                mTvOperation.setBackgroundResource(R.drawable.bg_oval_blue_r4dp);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvHaveSignUp.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the price's space in the layout while progress
                // and the signed-up label are shown.
                mTvPrice.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // tv_operation branches on signIn. Any other id opens the course player.
            switch (v.getId()) {
                case R.id.tv_operation:
                    if (itemData.getSignIn() == 0) {
                        //未报名状态
                        if (PriceUtil.isFree(itemData.getRealPrice())) {
                            freeSignUp();
                        } else {
                            // Posts the entity as a sticky event before the dialog opens, so a
                            // subscriber registered later still receives it.
                            EventBus.getDefault().postSticky(itemData);
                            //是否支持用积分支付
                            int isIntegralPay = 0;
                            if (!TextUtils.isEmpty(itemData.getIsIntegralPay())) {
                                // Any non-empty value other than "0" enables points payment. A
                                // null or empty value leaves it at 0.
                                isIntegralPay = itemData.getIsIntegralPay().equals("0") ? 0 : 1;
                            }
                            // The cast requires mContext to be an Activity. The literal 1 is
                            // passed to PayDialog unchanged.
                            new PayDialog((Activity) mContext,itemData.getRealPrice(),itemData.getId(),1,isIntegralPay).show();
                        }
                    } else {
                        //排名
                        mContext.startActivity(new Intent(mContext, VideoRankingActivity.class).putExtra("courseId",itemData.getId()));
                    }
                    break;
                default:
                    // Same sticky post as the payment path, then opens VideoActivity for this
                    // course.
                    EventBus.getDefault().postSticky(itemData);
                    mContext.startActivity(new Intent(mContext, VideoActivity.class).putExtra("courseId", itemData.getId()));
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        //免费报名
        private void freeSignUp() {
            // payVideo gets the course id plus the fixed arguments 2, 1, 0 and null; a loading
            // dialog is passed to the request along with the observer.
            BaseApi.request(BaseApi.createApi(Api.class)
                    .payVideo(
                            itemData.getId(),
                            2,
                            1,
                            0,
                            null
                    ), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Updates the local entity instead of refetching, so the rebind switches the
                    // row to its signed-up state: ranking button, progress shown, price hidden.
                    ViewHolder.this.itemData.setSignIn(1);
                    onBindData(ViewHolder.this.itemData);
                }

                @Override
                public void onError(Throwable e) {
                    // signIn stays 0 on failure, so the button still reads "报名" and the user can
                    // try again.
                    XToastUtil.showError("报名失败");
                }
            },CustomDialogUtil.showLoadDialog(mContext));
        }
    }
}
