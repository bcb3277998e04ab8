/*
 * Renders one collected course or chapter in a list, showing its practice and exam progress, and
 * handles its share, collect, ranking and row taps. The outer holder keeps a type string that
 * every row it creates reads: "1" makes a row act on the course id with collect type 1, and any
 * other value uses the chapter id with type 2. A row tap posts sticky EventBus events and asks the
 * server for a category code, which it stores globally. It then either opens the chapter list or
 * shows a ModelDialog. Collecting flips the heart at once and flips it back if the request fails.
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
import cn.ixlavia.app.entity.CourseCollectEntity;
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

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_chapter_practice)
public class CollectChapterPracticeRankingHolder extends IViewHolder {
    /**
     * A null value sends a row tap down the dialog branch, because TextUtils.equals tolerates
     * null. collect calls type.equals, though, so setType must run before the like button can be
     * pressed.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<CourseCollectEntity> {

        private TextView mTvTitle;
        private TextView mTvPracticeThan;
        private TextView mTvPracticeProgress;
        private TextView mTvTestThan;
        private TextView mTvTestProgress;
        private ImageView mBtnShare;
        private ImageView mBtnLike;
        private TextView mBtnRanking;
        private TextView mBtnSignUp;


        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle= (TextView) findViewById(R.id.tv_title);
            mTvPracticeThan= (TextView) findViewById(R.id.tv_practice_than);
            mTvPracticeProgress= (TextView) findViewById(R.id.tv_practice_progress);
            mTvTestThan= (TextView) findViewById(R.id.tv_test_than);
            mTvTestProgress= (TextView) findViewById(R.id.tv_test_progress);
            mBtnShare= (ImageView) findViewById(R.id.btn_share);
            mBtnLike= (ImageView) findViewById(R.id.btn_like);
            mBtnRanking= (TextView) findViewById(R.id.btn_ranking);
            mBtnSignUp= (TextView) findViewById(R.id.btn_signUp);

            // Only share, like and ranking are wired here; any other view that reaches onClick
            // falls to its default branch.
            mBtnShare.setOnClickListener(this);
            mBtnLike.setOnClickListener(this);
            mBtnRanking.setOnClickListener(this);
        }

        @Override
        protected void onBindData(CourseCollectEntity newData) {
            mTvTitle.setText(newData.getName());
            // This is the denominator for both progress labels, e.g. 30 single plus 10 multiple
            // choice gives 40.
            int totalQuestion = newData.getSingleNumber()+newData.getMultiNumber();//总数
            // The cast makes this a float division, e.g. 3 current of 12 answered gives 0.25. A
            // zero denominator yields 0 instead of the NaN or Infinity that float division would
            // give.
            float practiceFloat = newData.getAnswerNumberLx()==0?0f:((float) newData.getCurrentNumberLx()/newData.getAnswerNumberLx());//完成百分比
            // The label uses the max answered count, not the current count behind the percentage,
            // e.g. "练习:25/40".
            mTvPracticeThan.setText(String.format("练习:%d/%d",newData.getMaxAnswerNumberLx(),totalQuestion));
            mTvPracticeProgress.setText(NumberUtils.percentFormat(practiceFloat));

            // The exam percentage is computed the same way as the practice one, with the same zero
            // guard.
            float testFloat = newData.getAnswerNumberKs()==0?0f:((float) newData.getCurrentNumberKs()/newData.getAnswerNumberKs());//完成百分比
            mTvTestThan.setText(String.format("考试:%d/%d",newData.getMaxAnswerNumberKs(),totalQuestion));
            mTvTestProgress.setText(NumberUtils.percentFormat(testFloat));
            // Only a collect status of exactly "0" shows the heart selected; null or any other
            // value leaves it unselected.
            mBtnLike.setSelected(TextUtils.equals(newData.getCollectStatus(),"0"));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ranking:
                    mContext.startActivity(new Intent(mContext,RankingActivity.class)
                            .putExtra("type",1)
                            .putExtra("id",itemData.getCourseId()));
                    break;
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_share:
                    ShareDialog shareDialog = new ShareDialog(mContext);
                    shareDialog.show();
                    break;
                default:
                    // Any other clicked view lands here. The CourseEntity carries only the id and
                    // an enroll flag, which is "0" for item view type 0 and null otherwise. Both
                    // are posted sticky before the request, so EventBus already holds them when
                    // the next screen or dialog starts.
                    final CourseEntity entity = new CourseEntity();
                    entity.setId(itemData.getId());
                    entity.setEnroll(itemData.getItemViewType() == 0 ? "0" : null);
                    EventBus.getDefault().postSticky(entity);
                    EventBus.getDefault().postSticky(itemData);
                    getJudgeCurriculum();
                    break;
            }
        }

        /**
         * Fetches an integer for the course and stores it through MSimulateGlobal before
         * branching, so whatever opens next can read it. With type "1", the item is marked
         * enrolled and posted sticky again, which replaces the held copy, and then the chapter
         * list opens with the title and course id. Otherwise a ChapterEntity is built with unlock
         * status "0" and the item's chapter id, name, fraction type and exam time, and is shown in
         * a ModelDialog. The load dialog is created as the request is issued.
         */
        private void getJudgeCurriculum(){
            BaseApi.request(BaseApi.createApi(Api.class).getJudgeCurriculum(itemData.getCourseId()),new ObserverPack<CommonEntity<Integer>>(){
                @Override
                public void onNext(CommonEntity<Integer> data) {
                    MSimulateGlobal.setCartegoryCode(data.getData());
                    if (TextUtils.equals("1",type)){
                        itemData.setEnroll("0");
                        EventBus.getDefault().postSticky(itemData);
                        mContext.startActivity(new Intent(mContext,ChapterListActivity.class).putExtra("title",itemData.getName()).putExtra("courseId",itemData.getCourseId()));
                    }else {
                        ChapterEntity entity = new ChapterEntity();
                        entity.setUnlockStatus("0");
                        entity.setFractionType(itemData.getFractionType());
                        entity.setName(itemData.getName());
                        entity.setExamTime(itemData.getExamTime());
                        entity.setId(itemData.getChapterId());
                        new ModelDialog(mContext,entity).show();
                    }
                }
            },CustomDialogUtil.showLoadDialog(mContext));
        }

        /**
         * Operation 2 is sent when the heart was selected and 1 otherwise, and the heart flips
         * before the request. The button is disabled so a second tap cannot start another request
         * while this one is pending.
         */
        private void collect() {
            int operation = mBtnLike.isSelected()?2:1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            // Course-level rows send the course id with type 1; all other rows send the chapter id
            // with type 2.
            String relatedId = type.equals("1")?itemData.getCourseId():itemData.getChapterId();
            int types = type.equals("1")?1:2;
            mBtnLike.setEnabled(false);
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(relatedId,types,operation,X.user().getUid()),new ObserverPack<CommonEntity>(){
                @Override
                public void onError(Throwable e) {
                    // Flips the heart back to its state before the tap and re-enables the button,
                    // so the user can retry.
                    mBtnLike.setEnabled(true);
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }

                @Override
                public void onNext(CommonEntity data) {
                    mBtnLike.setEnabled(true);
                    // The heart is unselected only after a successful un-collect, so that case
                    // takes the row off through remove(); a successful collect leaves the row in
                    // place.
                    if (!mBtnLike.isSelected()) {
                        remove();
                    }
                }
            });
        }

    }
}
