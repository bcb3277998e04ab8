/*
 * Binds a chapter entry into a list row that shows practice and exam progress, and handles the
 * row's share, like and ranking buttons. The framework calls create to build a ViewHolder. The
 * ViewHolder looks up its views once in initView, then refills them in onBindData for each item it
 * is reused for. Clicks go through onClick to one of four actions: a share dialog, an optimistic
 * collect request against the Api, the ranking screen, or a sticky EventBus post followed by a
 * CollectModelDialog. The like button's selected state mirrors a collect status of "0" on the
 * entity.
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
import cn.ixlavia.app.dialog.CollectModelDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.MyChapterEntity;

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
public class MyChapterPracticeRankingHolder extends IViewHolder {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<MyChapterEntity> {
        private TextView mTvTitle, mTvPracticeThan, mTvPracticeProgress, mTvTestThan, mTvTestProgress;
        private ImageView mBtnShare, mBtnLike;
        private TextView mBtnRanking, mBtnSignUp;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        /**
         * Only share, like and ranking register this holder as their click listener here.
         */
        @Override
        protected void initView(View itemView) {
            mTvTitle = findViewById(R.id.tv_title);
            mTvPracticeThan = findViewById(R.id.tv_practice_than);
            mTvPracticeProgress = findViewById(R.id.tv_practice_progress);
            mTvTestThan = findViewById(R.id.tv_test_than);
            mTvTestProgress = findViewById(R.id.tv_test_progress);
            mBtnShare = findViewById(R.id.btn_share);
            mBtnLike = findViewById(R.id.btn_like);
            mBtnRanking = findViewById(R.id.btn_ranking);
            mBtnSignUp = findViewById(R.id.btn_signUp);

            mBtnShare.setOnClickListener(this);
            mBtnLike.setOnClickListener(this);
            mBtnRanking.setOnClickListener(this);
        }

        @Override
        protected void onBindData(MyChapterEntity itemData) {
            mTvTitle.setText(itemData.getName());
            // Total counts single-choice plus multi-choice questions and is the right-hand number
            // in both the practice and exam labels.
            int total = itemData.getSingleNumber() + itemData.getMultiNumber();
            // Integer percent: current*100/answer truncates, e.g. 3 of 8 gives 300/8 = 37, shown
            // as "37%". A zero answer count shows 0 instead of dividing by zero.
            int practiceProgress = itemData.getAnswerNumberLx() == 0 ? 0 : itemData.getCurrentNumberLx() * 100 / itemData.getAnswerNumberLx();
            mTvPracticeThan.setText(String.format("练习:%d/%d", itemData.getMaxAnswerNumberLx(), total));
            mTvPracticeProgress.setText(String.format("%d%%", practiceProgress));
            int testProgress = itemData.getAnswerNumberKs() == 0 ? 0 : itemData.getCurrentNumberKs() * 100 / itemData.getAnswerNumberKs();
            mTvTestThan.setText(String.format("考试:%d/%d", itemData.getMaxAnswerNumberKs(), total));
            mTvTestProgress.setText(String.format("%d%%", testProgress));

            // Selected means collected: only status "0" lights the button, and any other value,
            // including null, leaves it off.
            mBtnLike.setSelected(TextUtils.equals(itemData.getCollectStatus(), "0"));
        }

        @Override
        public void onClick(View v) {
            // The enter and exit instrumentation calls bracket the whole switch, so every branch
            // is recorded.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.btn_share:
                    new ShareDialog(mContext).show();
                    break;
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_ranking:
                    // The ranking screen gets type 2 and the chapter entity's id; the course
                    // holder passes type 1 with a course id instead.
                    mContext.startActivity(new Intent(mContext, RankingActivity.class).putExtra("type", 2).putExtra("id", itemData.getId()));
                    break;
                default:
                    // For any other view id, the entity is posted sticky so a subscriber
                    // registering later still receives it, then the dialog opens on the same item.
                    EventBus.getDefault().postSticky(itemData);
                    new CollectModelDialog(mContext, itemData).show();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * unSelect is 2 when the item is already collected (remove) and 1 when it is not (add).
         * The button flips immediately and is disabled so a second tap cannot start an overlapping
         * request.
         */
        private void collect() {
            final int unSelect = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            mBtnLike.setEnabled(false);
            // Captures the bound item now, since the holder can be rebound to another entity
            // before the response arrives.
            final MyChapterEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(itemData.getId() + "", 2, unSelect, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity t) {
                    // On success only the entity changes: an add (1) stores "0" so later binds
                    // show it lit, and a remove (2) clears the status to null.
                    item.setCollectStatus(unSelect == 1 ? "0" : null);
                    mBtnLike.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the optimistic flip is undone and an error toast is shown.
                    mBtnLike.setEnabled(true);
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }
            });
        }
    }
}
