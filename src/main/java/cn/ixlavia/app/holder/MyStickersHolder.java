/*
 * Shows sticker entries in a list: entries whose attach is "group" show only a name, and others
 * also show an image loaded from the entry. Each ViewHolder registers itself once in initView as a
 * pre-draw listener, then makes the image square by setting its height to its measured width.
 * getSpan gives group entries 3 cells and all other entries 1.
 */
package cn.ixlavia.app.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.ElementEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

@YContentView(R.layout.holder_my_stickers)
public class MyStickersHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<ElementEntity> implements ViewTreeObserver.OnPreDrawListener {
        private ImageView mIvImg;
        private TextView mTvName;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View itemView) {
            mIvImg = findViewById(R.id.iv_img);
            mTvName = findViewById(R.id.tv_name);

            // Registered once per holder rather than per bind, because the height it sets stays in
            // the layout params when the view is rebound.
            mIvImg.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        protected void onBindData(ElementEntity itemData) {
            mTvName.setText(itemData.getName());
            // Group entries hide the image with GONE so it takes no space. The else branch must
            // reset it to VISIBLE, because a recycled holder may still have it hidden.
            if (TextUtils.equals(itemData.getAttach(), "group")) {
                mIvImg.setVisibility(View.GONE);
            } else {
                mIvImg.setVisibility(View.VISIBLE);
                X.image().loadImage(mIvImg, itemData.getImage());
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public boolean onPreDraw() {
            // Runs before each draw while the width is still 0, keeping the listener until layout
            // has measured the image. Once the width is known, e.g. 120 px, the height is set to
            // 120 and the listener removes itself. Returning true lets the current frame draw.
            ViewGroup.LayoutParams params = mIvImg.getLayoutParams();
            int w = mIvImg.getWidth();
            if (w > 0) {
                mIvImg.getViewTreeObserver().removeOnPreDrawListener(this);
                params.height = mIvImg.getWidth();
                mIvImg.setLayoutParams(params);
            }
            return true;
        }
    }

    /**
     * A "group" attach spans 3 cells, and any other value, including null, spans 1. The cast
     * throws if the list holds anything other than ElementEntity.
     */
    public int getSpan(List list, int position) {
        return TextUtils.equals(((ElementEntity) list.get(position)).getAttach(),
                "group") ? 3 : 1;
    }
}
