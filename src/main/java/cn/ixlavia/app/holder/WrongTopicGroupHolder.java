/*
 * Shows one group row of an expandable list of wrong-answer topics, with its name, a 共N题 count, an
 * expand icon and a delete button. onBindData must run before any click or expand change, since
 * they all read the itemData it stores. An expand change records its state on that entity, and the
 * delete callback later reads it to know whether the group's children are on screen. Delete calls
 * the server, then drops the group from the adapter's list. Tapping the title or count first
 * fetches the children if none are loaded, then passes the tap on to the row view itself.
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
import cn.ixlavia.app.adapter.WrongTopicAdapter;
import cn.ixlavia.app.entity.WrongTopicEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

public class WrongTopicGroupHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {
    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvNum;
    private ImageView mBtnDel;
    private WrongTopicEntity itemData;
    private final WrongTopicAdapter adapter;

    public WrongTopicGroupHolder(WrongTopicAdapter wrongTopicAdapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_wrong_topic_group, parent, false));
        adapter=wrongTopicAdapter;
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);

        // Only these three child views route to onClick; taps elsewhere on the row go to the row
        // view directly.
        mBtnDel.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
        // Saved on the entity so the delete callback can tell whether child rows are currently
        // shown.
        itemData.setExpanding(isExpanding);
        mIvIcon.setImageResource(isExpanding?R.mipmap.ic_sp_sq:R.mipmap.ic_sp_dk);
    }

    public void onBindData(WrongTopicEntity itemData, boolean isExpand) {
        this.itemData=itemData;
        mIvIcon.setImageResource(isExpand?R.mipmap.ic_sp_sq:R.mipmap.ic_sp_dk);
        mTvTitle.setText(itemData.getName());
        // For a count of 5 this shows 共5题.
        mTvNum.setText(String.format("共%d题",itemData.getCount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                BaseApi.request(BaseApi.createApi(Api.class).deleteWrong(this.itemData.getId(),this.itemData.getType(),X.user().getUid()), new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        // The list changes before the notify calls so the adapter's item count
                        // already matches when it is told of the removal.
                        adapter.getList().remove(itemData);
                        // Children are notified first, while getAdapterPosition still points at
                        // the group, so the range right after it covers exactly the shown
                        // children; a group at 3 with 4 children clears 4 through 7, then 3.
                        if(itemData.isExpanding()){
                            adapter.notifyItemRangeRemoved(getAdapterPosition()+1,itemData.getChildCount());
                        }
                        adapter.notifyItemRemoved(getAdapterPosition());
                    }
                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showError(e.getMessage());
                    }
                });
                break;
            case R.id.tv_title:
            case R.id.tv_num:
                // Children are fetched only when the group has none loaded, and in that case the
                // tap is not forwarded until the reply arrives.
                if (itemData.getList() == null || itemData.getList().size()<=0){
                        XToastUtil.showToast("请再次点击展开菜单");
                        BaseApi.request(BaseApi.createApi(Api.class).getCourseErrorChapt(itemData.getId(),X.user().getUid(),1,99), new ObserverPack<CommonEntity<PageEntity<WrongTopicEntity>>>(){
                            @Override
                            public void onNext(CommonEntity<PageEntity<WrongTopicEntity>> entity) {
                                super.onNext(entity);
                                if(entity.getData()!=null && entity.getData().getData()!= null){
                                    itemData.setList(entity.getData().getData());
                                }
                                // Rebinds the row, then replays the tap so the freshly loaded
                                // children are in place before the row handles it.
                                adapter.notifyItemChanged(getAdapterPosition());
                                itemView.performClick();
                            }
                        });
                }else{
                    itemView.performClick();
                }
                break;
        }
    }
}
