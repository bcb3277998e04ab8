/*
 * Shows one group of the wrong-question notebook with its name, count and an expand icon, loads
 * its child catalogs on demand, and deletes the whole group. The expandable adapter reports
 * expansion through onExpandStatusChanged, which stores the state on the entity and swaps the
 * icon; onBindData sets the icon from the state the caller passes in. Tapping the title or the
 * count forwards a click to the row once children exist, and fetches them first if they don't. The
 * delete button calls deleteNote and, on success, removes the group from the adapter's list.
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
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

/**
 * 错题本（分类Holder）
 */
public class WrongNoteGroupHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {

    private final IBPageAdapter adapter;

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvNum;
    private ImageView mBtnDel;

    private NoteCatalogEntity itemData;

    public WrongNoteGroupHolder(IBPageAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_wrong_topic_group, parent, false));
        this.adapter = adapter;

        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);
        // The title and the count share this listener with the delete button, and onClick
        // separates them by view id.
        mBtnDel.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
        itemData.setExpanding(isExpanding);
        // The collapsed and expanded states use the same pair of icons that onBindData chooses
        // from.
        mIvIcon.setImageResource(isExpanding ? R.mipmap.ic_sp_sq : R.mipmap.ic_sp_dk);
    }

    public void onBindData(NoteCatalogEntity itemData, boolean isExpand) {
        this.itemData = itemData;
        mIvIcon.setImageResource(isExpand ? R.mipmap.ic_sp_sq : R.mipmap.ic_sp_dk);
        mTvTitle.setText(itemData.getName());
        mTvNum.setText(String.format("共%d题", itemData.getCount()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del: {   //删除
                BaseApi.request(BaseApi.createApi(Api.class).deleteNote(itemData.getId(), itemData.getType(), X.user().getUid()),
                        new ObserverPack<CommonEntity>() {
                            @Override
                            public void onNext(CommonEntity entity) {
                                super.onNext(entity);
                                adapter.getList().remove(itemData);
                                // A full refresh is used because removing a group also drops its
                                // child rows when it is expanded, so a single removed position
                                // would not describe the change.
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                XToastUtil.showError(e.getMessage());
                            }
                        });
                break;
            }
            case R.id.tv_title:
            case R.id.tv_num: {  //展开子目录
                // A null child list and an empty one both count as not loaded and trigger a fetch.
                if (itemData.getList() != null && itemData.getList().size() > 0) {
                    itemView.performClick();
                } else {
                    XToastUtil.showToast("请再次点击展开菜单");
                    // Requests page 1 with a page size of 99 for this group's id and the current
                    // uid.
                    BaseApi.request(BaseApi.createApi(Api.class)
                            .getCourseNoteChapt(itemData.getId(), X.user().getUid(),1,99),
                            new ObserverPack<CommonEntity<PageEntity<NoteCatalogEntity>>>() {
                                @Override
                                public void onNext(CommonEntity<PageEntity<NoteCatalogEntity>> entity) {
                                    super.onNext(entity);
                                    // When the response carries no data the list stays as it was,
                                    // but the row is still refreshed and clicked.
                                    if (entity.getData() != null && entity.getData().getData() != null) {
                                        itemData.setList(entity.getData().getData());
                                    }
                                    adapter.notifyItemChanged(getAdapterPosition());
                                    // The row is clicked only after the list has been stored, so
                                    // the forwarded click finds the loaded children.
                                    itemView.performClick();
                                }
                            });
                }
            }
        }
    }
}
