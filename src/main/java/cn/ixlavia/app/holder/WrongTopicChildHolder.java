/*
 * Displays one child entry of the wrong-topic list and deletes it through deleteWrong when its
 * delete button is tapped. onBindData captures both the group and the child. After the server
 * confirms, the child leaves the group's list, and if the group becomes empty, the group leaves
 * the WrongTopicAdapter's list too; each removal is followed by a matching removal notice. Errors
 * only show a toast with the exception message.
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
import com.elvatra.mvpframework.utils.XToastUtil;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

/**
 * 错题本（分类Holder）
 */
public class WrongTopicChildHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder implements View.OnClickListener {

    private final WrongTopicAdapter wrongTopicAdapter;

    private TextView mTvName;
    private TextView mTvNum;
    private ImageView mBtnDel;

    private WrongTopicEntity groupBean;
    private WrongTopicEntity itemData;


    public WrongTopicChildHolder(WrongTopicAdapter wrongTopicAdapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_wrong_topic_child, parent, false));
        this.wrongTopicAdapter = wrongTopicAdapter;

        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
        mBtnDel = (ImageView) itemView.findViewById(R.id.btn_del);
        // The delete button is the only view wired to this holder, so every onClick is a delete,
        // with no confirmation step.
        mBtnDel.setOnClickListener(this);
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {

    }

    public void onBindData(WrongTopicEntity group, WrongTopicEntity item) {
        this.groupBean = group;
        this.itemData = item;

        mTvName.setText(item.getName());
        mTvNum.setText(String.format("共%d题", item.getCount()));
    }

    @Override
    public void onClick(View v) {
        BaseApi.request(BaseApi.createApi(Api.class).deleteWrong(itemData.getId(), itemData.getType(), X.user().getUid()),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onNext(CommonEntity entity) {
                        super.onNext(entity);
                        // The position is read before the removal so it still points at the
                        // child's row, and notifying after the list change keeps the data and the
                        // rows in step.
                        int childPosition = getAdapterPosition();
                        groupBean.getList().remove(itemData);
                        wrongTopicAdapter.notifyItemRemoved(childPosition);

                        // An emptied group is removed as well. Its header row sits directly
                        // above the last child that was just removed.
                        if (groupBean.getList().size() == 0) {
                            // Example: the group header is at 7 with one child at 8. Deleting that
                            // child removes 8 and empties the group, and then the header is
                            // removed at 7.
                            int groupPostion = childPosition - 1;
                            wrongTopicAdapter.getList().remove(groupBean);
                            wrongTopicAdapter.notifyItemRemoved(groupPostion);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XToastUtil.showError(e.getMessage());
                    }
                });
    }
}
