/*
 * Binds one collected course or chapter row in a RecyclerView list, showing its practice and exam
 * progress and handling share, collect and ranking taps. The outer holder keeps a type string set
 * by setType, and each inner ViewHolder reads it from its enclosing instance. onBindData fills the
 * texts from a CourseCollectEntity, onClick routes taps by view id, and collect changes the
 * favourite flag on the server after switching the button first. setType must be called before any
 * like tap or row tap arrives, because both paths call equals on type.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.beikao.RankingActivity;
import cn.ixlavia.app.dialog.MyModelDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.CourseCollectEntity;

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

/**
 * 备考练习-课程
 */
@YContentView(R.layout.holder_chapter_practice_sign)
public class CoursePracticeRankingCollectHolder extends IViewHolder {
    /**
     * "1" selects the course branch (course id, collect kind 1, chapter list); any other non-null
     * value selects the chapter branch (chapter id, collect kind 2, model dialog).
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new CoursePracticeRankingCollectHolder.ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<CourseCollectEntity> {
        private TextView mTvTitle;
        private TextView mTvPracticeThan;
        private TextView mTvPracticeProgress;
        private TextView mTvTestThan;
        private TextView mTvTestProgress;
        private ImageView mBtnShare;
        /**
         * Its selected state mirrors collectStatus "0", and collect() reads it to decide whether
         * to add or remove.
         */
        private ImageView mBtnLike;
        private TextView mBtnRanking;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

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

            mBtnShare.setOnClickListener(this);
            mBtnLike.setOnClickListener(this);
            // These three views get this holder as listener here; any other view id reaching
            // onClick falls into the default branch.
            mBtnRanking.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CourseCollectEntity item) {
            mTvTitle.setText(item.getName());
            // The denominator for both counters is the total of single and multiple choice
            // questions; for example, 30 multiple and 70 single with 12 answered show "练习:12/100".
            int max = item.getMultiNumber() + item.getSingleNumber();
            // Integer percentage truncated toward zero: 7 of 20 gives 700/20 = 35 and 2 of 3 gives
            // 66. Multiplying before dividing keeps small ratios from collapsing to 0, and a zero
            // denominator short-circuits to 0 instead of throwing ArithmeticException.
            int practicePro = item.getAnswerNumberLx() == 0 ? 0 : item.getCurrentNumberLx() * 100 / item.getAnswerNumberLx();
            mTvPracticeThan.setText(String.format("练习:%d/%d", item.getMaxAnswerNumberLx(), max));
            mTvPracticeProgress.setText(String.format("%d%%", practicePro));

            int testPro = item.getAnswerNumberKs() == 0 ? 0 : item.getCurrentNumberKs() * 100 / item.getAnswerNumberKs();
            mTvTestThan.setText(String.format("考试:%d/%d", item.getMaxAnswerNumberKs(), max));
            mTvTestProgress.setText(String.format("%d%%", testPro));
            // A status of "0" means collected; null or any other value leaves the button
            // unselected, which matches what onNext writes back.
            mBtnLike.setSelected(TextUtils.equals(item.getCollectStatus(), "0"));
        }

        @Override
        public void onClick(View v) {
            // The enter and exit instrumentation calls bracket the whole switch, so each branch
            // ends in break and the exit call is always reached.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.btn_share:
                    new ShareDialog(mContext).show();
                    break;
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_ranking:
                    mContext.startActivity(new Intent(mContext, RankingActivity.class)
                            .putExtra("type", 1)
                            .putExtra("id", itemData.getCourseId()));
                    break;
                default:
                    // type must already be set here, since equals is called on it.
                    if (type.equals("1"))
                        mContext.startActivity(new Intent(mContext, ChapterListActivity.class)
                                .putExtra("title", itemData.getName())
                                .putExtra("courseId", itemData.getCourseId()));
                    else
                        new MyModelDialog(mContext, itemData).show();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void collect() {
            // Read before toggling: 2 asks the server to remove a collection the button currently
            // shows, and 1 asks it to add one.
            final int statu = mBtnLike.isSelected() ? 2 : 1;
            String id = type.equals("1") ? itemData.getCourseId() : itemData.getChapterId();
            int t = type.equals("1") ? 1 : 2;
            // 先切换收藏状态，请求失败时恢复
            mBtnLike.setSelected(!mBtnLike.isSelected());
            // Disabling blocks a second tap while the request is in flight, so statu is never
            // computed from a half-applied state.
            mBtnLike.setEnabled(false);
            // Captures the entity bound now, so the callback updates that entity even if the
            // holder is rebound to another row before the response arrives.
            final CourseCollectEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(id, t, statu, X.user().getUid()),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity entity) {
                            // Writes "0" after an add and null after a removal, the same encoding
                            // onBindData reads, so a later rebind shows the confirmed state.
                            item.setCollectStatus(statu == 1 ? "0" : null);
                            mBtnLike.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnLike.setEnabled(true);
                            // Flips the button back from its current state, undoing the early
                            // toggle; collectStatus is left untouched on failure.
                            mBtnLike.setSelected(!mBtnLike.isSelected());
                            XToastUtil.showError("收藏失败");
                        }
                    });
        }
    }
}
