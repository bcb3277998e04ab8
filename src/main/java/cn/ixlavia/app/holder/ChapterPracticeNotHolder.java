/*
 * Renders one chapter-practice row from a ChapterEntity: title, price, question count, a favourite
 * toggle and sign-up, try and share buttons. initView wires all four buttons to this ViewHolder's
 * onClick, which dispatches on the view id. Favourite and free sign-up call Api through
 * BaseApi.request, while paid sign-up and try post the entity as a sticky EventBus event and then
 * open a dialog. Share opens a ShareDialog whose completion listener is onComplete, and onComplete
 * requests the unlock.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.dialog.ModelDialog;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;
import cn.ixlavia.app.entity.ChapterEntity;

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
public class ChapterPracticeNotHolder extends IViewHolder {

    /**
     * Every ViewHolder this holder creates shares this field, so it holds the adapter position of
     * whichever row had its try button tapped last. It stays 0 until then.
     */
    int selectPostion;

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<ChapterEntity> implements ShareDialog.OnCompleteListener {

        private TextView mTvTitle;
        private ImageView mIvSuo;
        private TextView mTvQuestionNumber;
        private TextView mTvPrice;
        private ImageView mBtnLike;
        private TextView mBtnSignUp;
        private TextView mBtnTry;
        private TextView mBtnShare;

        /**
         * "#.##" drops trailing zeros and keeps at most two decimals, so 12.50 prints as 12.5 and
         * 9.0 prints as 9.
         */
        private DecimalFormat nf;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View contentView) {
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
        protected void onBindData(ChapterEntity itemData) {
            mTvTitle.setText(itemData.getName());
            // A price of -1 hides the price and disables sign-up. A price of 0 shows a fixed
            // label, and any other value is shown with a yuan sign, so 19.9 becomes ¥19.9.
            if (itemData.getPrice() == -1) {
                mTvPrice.setVisibility(View.INVISIBLE);
                mBtnSignUp.setEnabled(false);
            } else {
                mTvPrice.setVisibility(View.VISIBLE);
                mBtnSignUp.setEnabled(true);
                mTvPrice.setText(itemData.getPrice() == 0 ? "免费" : String.format("¥%s", nf.format(itemData.getPrice())));
            }
            // Progress always starts at 0, and the total is the multi count plus the single count,
            // so 10 and 20 give "0/30".
            mTvQuestionNumber.setText(String.format("0/%d", itemData.getMultiNumber()+itemData.getSingleNumber()));
            // A collectStatus of "0" means favourited. collect writes "0" when adding a favourite
            // and null when removing one, which keeps this test consistent.
            mBtnLike.setSelected(TextUtils.equals(itemData.getCollectStatus(), "0"));
            mBtnShare.setVisibility(itemData.getIsShare() == 1 ? View.VISIBLE : View.GONE);
            mBtnTry.setVisibility(itemData.getIsTry() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.btn_like:
                    collect();
                    break;
                case R.id.btn_signUp:
                    // Only a price of 0 signs up without payment. For PayExamDialog, the last
                    // argument is 1 only when getIsIntegralPay is non-empty and not "0".
                    if (itemData.getPrice() == 0) {
                        freeSignUp();
                    } else {
                        EventBus.getDefault().postSticky(itemData);
                        new PayExamDialog((Activity) mContext, itemData.getPrice(), itemData.getCourseId(), 2, itemData.getId(),!TextUtils.isEmpty(itemData.getIsIntegralPay())?(!itemData.getIsIntegralPay().equals("0") ? 1 : 0):0).show();

                    }
                    break;
                case R.id.btn_try:
                    EventBus.getDefault().postSticky(itemData);
                   selectPostion = getAdapterPosition();
                    new ModelDialog(mContext,itemData,itemData.getTryNum()).show();
                    break;
                case R.id.btn_share:
                    ShareDialog dialog = new ShareDialog(mContext);
                    dialog.setOnCompleteListener(this);
                    dialog.show();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void collect() {
            // The request type comes from the state before the toggle: 1 adds the favourite and 2
            // removes it. The icon flips at once and stays disabled until the request ends, which
            // blocks overlapping requests.
            final int type = mBtnLike.isSelected() ? 2 : 1;
            mBtnLike.setSelected(!mBtnLike.isSelected());
            mBtnLike.setEnabled(false);
            // The entity is captured here, so success updates the tapped item even if this
            // ViewHolder is rebound before the response arrives.
            final ChapterEntity item = itemData;
            BaseApi.request(BaseApi.createApi(Api.class).addTestCollect(String.valueOf(itemData.getId()), 2, type, X.user().getUid()),
                    new ObserverPack<CommonEntity>() {
                        @Override
                        public void onNext(CommonEntity value) {
                            item.setCollectStatus(type == 1 ? "0" : null);
                            mBtnLike.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mBtnLike.setEnabled(true);
                            // On failure the early flip is undone, which restores the state the
                            // user saw before tapping.
                            mBtnLike.setSelected(!mBtnLike.isSelected());
                            XToastUtil.showError("收藏失败");
                        }
                    });
        }

        /**
         * This runs as the ShareDialog completion listener. On success it marks the item unlocked
         * and refreshes this row through the adapter.
         */
        @Override
        public void onComplete() {
            BaseApi.request(BaseApi.createApi(Api.class).shareUnlockByType(itemData.getId(), X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity value) {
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
         * The ids come from the bound item and the user, while 0, 2 and 2 are fixed arguments. The
         * load dialog is shown while the request runs, and on success the row is rebound directly.
         */
        private void freeSignUp() {
            BaseApi.request(BaseApi.createApi(Api.class).payExam(itemData.getCourseId(), itemData.getId(), 0, 2, 2, X.user().getUid()), new ObserverPack<CommonEntity>() {
                @Override
                public void onNext(CommonEntity value) {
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

    public int getSelectPostion() {
        return selectPostion;
    }
}
