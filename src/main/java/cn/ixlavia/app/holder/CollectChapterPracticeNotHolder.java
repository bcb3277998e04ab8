/*
 * Binds a collected course or chapter into a list row, showing its price, question count,
 * favourite state and optional share and try buttons, and routes its button clicks. The outer
 * holder factory keeps a type string, "1" for subjects per the code's own comments. Every created
 * ViewHolder reads it to choose prices, ids and request codes, so setType must be called before
 * rows bind. Unfavouriting, free sign-up and share unlocking go through BaseApi requests whose
 * callbacks update the entity and the row; paid sign-up hands over to a payment dialog.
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
import cn.ixlavia.app.dialog.MyModelDialog;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_chapter_practice_not)
public class CollectChapterPracticeNotHolder extends IViewHolder {
    /**
     * Shared by all ViewHolders this factory creates. type.equals is called on it during binding
     * and clicks, so a null value throws NullPointerException.
     */
    private String type;
    /**
     * Adapter position of the row whose try button was clicked last; it stays 0 until the first
     * try click.
     */
    int selectPostion;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    public class ViewHolder extends XViewHolder<CourseCollectEntity> implements ShareDialog.OnCompleteListener {
        private TextView mTvTitle, mTvQuestionNumber, mTvPrice;
        private ImageView mIvSuo;
        private ImageView mBtnLike;
        private TextView mBtnSignUp, mBtnTry, mBtnShare;

        /**
         * The #.## pattern drops trailing zeros, e.g. 12.0 prints as 12 and 12.5 as 12.5.
         */
        private DecimalFormat nf; // 保留两位小数

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = findViewById(R.id.tv_title);
            mIvSuo = findViewById(R.id.iv_suo);
            mTvQuestionNumber = findViewById(R.id.tv_questionNumber);
            mTvPrice = findViewById(R.id.tv_price);
            mBtnLike = findViewById(R.id.btn_like);
            mBtnSignUp = findViewById(R.id.btn_signUp);
            mBtnTry = findViewById(R.id.btn_try);
            mBtnShare = findViewById(R.id.btn_share);

            mBtnLike.setOnClickListener(this);
            mBtnSignUp.setOnClickListener(this);
            mBtnTry.setOnClickListener(this);
            mBtnShare.setOnClickListener(this);

            nf = new DecimalFormat("#.##");
        }

        @Override
        protected void onBindData(CourseCollectEntity entity) {
            mTvTitle.setText(entity.getName());
            // Subjects use the real price and other items the plain price. In both branches -1
            // hides the price and disables sign-up, 0 shows 免费, and anything else is formatted,
            // e.g. 9.9 shows ¥9.9.
            if (type.equals("1")) {//科目
                mTvPrice.setText(String.format("¥%s", nf.format(entity.getRealPrice())));
                if (entity.getRealPrice() == -1) {
                    // INVISIBLE rather than GONE keeps the price's space in the layout; the text
                    // set just above stays in place but is not shown.
                    mTvPrice.setVisibility(View.INVISIBLE);
                    mBtnSignUp.setEnabled(false);
                } else {
                    mTvPrice.setVisibility(View.VISIBLE);
                    mBtnSignUp.setEnabled(true);
                    mTvPrice.setText(entity.getRealPrice() == 0 ? "免费" : String.format("¥%s", nf.format(entity.getRealPrice())));
                }
            } else {
                mTvPrice.setText(String.format("¥%s", nf.format(entity.getPrice())));
                if (entity.getPrice() == -1) {
                    mTvPrice.setVisibility(View.INVISIBLE);
                    mBtnSignUp.setEnabled(false);
                } else {
                    mTvPrice.setVisibility(View.VISIBLE);
                    mBtnSignUp.setEnabled(true);
                    mTvPrice.setText(entity.getPrice() == 0 ? "免费" : String.format("¥%s", nf.format(entity.getPrice())));
                }

            }
            // The answered count is always shown as 0 here, over the sum of multiple- and
            // single-choice questions.
            mTvQuestionNumber.setText(String.format("%d/%d", 0 ,entity.getMultiNumber() + entity.getSingleNumber()));
            mBtnLike.setSelected(TextUtils.equals(entity.getCollectStatus(),"0"));

            // The share and try buttons show only when their flags equal exactly 1.
            mBtnShare.setVisibility(entity.getIsShare() == 1 ? View.VISIBLE : View.GONE);
            mBtnTry.setVisibility(entity.getIsTry() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.btn_like: //收藏
                    collect();
                    break;
                case R.id.btn_share: //分享
                    new ShareDialog(mContext)
                            .setOnCompleteListener(this)
                            .show();
                    break;
                case R.id.btn_signUp: //报名
                    // The price compared here is the same one onBindData displayed for this type.
                    float price = type.equals("1") ? itemData.getRealPrice() : itemData.getPrice();
                    // A price of 0 skips the payment dialog and signs up directly.
                    if (price == 0){
                        freeSignUp();
                        break;
                    }
                    // The item is posted sticky before the dialog opens, so subscribers that
                    // register afterwards still get it. Integer.parseInt throws
                    // NumberFormatException if type is not numeric.
                    EventBus.getDefault().postSticky(itemData);
                    PayExamDialog payExamDialog = new PayExamDialog((Activity) mContext,
                            price,
                            itemData.getCourseId(),
                            Integer.parseInt(type),
                            itemData.getChapterId(),itemData.getIsIntegralPay());
                    payExamDialog.show();
                    break;
                case R.id.btn_try: //试用
                    EventBus.getDefault().postSticky(itemData);
                    // Recorded so the owner can read it through getSelectPostion after the dialog.
                    selectPostion = getAdapterPosition();
                    new MyModelDialog(mContext, itemData, itemData.getTryNum()).show();
                    // 无 break，继续执行 default
                default: //跳转去章节列表
                    if (TextUtils.equals(type, "1")){ //科目才跳
                        mContext.startActivity(new Intent(mContext, ChapterListActivity.class)
                                .putExtra("title", itemData.getName())
                                .putExtra("courseId", itemData.getCourseId()));
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void collect() {
            // This local type, 2 to remove and 1 to add, shadows the outer field, which is why the
            // holder's type is read through CollectChapterPracticeNotHolder.this below.
            int type = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            mBtnLike.setEnabled(false);

            // Subjects are favourited by course id with collect type 1, and other items by chapter
            // id with collect type 2.
            String courseId = CollectChapterPracticeNotHolder.this.type.equals("1") ? itemData.getCourseId() : itemData.getChapterId();
            int collectType = CollectChapterPracticeNotHolder.this.type.equals("1") ? 1 : 2;

            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(courseId,
                    collectType, type, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity entity) {
                    mBtnLike.setEnabled(true);
                    // After a successful toggle the row is removed rather than re-bound.
                    remove();
                }

                @Override
                public void onError(Throwable e) {
                    mBtnLike.setEnabled(true);
                    // Failure re-enables the button and restores the selection from before the
                    // click.
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }
            });
        }

        /**
         * Called by ShareDialog when sharing completes; it asks the server to unlock this item by
         * its id.
         */
        @Override
        public void onComplete() {
            BaseApi.request(BaseApi.createApi(Api.class).shareUnlockByType(itemData.getId(), X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity o) {
                    XToastUtil.showSuccess("成功解锁");
                    itemData.setUnlockStatus("0");
                    // The local entity is marked unlocked and the adapter is told to rebind this
                    // position.
                    adapter.notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void onError(Throwable t) {
                    XToastUtil.showError("分享解锁失败");
                }
            });
        }

        /**
         * 免费报名
         */
        private void freeSignUp() {
            // Free sign-up passes 0 as the third argument and shows a loading dialog while the
            // request runs; the freeze type follows the same subject rule as collect.
            int freezeType = CollectChapterPracticeNotHolder.this.type.equals("1") ? 1 : 2;
            BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getCourseId(),
                    itemData.getId(), 0,2, freezeType,X.user().getUid()), new ObserverPack<CommonEntity>() {

                @Override
                public void onNext(CommonEntity entity) {
                    itemData.setUnlockStatus("0");
                    // Rebinds straight away with the unlocked entity, then removes the row.
                    onBindData(itemData);
                    remove();
                }

                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError("报名失败");
                }
            },CustomDialogUtil.showLoadDialog(mContext));
        }
    }
}
