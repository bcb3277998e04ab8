/*
 * Drives one row of the order review form: it shows a goods logo and name, and keeps an editable
 * remark and a picked image list that are written back onto the bound order goods item. Typing
 * updates the item's remark through a text watcher. Tapping the row opens the gallery picker
 * preloaded with the current images and replaces them with the selection. A binding flag stops
 * text restored during binding from being treated as typing.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.utils.SpacingItemDecoration;
import cn.ixlavia.app.widget.ImageRecyclerView;
import cn.ixlavia.app.widget.RoundImageView;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.bumptech.glide.Glide;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商城评价列表Holder
 */
@YContentView(R.layout.holder_mall_evaluate)
public class MallEvaluateHolder extends IViewHolder {
    /**
     * Last remark text typed in any row; it is shared by every ViewHolder this holder creates.
     */
    String data;
    private onEvaluateListener listener;
    public interface onEvaluateListener{
        public void onPositon(int position);
        public void onRemark(String remark);
        public void onImgList(List<LocalMedia> imgList);
    }

    /**
     * Returns this so it can be chained when the holder is bound to an adapter.
     */
    public MallEvaluateHolder setListener(MallEvaluateHolder.onEvaluateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected XViewHolder create(View v, XRecyclerViewAdapter adapter) {
        return new ViewHolder(v, adapter);
    }

    public class ViewHolder extends XViewHolder<OrderBean.GoodsBean> {

        private RoundImageView mIvImage;
        private ImageView mImg;
        private TextView mTitle;
        private EditText mRemark;
        private String remark;
        /**
         * True only while onBindData restores the remark, so the watcher can tell bind-time
         * setText apart from user typing.
         */
        private boolean binding;
        private ImageRecyclerView mImageRecyclerView;

        public ViewHolder(View v, XRecyclerViewAdapter adapter) {
            super(v, adapter);
        }

        @Override
        protected void initView(View view) {
            mIvImage = (RoundImageView) findViewById(R.id.iv_head);
            mImg = (ImageView) findViewById(R.id.iv_add_pic);
            mTitle = (TextView) findViewById(R.id.tv_name);
            mRemark = (EditText) findViewById(R.id.et_remark);
            mRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Without this guard, the setText in onBindData would fire this callback and
                    // write the remark back onto itemData as if it had been typed.
                    if (binding) {
                        return;
                    }
                    data = mRemark.getText().toString();
                    // Every change stores the full current text on the bound item, not just the
                    // edited part.
                    itemData.setRemark(data);
                }
            });
             mImageRecyclerView = (ImageRecyclerView) findViewById(R.id.imageRecyclerView);
                mImageRecyclerView.setEdit(true);
                // getItemDecorationAt(0) throws IndexOutOfBoundsException when the view has no
                // decoration, so ImageRecyclerView must already carry one; it is swapped for
                // spacing of 10dp converted to pixels.
                mImageRecyclerView.removeItemDecoration(mImageRecyclerView.getItemDecorationAt(0));
                mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(XScreenUtil.dip2px(mContext, 10f), 3));
                mImageRecyclerView.getAdapter().onAttachedToRecyclerView(mImageRecyclerView);
                mImageRecyclerView.setListener(new ImageRecyclerView.onListener() {
                    @Override
                    public void OnListener(int position) {
                        // A callback with position 0 brings the add-picture view back.
                        if(position==0){
                            mImg.setVisibility(View.VISIBLE);
                        }
                    }
                });

        }

        @Override
        protected void onBindData(OrderBean.GoodsBean data) {

            // Loads the goods logo and name for this row, and restores its remark and picked images.
            Glide.with((Context) mContext).load(data.getGoodsLogo()).into(mIvImage);
            mTitle.setText(data.getGoodsName());
            // The flag is raised only around setText and cleared right after, so later typing is
            // recorded again.
            binding = true;
            mRemark.setText(data.getRemark());
            binding = false;
            // A null image list is treated as empty, so a row with no pictures shows the
            // add-picture view and a row with pictures hides it.
            List<LocalMedia> imgs = data.getImglist() != null ? data.getImglist() : new ArrayList<LocalMedia>();
            mImageRecyclerView.setList(imgs);
            mImg.setVisibility(imgs.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // mContext must be an Activity for this cast. The picker opens for images only, allows
            // at most 9, and starts from the row's current images as the selection.
            PictureSelector.create((Activity) mContext)
                    .openGallery(PictureMimeType.ofImage())// 全部 .PictureMimeType.ofAll() /图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                    .theme(R.style.picture_white_style)// 主题样式
                    .selectionMedia(mImageRecyclerView.getList())
                    .maxSelectNum(9)// 最大选图数量
                    .compress(true)//压缩
                    .synOrAsy(false)//同步/异步 压缩开关
                    .compressSavePath(XFileUtil.getCacheDir("compress"))//压缩文件存储路径
                    .setLanguage(0)//多语言 中文
                    .loadImageEngine(GlideEngine.createGlideEngine())// Glide加载引擎
                    .forResult(new OnResultCallbackListener() {
                        @Override
                        public void onResult(final List<LocalMedia> result) {
                            // The result is applied through runOnUiThread because it updates
                            // views.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImageRecyclerView.setList(result);
                       // An empty result clears the grid but leaves the add-picture view and the
                       // item's stored image list as they were.
                       if(!result.isEmpty()){
                           mImg.setVisibility(View.GONE);
                           itemData.setImglist(result);
                       }

                                }
                            });


                        }
                    });
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
