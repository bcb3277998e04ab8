/*
 * Shows one chapter practice row: title, price, a question count, like state, lock icon and
 * optional share and try buttons. A like click toggles collection at once and sends a request,
 * reverting on error. Sign-up enrolls a free chapter by request or opens a payment dialog for a
 * paid one. Share opens a ShareDialog whose onComplete calls the unlock endpoint, and try posts
 * the item as a sticky event and opens a CollectModelDialog. The outer holder records which row's
 * try button was clicked last.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.dialog.CollectModelDialog;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.MyChapterEntity;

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
public class MyChapterPracticeNotHolder extends IViewHolder {
    private String type;
    /**
     * Set on a try click before the dialog opens, so getSelectPostion can tell which row launched
     * it.
     */
    int selectPostion;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    public class ViewHolder extends XViewHolder<MyChapterEntity>
            implements ShareDialog.OnCompleteListener {
        private TextView mTvTitle;
        private ImageView mIvSuo;
        private TextView mTvQuestionNumber;
        private TextView mTvPrice;
        private ImageView mBtnLike;
        private TextView mBtnSignUp;
        private TextView mBtnTry;
        private TextView mBtnShare;
        /**
         * Built once per ViewHolder in initView and reused on every bind.
         */
        private DecimalFormat nf;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mIvSuo = (ImageView) findViewById(R.id.iv_suo);
            mTvQuestionNumber = (TextView) findViewById(R.id.tv_questionNumber);
            mTvPrice = (TextView) findViewById(R.id.tv_price);
            mBtnLike = (ImageView) findViewById(R.id.btn_like);
            mBtnSignUp = (TextView) findViewById(R.id.btn_signUp);
            mBtnTry = (TextView) findViewById(R.id.btn_try);
            mBtnShare = (TextView) findViewById(R.id.btn_share);
            mBtnLike.setOnClickListener(this);
            mBtnSignUp.setOnClickListener(this);
            mBtnTry.setOnClickListener(this);
            mBtnShare.setOnClickListener(this);
            nf = new DecimalFormat("#.##");
        }

        @Override
        protected void onBindData(MyChapterEntity itemData) {
            mTvTitle.setText(itemData.getName());
            // Keeps at most two decimals and drops trailing zeros: 19.9 shows as ¥19.9 and 20.0 as
            // ¥20.
            mTvPrice.setText(String.format("¥%s", nf.format(itemData.getPrice())));
            // The numerator is always 0, and the denominator adds multi-choice and single-choice
            // counts, so 5 and 10 give "0/15".
            mTvQuestionNumber.setText(String.format("0/%d", itemData.getMultiNumber() + itemData.getSingleNumber()));
            // Collect status "0" means collected. null or any other value leaves the heart
            // unselected, which matches the values collect writes.
            mBtnLike.setSelected(TextUtils.equals(itemData.getCollectStatus(), "0"));
            // Unlock status "0" hides the lock. Any other value, including null, shows it.
            mIvSuo.setVisibility(TextUtils.equals(itemData.getUnlockStatus(), "0") ? View.GONE : View.VISIBLE);
            mBtnShare.setVisibility(itemData.getIsShare() == 1 ? View.VISIBLE : View.GONE);
            mBtnTry.setVisibility(itemData.getIsTry() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_signUp:
                    // Only an exact price of 0 counts as free, and any other price opens the
                    // payment dialog.
                    if (itemData.getPrice() == 0) {
                        freeSignUp();
                    } else {
                        EventBus.getDefault().postSticky(itemData);
                        new PayExamDialog((Activity) mContext, itemData.getPrice(),
                                itemData.getCourseId(), 2, itemData.getId()).show();
                    }
                    break;
                case R.id.btn_share:
                    new ShareDialog(mContext).setOnCompleteListener(this).show();
                    break;
                case R.id.btn_try:
                    EventBus.getDefault().postSticky(itemData);
                    selectPostion = getAdapterPosition();
                    new CollectModelDialog(mContext, itemData, itemData.getTryNum())
                            .show();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * 收藏or取消收藏
         */
        private void collect() {
            // The action comes from the state before the toggle: a selected heart sends 2 to
            // remove, an unselected one sends 1 to add.
            final int collect = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            // Disabled until the response arrives, so repeated taps cannot send overlapping
            // requests.
            mBtnLike.setEnabled(false);
            // The entity is captured now so that, if the holder is rebound to another item before
            // the response, the original entity is still the one updated.
            final MyChapterEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(itemData.getId()),
                    2, collect, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Writes "0" or null so a later onBindData shows the same state the heart
                    // already displays.
                    item.setCollectStatus(collect == 1 ? "0" : null);
                    mBtnLike.setEnabled(true);
                }

                @Override
                public void onError(Throwable e) {
                    mBtnLike.setEnabled(true);
                    // Flips the heart back, restoring what it showed before the click.
                    mBtnLike.setSelected(!mBtnLike.isSelected());
                    XToastUtil.showError("收藏失败");
                }
            });
        }

        /**
         * Called by ShareDialog through the listener set in onClick. On success the chapter is
         * marked unlocked and the adapter rebinds the current position, hiding the lock. A failure
         * only shows a toast.
         */
        @Override
        public void onComplete() {
            // 调用分享成功接口
            BaseApi.request(BaseApi.createApi(Api.class).shareUnlockByType(
                    itemData.getId(), X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    XToastUtil.showSuccess("成功解锁");
                    itemData.setUnlockStatus("0");
                    adapter.notifyItemChanged(getAdapterPosition());
                }

                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError("分享解锁失败");
                }
            });
        }

        /**
         * 免费章节点击报名
         */
        private void freeSignUp() {
            // The course and chapter ids go to payExam with price 0 and fixed arguments, while a
            // loading dialog is shown. On success the chapter is marked unlocked and onBindData
            // runs directly, hiding the lock.
            BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getCourseId(), itemData.getId(), 0,
                    2, 2, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity commonEntity) {
                    itemData.setUnlockStatus("0");
                    onBindData(itemData);
                }

                @Override
                public void onError(Throwable e) {
                    XToastUtil.showError("报名失败");
                }
            }, CustomDialogUtil.showLoadDialog(mContext));
        }
    }

    /**
     * Returns the position recorded at the last try click, or 0 if there has been none.
     */
    public int getSelectPostion() {
        return selectPostion;
    }
}
