/*
 * Binds a course or chapter entry into a row with practice and exam progress, and handles share,
 * like, ranking and other taps. The entity's type picks the path: type "2" collects by chapter id,
 * and a tap on a type "1" entry opens the chapter list while any other type opens a single-chapter
 * ModelDialog. Before either tap path runs, the Api is asked for the course's category and the
 * answer is stored in MSimulateGlobal. Like uses an optimistic toggle that is rolled back on
 * failure.
 */
package cn.ixlavia.app.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.activity.beikao.RankingActivity;
import cn.ixlavia.app.dialog.ModelDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.utils.NumberUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_chapter_practice_sign)
public class MyCoursePracticeSignHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<CourseEntity> {
        private TextView mTvTitle, mTvPracticeThan, mTvPracticeProgress, mTvTestThan, mTvTestProgress;
        private ImageView mBtnShare, mBtnLike;
        private TextView mBtnRanking, mBtnSignUp;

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
            mBtnSignUp = findViewById(R.id.btn_signUp);

            mBtnShare.setOnClickListener(this);
            mBtnLike.setOnClickListener(this);
            mBtnRanking.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CourseEntity itemData) {
            mTvTitle.setText(itemData.getName());

            int total = itemData.getSingleNumber() + itemData.getMultiNumber();
            // Rates are floats, e.g. 3 of 8 gives 0.375, and NumberUtils.percentFormat turns them
            // into display text. A zero answer count yields 0 instead of dividing by zero.
            float practiceRate = itemData.getAnswerNumberLx() == 0 ? 0 : itemData.getCurrentNumberLx() / (float) itemData.getAnswerNumberLx();
            mTvPracticeThan.setText(String.format("练习:%d/%d", itemData.getMaxAnswerNumberLx(), total));
            mTvPracticeProgress.setText(NumberUtils.percentFormat(practiceRate));

            float testRate = itemData.getAnswerNumberKs() == 0 ? 0 : itemData.getCurrentNumberKs() / (float) itemData.getAnswerNumberKs();
            mTvTestThan.setText(String.format("考试:%d/%d", itemData.getMaxAnswerNumberKs(), total));
            mTvTestProgress.setText(NumberUtils.percentFormat(testRate));

            // As in the chapter holder, only a collect status of "0" shows the like button as
            // selected.
            mBtnLike.setSelected(TextUtils.equals(itemData.getCollectStatus(), "0"));
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.btn_share:
                    new ShareDialog(mContext).show();
                    break;
                case R.id.btn_like:
                    collect();

                    break;
                case R.id.btn_ranking:

                    // The ranking screen gets type 1 and the course id.
                    mContext.startActivity(new Intent(mContext, RankingActivity.class).putExtra("type", 1).putExtra("id", itemData.getCourseId()));
                    break;
                default:
                    // Any other view id starts the category lookup, which then decides where the
                    // user goes.
                    getJudgeCurriculum();


                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * The request runs with a loading dialog from CustomDialogUtil passed alongside the
         * observer; only onNext is overridden here.
         */
        private void getJudgeCurriculum() {
            BaseApi.request(BaseApi.createApi(Api.class).getJudgeCurriculum(itemData.getCourseId()), new ObserverPack<CommonEntity<Integer>>() {
                @Override
                public void onNext(CommonEntity<Integer> entity) {
                    // Stored globally before navigating, so the category code is already set when
                    // the screen or dialog opens.
                    MSimulateGlobal.setCartegoryCode(entity.getData());
                    if (itemData.getType().equals("1")) {
                        // Type "1": the entity's enroll is set to "0" and posted sticky before the
                        // activity starts, so the chapter list can receive it after subscribing.
                        itemData.setEnroll("0");
                        EventBus.getDefault().postSticky(itemData);
                        mContext.startActivity(new Intent(mContext, ChapterListActivity.class).putExtra("title", itemData.getName()).putExtra("courseId", itemData.getCourseId()));

                    } else {
                        // Any other type builds a ChapterEntity from the course's chapter fields,
                        // with unlock status "0", and shows it in a ModelDialog instead of opening
                        // a list.
                        ChapterEntity item = new ChapterEntity();
                        item.setUnlockStatus("0");
                        item.setFractionType(itemData.getFractionType());
                        item.setName(itemData.getName());
                        item.setExamTime(itemData.getExamTime());
                        item.setId(itemData.getChapterId());
                        new ModelDialog(mContext, item).show();
                    }

                }
            }, CustomDialogUtil.showLoadDialog(mContext));
        }

        private void collect() {
            // unSelect is 2 to remove an existing collect and 1 to add one; the button flips and
            // stays disabled until the request finishes.
            int unSelect = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            ImageView btn = mBtnLike;
            btn.setEnabled(false);

            // The collect target defaults to the course (type 1, course id). A type "2" entry
            // collects its chapter instead, e.g. chapter 15 sends id "15" with type 2.
            int type = 1;
            String id = itemData.getCourseId() + "";
            if (itemData.getType().equals("2")) {
                type = 2;
                id = itemData.getChapterId() + "";
            }

            // Captures the bound item, since the holder can be rebound before the response
            // arrives.
            final CourseEntity collectItem = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(id, type, unSelect, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity t) {
                    mBtnLike.setEnabled(true);
                    // Success writes "0" for an add and "1" for a remove, so a rebind shows the
                    // new state.
                    collectItem.setCollectStatus(unSelect == 1 ? "0" : "1");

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
