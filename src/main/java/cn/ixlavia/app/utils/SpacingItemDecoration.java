/*
 * Gives RecyclerView items grid spacing: outer grid edges get the full left, right and top
 * spacing, inner column edges get half on each side, and every spaced item gets bottom spacing.
 * Items before startPos, views carrying a tag, an empty XRecyclerViewAdapter and the item
 * bottomNum places from the end get no offsets.
 */
package cn.ixlavia.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.utils.XScreenUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

/**
 * RecyclerView 网格间距 ItemDecoration
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int left;
    int top;
    int right;
    int bottom;
    /**
     * Columns per row; positions are taken modulo it, so it must not be 0.
     */
    private int column = 1;

    /**
     * Counted from the end: when itemCount minus position equals it the item is skipped, so 1
     * skips the last item and 0 matches no laid-out item.
     */
    private int bottomNum;

    public SpacingItemDecoration() {
    }

    public SpacingItemDecoration(int spacing, int column) {
        this.left = this.bottom = this.right = this.top = spacing;
        this.column = column;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom, int column) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.column = column;
    }


    /**
     * 起始位置，之前的条目不加间距
     */
    int startPos = 0;

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public SpacingItemDecoration(Context context, int column) {
        int clBottom = XScreenUtil.dip2px(context, 8);
        this.left = this.bottom = this.right = this.top = clBottom;
        this.column = column;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(view.getTag() != null) {
            return;
        }
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (startPos > childAdapterPosition){
            return;
        }

        if (parent.getAdapter() instanceof XRecyclerViewAdapter) {
            if (((XRecyclerViewAdapter) parent.getAdapter()).getData().size() == 0) {
                return;
            }
        }

        if (parent.getAdapter().getItemCount() - childAdapterPosition == bottomNum) {
            return;
        }

        // i is the index relative to startPos; with 3 columns and spacing 16, i=0 gets left 16 and
        // right 8, i=1 gets 8 and 8, i=2 gets 8 and 16, and only i below 3 gets top 16.
        int i = childAdapterPosition - startPos;

        if(i < column){
            outRect.top = top;//第一行顶部
        }
        outRect.bottom = bottom;//每行底部
        //左边间距
        if(i % column == 0 ){
            outRect.left = left;//每行第一列，贴左边
        }else{
            outRect.left = left / 2;
        }

        //右边间距
        if(i % column == column - 1 ){
            outRect.right = right;//每行最后一列，贴右边
        }else{
            outRect.right = right / 2;
        }

    }

    public void setTop(int x) {
        this.top = x;
    }

    public void setBottomNum(int bottomNum) {
        this.bottomNum = bottomNum;
    }
}
