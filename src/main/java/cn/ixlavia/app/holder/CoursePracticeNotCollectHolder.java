/*
 * Shows a collected course or chapter row with a title, a question count that always starts at 0,
 * a price or free label, and a collect heart. The sign-up button enrolls through the payExam
 * request when the real price is exactly zero. Otherwise it posts the item as a sticky event and
 * opens PayExamDialog. The outer holder's type string, read by all its rows, picks course or
 * chapter ids for collecting and decides whether a row tap opens the chapter list.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.beikao.ChapterListActivity;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.entity.CourseCollectEntity;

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

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_course_practice_not)
public class CoursePracticeNotCollectHolder extends IViewHolder {
    /**
     * Must be set before any like tap or row tap, because collect and onClick call type.equals and
     * would throw on null. "1" selects course ids and enables the row tap.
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
        private ImageView mIvSuo;
        private TextView mTvQuestionNumber;
        private TextView mTvPrice;
        private ImageView mBtnLike;
        private TextView mBtnSignUp;
        /**
         * Created once per holder in initView. "#.##" drops trailing zeros, e.g. 12.50 shows as
         * "12.5" and 30.0 as "30".
         */
        private DecimalFormat nf;


        public ViewHolder(View convertView, XRecyclerViewAdapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mIvSuo = (ImageView) findViewById(R.id.iv_suo);
            mTvQuestionNumber = (TextView) findViewById(R.id.tv_questionNumber);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mBtnLike = (ImageView) findViewById(R.id.btn_like);
            mBtnSignUp = (TextView) findViewById(R.id.btn_signUp);

            mBtnLike.setOnClickListener(this);
            mBtnSignUp.setOnClickListener(this);

            nf = new DecimalFormat("#.##");
        }

        @Override
        protected void onBindData(CourseCollectEntity newData) {
            mTvTitle.setText(newData.getName());
            int totalQuestion = newData.getSingleNumber()+newData.getMultiNumber();//总数
            // Only the total is taken from the entity, e.g. 40 questions show as "0/40".
            mTvQuestionNumber.setText(String.format("0/%d", totalQuestion));
            // This is an exact float comparison: only a price of 0 shows the free label, and the
            // same test picks the free path on sign-up.
            mTvPrice.setText(newData.getRealPrice() == 0f ? "免费" : String.format("¥%s", nf.format(newData.getRealPrice())));
            mBtnLike.setSelected(TextUtils.equals(newData.getCollectStatus(), "0"));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_signUp:
                    if (itemData.getRealPrice() == 0f){
                        freeSignUp();
                    }else {
                        // Posting sticky before the dialog opens means EventBus already holds the
                        // item when the payment flow looks for it. The dialog receives the real
                        // price, the course id and 1.
                        EventBus.getDefault().postSticky(itemData);
                        new PayExamDialog((Activity) mContext,itemData.getRealPrice(),itemData.getCourseId(),1).show();
                    }

                    break;
                default:
                    // Only course-level rows open the chapter list; with any other type a row tap
                    // does nothing.
                    if (type.equals("1")) {
                        mContext.startActivity(new Intent(mContext, ChapterListActivity.class).putExtra("title", itemData.getName()).putExtra("courseId", itemData.getCourseId()));
                    }
                    break;
            }
        }
        private void collect(){
            // Operation 2 removes when the heart was selected and 1 adds otherwise; the heart
            // flips before the request and the button is disabled until a response arrives. item
            // pins the entity bound at tap time, so the response updates that entity even if the
            // holder is rebound to another row first.
            final int operation = mBtnLike.isSelected()?2:1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            String relatedId = type.equals("1")?itemData.getCourseId():itemData.getChapterId();
            int types = type.equals("1")?1:2;
            mBtnLike.setEnabled(false);
            final CourseCollectEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(relatedId,types,operation,X.user().getUid()),new ObserverPack<CommonEntity>(){
                @Override
                public void onError(Throwable e) {
                    mBtnLike.setEnabled(true);
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }

                @Override
                public void onNext(CommonEntity data) {
                    // Sets the status that onBindData reads: "0" after an add and null after a
                    // removal, so a later rebind shows the new state.
                    item.setCollectStatus(operation == 1 ? "0" : null);
                    mBtnLike.setEnabled(true);
                }
            });
        }

        private void freeSignUp(){
            // Sends the item id and the user id with fixed remaining arguments. On success the
            // item is marked enrolled and rebound in place; on failure only a toast appears.
            BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getId(),null,0,2,1,X.user().getUid()),new ObserverPack<CommonEntity>(){
                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError("报名失败");
                }

                @Override
                public void onNext(CommonEntity data) {
                    itemData.setEnroll("0");
                    onBindData(itemData);
                }
            }, CustomDialogUtil.showLoadDialog(mContext));
        }

    }
}
