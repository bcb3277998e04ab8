/*
 * A grid of rounded, center-cropped images that shows a list of LocalMedia items. The anonymous
 * adapter reads the list field directly, so setList, setStringList and setCommaString swap that
 * field and call notifyDataSetChanged. Each holder sets its height from its width before its first
 * draw and opens a full-screen preview of the whole list on tap. When edit mode is on at holder
 * creation, the holder also carries a delete button that removes its item and reports the new
 * count to onListener.
 */
package cn.ixlavia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.utils.GlideEngine;
import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ImageRecyclerView extends RecyclerView {
    private RecyclerView.Adapter<MyViewHolder> adapter;
    /**
     * Shared with the adapter and the preview; setList keeps the caller's list object, so
     * deletions remove items from that same list.
     */
    List<LocalMedia> list = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Read only in the MyViewHolder constructor, so it must be set before holders are created;
     * holders that already exist keep or lack the delete button as they were built.
     */
    boolean isEdit = false;//是否可删除

    public ImageRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public ImageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ImageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    private onListener listener;

    /**
     * 设置删除监听
     */
    public interface onListener {
        /**
         * Called after a delete with the number of items left, e.g. 2 after removing one of 3.
         */
        void OnListener(int type);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Span count and orientation come from the XML attributes through this constructor;
        // defStyleRes is 0.
        gridLayoutManager = new GridLayoutManager(context, attrs, defStyleAttr, 0);
        gridLayoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(gridLayoutManager);
        setItemAnimator(null);

        addItemDecoration(new ItemDecoration(getContext()));

        adapter = new RecyclerView.Adapter<MyViewHolder>() {
            @NonNull
            @Override
            public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MyViewHolder(parent.getContext());
            }

            @Override
            public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
                holder.onBindData(list.get(position));
            }

            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }
        };

        setAdapter(adapter);
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setStringList(List<String> list) {
        // Builds a fresh list with one LocalMedia per path, so the caller's string list is not
        // kept; a null argument throws on size().
        this.list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            this.list.add(new LocalMedia());

            this.list.get(i).setPath(list.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    public void setCommaString(String imgs) {
        // The string is turned into a path list by XUriUtil.getImagePathList and then loaded as in
        // setStringList.
        setStringList(XUriUtil.getImagePathList(imgs));
    }

    public void setEdit(boolean show) {
        isEdit = show;
    }

    public boolean isEdit() {
        return isEdit;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnPreDrawListener, View.OnClickListener {
        /**
         * Field initializers run after super(...), so super.itemView already holds the FrameLayout
         * passed to the constructor.
         */
        private FrameLayout itemView = (FrameLayout) super.itemView;
        private ImageView imageView;

        public MyViewHolder(Context context) {
            super(new FrameLayout(context));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.addView(imageView, -1, -1);
            // The height is fixed later in onPreDraw, once the grid has given the cell a width.
            itemView.getViewTreeObserver().addOnPreDrawListener(this);
            itemView.setOnClickListener(this);
            if (isEdit) {
                addDelBtn();
            }
        }

        private void addDelBtn() {
            //图片删除按钮
            ImageView imageDel = new ImageView(getContext());
            imageDel.setImageResource(R.mipmap.ic_delete_menu);
            // A 20dp square icon at the top-right corner, inset 5dp from the top and right.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(XScreenUtil.dip2px(getContext(), 20), XScreenUtil.dip2px(getContext(), 20));
            params2.gravity = Gravity.RIGHT;
            params2.rightMargin = XScreenUtil.dip2px(getContext(), 5);
            params2.topMargin = params2.rightMargin;
            itemView.addView(imageDel, params2);

            imageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //删除当前
                    int position = getAdapterPosition();
                    // NO_POSITION appears while the holder is being removed or the adapter is
                    // mid-update; skipping then avoids removing the wrong index.
                    if (position != RecyclerView.NO_POSITION) {
                        list.remove(position);
                        adapter.notifyItemRemoved(position);
                        if (listener != null) {
                            listener.OnListener(list.size());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        public void onBindData(LocalMedia localMedia) {
            // Corner radius is 3dp; CenterCrop runs before RoundedCorners, so the corners are cut
            // from the cropped image.
            RoundedCorners roundedCorners = new RoundedCorners(XScreenUtil.dip2px(getContext(), 3));
            Glide.with(itemView)
                    .load(localMedia.getPath())
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), roundedCorners)
                            .sizeMultiplier(1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(imageView);
        }

        @Override
        public boolean onPreDraw() {
            // Width is 0 until the first layout; the listener stays registered until a positive
            // width arrives, then removes itself so the height is set once.
            if (itemView.getWidth() > 0) {
                itemView.getViewTreeObserver().removeOnPreDrawListener(this);

                LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                // height follows the width at a fixed aspect ratio
                layoutParams.height = (int) (itemView.getWidth() * 0.7314015045973808);
                itemView.requestLayout();
            }

            return true;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The context is cast to Activity, so the view must be created with an Activity
            // context; the preview opens at the tapped position within the full list.
            PictureSelector.create((Activity) getContext())
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(getAdapterPosition(), list);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    class ItemDecoration extends RecyclerView.ItemDecoration {
        private int interval;
        /**
         * Fixed at 3 and independent of the span count set on gridLayoutManager.
         */
        private int column = 3;

        public ItemDecoration(Context context) {
            interval = XScreenUtil.dip2px(context, 5);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Views with any tag get no offsets.
            if (view.getTag() != null) return;

            int position = parent.getChildAdapterPosition(view);

            // Every row after the first gets a top gap of interval plus half of it; with an
            // interval of 10px that is 15px.
            if (position >= column) {
                outRect.top = interval + (int) (interval / 2f);
            }

            // Columns follow position % 3: 0 gets interval on the right, 1 gets half on each side,
            // and 2 gets interval on the left, so every column ends up with the same total
            // horizontal inset.
            if (position % column == column - 2) {
                outRect.left = (int) (interval / 2f);
                outRect.right = (int) (interval / 2f);
            } else if (position % column == 0) {
                outRect.right = interval;
            } else {
                outRect.left = interval;
            }
        }
    }
}
