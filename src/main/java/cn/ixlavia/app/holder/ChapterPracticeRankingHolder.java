/*
 * Binds one chapter's practice and exam statistics into a list row and handles the row's share,
 * favourite and ranking buttons. The outer class only supplies the layout and creates the inner
 * ViewHolder. initView looks the views up once, onBindData fills them from the bound
 * ChapterEntity, and onClick dispatches on the clicked view's id. Favouriting updates the button
 * at once, then confirms or reverts it when the server request finishes.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.RankingActivity;
import cn.ixlavia.app.dialog.ModelDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.utils.NumberUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_chapter_practice)
public class ChapterPracticeRankingHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<ChapterEntity> {
        private TextView mTvTitle;
        private TextView mTvPracticeThan;
        private TextView mTvPracticeProgress;
        private TextView mTvTestThan;
        private TextView mTvTestProgress;
        private ImageView mBtnShare, mBtnLike;
        private TextView mBtnRanking,mBtnSignUp;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = findViewById(R.id.tv_title);
            mTvPracticeThan = findViewById(R.id.tv_practice_than);
            mTvPracticeProgress = findViewById(R.id.tv_practice_progress);
            mTvTestThan = findViewById(R.id.tv_test_than);
            mTvTestProgress = findViewById(R.id.tv_test_progress);
            mBtnShare = findViewById(R.id.btn_share);
            mBtnLike = findViewById(R.id.btn_like);
            mBtnRanking = findViewById(R.id.btn_ranking);
            mBtnSignUp = findViewById(R.id.btn_signUp);

            // Only these three views are registered here, and the holder itself is the listener
            // they share.
            mBtnShare.setOnClickListener(this);
            mBtnLike.setOnClickListener(this);
            mBtnRanking.setOnClickListener(this);

        }

        @Override
        protected void onBindData(ChapterEntity entity) {
            mTvTitle.setText(entity.getName());
            // Both labels use the total of single- and multiple-choice questions as the
            // denominator, e.g. 12 single plus 8 multiple gives 20.
            int totalNumber = entity.getSingleNumber() + entity.getMultiNumber();
            float practice;
            // The zero check keeps float division from giving NaN (0/0f) or infinity (3/0f) when
            // nothing has been answered; e.g. 3 current over 4 answered gives 0.75, which
            // percentFormat renders.
            if (entity.getAnswerNumberLx() == 0) {
                practice = 0;
            } else {
                practice = entity.getCurrentNumberLx() / (float) entity.getAnswerNumberLx();
            }
            // The label shows getMaxAnswerNumberLx rather than the current count used for the
            // percentage, e.g. 15 over a total of 20 reads 练习:15/20.
            mTvPracticeThan.setText(String.format("练习:%d/%d", entity.getMaxAnswerNumberLx(), totalNumber));
            mTvPracticeProgress.setText(NumberUtils.percentFormat(practice));
            float test;
            // The exam figures get the same zero guard.
            if (entity.getAnswerNumberKs() == 0) {
                test = 0;
            } else {
                test = entity.getCurrentNumberKs() / (float) entity.getAnswerNumberKs();
            }
            mTvTestThan.setText(String.format("考试:%d/%d", entity.getMaxAnswerNumberKs(), totalNumber));
            mTvTestProgress.setText(NumberUtils.percentFormat(test));
            // A collect status of exactly "0" marks the chapter as favourited; null or any other
            // value leaves the button unselected.
            mBtnLike.setSelected(TextUtils.equals(entity.getCollectStatus(),"0"));
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()){
                case R.id.btn_share: //分享
                    new ShareDialog(mContext).show();
                    break;
                case R.id.btn_like: //收藏
                    collect();
                    break;
                case R.id.btn_ranking: //排行榜
                    // Opens the ranking screen with type 2 and this chapter's id as extras.
                    mContext.startActivity(new Intent(mContext, RankingActivity.class)
                            .putExtra("type",2)
                            .putExtra("id", itemData.getId()));

                    break;
                // Any other view that reaches this listener posts the chapter as a sticky EventBus
                // event, so subscribers that register later still receive it, and then opens the
                // model dialog for it.
                default:
                    EventBus.getDefault().postSticky(itemData);
                    new ModelDialog(mContext, itemData).show();

                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void collect() {
            // The request type comes from the state before toggling: 2 when already favourited, 1
            // when not. The button flips at once and stays disabled until the request ends, so no
            // second request can start while one is pending.
            final int type = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            mBtnLike.setEnabled(false);
            // The entity is captured now so the response updates the chapter that was clicked,
            // even if the holder has been rebound to another row by then.
            final ChapterEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(itemData.getId()), 2, type, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Keeps the entity in step with the new state: "0" after adding and null after
                    // removing, which matches the check in onBindData.
                    item.setCollectStatus(type == 1 ? "0" : null);
                    mBtnLike.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    mBtnLike.setEnabled(true);
                    // Undoes the optimistic toggle so the button shows the state from before the
                    // click again.
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }
            });
        }
    }
}
