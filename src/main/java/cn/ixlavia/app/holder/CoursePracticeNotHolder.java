/*
 * Binds a CourseEntity into a course row showing its title, a question count that always starts at
 * 0, a price or free label, and a collect heart. Sign-up enrolls directly through payExam when the
 * real price is exactly zero. Otherwise the entity is posted as a sticky EventBus event and
 * PayExamDialog opens with a points-payment flag. A row tap also posts the entity sticky and opens
 * the chapter list for its id, and collecting always uses type 1 with that id.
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
import cn.ixlavia.app.entity.CourseEntity;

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
public class CoursePracticeNotHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<CourseEntity> {

        private TextView mTvTitle;
        private ImageView mIvSuo;
        private TextView mTvQuestionNumber;
        private TextView mTvPrice;
        private ImageView mBtnLike;
        private TextView mBtnSignUp;
        /**
         * Created once per holder in initView; "#.##" drops trailing zeros, e.g. 12.50 shows as
         * "¥12.5".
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
        protected void onBindData(CourseEntity newData) {
            mTvTitle.setText(newData.getName());
            int totalQuestion = newData.getSingleNumber()+newData.getMultiNumber();//总数
            // Only the total comes from the entity, e.g. 30 single plus 10 multiple gives "0/40".
            mTvQuestionNumber.setText(String.format("0/%d", totalQuestion));
            // An exact float comparison with 0 chooses the free label; the same test decides the
            // free path on sign-up.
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
                        // Posted sticky before the dialog opens so EventBus already holds the
                        // entity when payment proceeds.
                        EventBus.getDefault().postSticky(itemData);
                        // 1 when points payment is allowed, 0 otherwise
                        int isIntegralPay = 0;
                        // Null or empty gives 0, "0" gives 0, and any other value, e.g. "1", gives
                        // 1.
                        if (!TextUtils.isEmpty(itemData.getIsIntegralPay()))
                            isIntegralPay = itemData.getIsIntegralPay().equals("0") ? 0 : 1;
                        // Passes the entity's own id as the course id, together with 1 and the
                        // flag computed above.
                        new PayExamDialog((Activity) mContext,itemData.getRealPrice(),itemData.getId(),1,isIntegralPay).show();
                    }
                    break;
                default:
                    // The sticky post comes before startActivity, so EventBus holds the entity
                    // when the chapter list starts.
                    EventBus.getDefault().postSticky(itemData);
                    mContext.startActivity(new Intent(mContext, ChapterListActivity.class).putExtra("title", itemData.getName()).putExtra("courseId", itemData.getId()));
                    break;
            }
        }

        private void collect(){
            // Operation 2 removes when the heart was selected and 1 adds otherwise; the heart
            // flips first and the button stays disabled until a response. item pins the entity
            // bound at tap time, so a late response cannot update a row the holder was rebound to.
            final int operation = mBtnLike.isSelected()?2:1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            mBtnLike.setEnabled(false);
            final CourseEntity item = itemData;
            // The id goes through String.valueOf, and the type is fixed at 1 for every row.
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(itemData.getId()),1,operation,X.user().getUid()),new ObserverPack<CommonEntity>(){
                @Override
                public void onError(Throwable e) {
                    mBtnLike.setEnabled(true);
                    // On failure the heart flips back to its pre-tap state and the button is
                    // re-enabled so the user can retry.
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }

                @Override
                public void onNext(CommonEntity data) {
                    // Sets the status that onBindData reads: "0" after an add and null after a
                    // removal.
                    item.setCollectStatus(operation == 1 ? "0" : null);
                    mBtnLike.setEnabled(true);
                }
            });
        }

        private void freeSignUp(){
            // Sends the entity id and user id with fixed remaining arguments while a load dialog
            // is shown; failure only shows a toast.
            BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getId(),null,0,2,1,X.user().getUid()),new ObserverPack<CommonEntity>(){
                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError("报名失败");
                }

                @Override
                public void onNext(CommonEntity data) {
                    // Marks the entity enrolled and rebinds the same holder to refresh the row.
                    itemData.setEnroll("0");
                    onBindData(itemData);
                }
            }, CustomDialogUtil.showLoadDialog(mContext));
        }

    }
}
