/*
 * Lists logistics tracking entries as a vertical timeline drawn from the end of the list
 * backwards. The top row is highlighted with an accent color and a distinct dot. The bottom row
 * hides its connecting line and divider. Each holder keeps the text color and dot drawable of its
 * freshly inflated layout, so reused rows can be restored to the plain look.
 */
package cn.ixlavia.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.mall.LogisticsBean;

import java.util.List;

public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.TraceViewHolder> {
    private static final int TYPE_CURR = 0;
    private static final int TYPE_NORMAL = 1;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must be non-null, since the item count is its size; it is read in reverse order.
     */
    private List<LogisticsBean.DataBean> mList;

    public TraceAdapter(Context context, List<LogisticsBean.DataBean> list) {
        mContext = context;
        mList = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        TraceViewHolder holder = new TraceAdapter.TraceViewHolder(inflater.inflate(R.layout.holder_logistics_details, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        // Positions map to mirrored indexes: with 3 entries, position 0 binds index 2 and position
        // 2 binds index 0, so the list's last element appears on top.
        LogisticsBean.DataBean bean = mList.get(mList.size()-1- position);
        if (position == 0) {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.alivc_common_bg_pink));
            holder.dotIv.setImageResource(R.mipmap.ic_dqdian);
        } else {
            holder.acceptStationTv.setTextColor(holder.defaultStationColors);
            holder.dotIv.setImageDrawable(holder.defaultDot);
        }

        holder.acceptTimeTv.setText(bean.getTime());
        holder.acceptStationTv.setText(bean.getContext());
        // The bottom row has nothing below it, so its line and divider are hidden but still keep
        // their space.
        if (position == mList.size()-1) {
            holder.timeLineView.setVisibility(View.INVISIBLE);
            holder.dividerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.timeLineView.setVisibility(View.VISIBLE);
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }


    public class TraceViewHolder extends RecyclerView.ViewHolder {

        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIv;
        private View timeLineView;
        private View dividerLineView;
        private ColorStateList defaultStationColors;
        private Drawable defaultDot;

        public TraceViewHolder(View itemView) {
            super(itemView);
            acceptTimeTv = itemView.findViewById(R.id.accept_time_tv);
            acceptStationTv = itemView.findViewById(R.id.accept_station_tv);
            dotIv = itemView.findViewById(R.id.dot_iv);
            dividerLineView = itemView.findViewById(R.id.divider_line_view);
            timeLineView = itemView.findViewById(R.id.time_line_view);
            // Captured before any bind changes them, so they reflect the layout's own styling.
            defaultStationColors = acceptStationTv.getTextColors();
            defaultDot = dotIv.getDrawable();

        }
    }
}
