/*
 * Displays one child catalog in the wrong-question notebook's expandable list and deletes it when
 * its delete button is tapped. onBindData keeps both the child and its parent group. After the
 * server confirms a deleteNote request, the child can then be removed from the group's list, and
 * if the group is left empty, the group is removed from the adapter's list as well. A failed
 * request only shows the error message as a toast and leaves both lists unchanged.
 */
package cn.ixlavia.app.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.common.IBPageAdapter;
import cn.ixlavia.app.entity.NoteCatalogEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

/**
 * 错题本（分类Holder）
 */
public class WrongNoteChildHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {

    private final IBPageAdapter adapter;

    private TextView mTvName;
    private TextView mTvNum;
    private ImageView mBtnDel;

    private NoteCatalogEntity groupBean;
    private NoteCatalogEntity itemData;


    /**
     * adapter must also be a BaseExpandableRecyclerViewAdapter, so that a group's header row sits
     * directly before its child rows.
     */
    public WrongNoteChildHolder(IBPageAdapter adapter, ViewGroup parent) {
        // The layout is inflated against parent without attaching it, as RecyclerView requires.
        // The adapter is kept so rows can be removed later.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_wrong_topic_child, parent, false));
        this.adapter = adapter;

        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);
        // Only the delete button uses this listener, so onClick does not check which view was
        // clicked.
        mBtnDel.setOnClickListener(this);
    }

    /**
     * Child rows do not expand, so a change in expand state is ignored.
     */
    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {

    }

    public void onBindData(NoteCatalogEntity group, NoteCatalogEntity itemData) {
        this.groupBean = group;
        this.itemData = itemData;

        mTvName.setText(itemData.getName());
        mTvNum.setText(String.format("共%d题", itemData.getCount()));
    }

    @Override
    public void onClick(View v) {
        BaseApi.request(BaseApi.createApi(Api.class).deleteNote(itemData.getId(),itemData.getType(), X.user().getUid()),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        // The position is read before the list changes. The child is removed from
                        // the data first and the adapter is notified afterwards, which keeps the
                        // data and the rows consistent.
                        int position = getAdapterPosition();
                        groupBean.getList().remove(itemData);
                        adapter.notifyItemRemoved(position);

                        // Once the last child is gone, the empty group is removed too. Its header
                        // row sits directly above the removed child.
                        if(groupBean.getList().size() == 0){
                            // Example: the header is at 4 and its only child at 5. The child is
                            // removed at 5, which leaves the group empty, so the header is then
                            // removed at 4.
                            int groupPostion = position - 1;
                            adapter.getList().remove(groupBean);
                            adapter.notifyItemRemoved(groupPostion);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showError(e.getMessage());
                    }
                });
    }
}
