package cn.ixlavia.app.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.activity.user.MessageActivity;
import cn.ixlavia.app.entity.MessageEntity;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表
 */
@YContentView(R.layout.holder_message_list)
public class MessageListHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    /**
     * Binds one MessageEntity. Clicking the row opens the message, and the delete icon posts the
     * item on EventBus.
     */
    public class ViewHolder extends XViewHolder<MessageEntity> {
        private TextView mTvTitle;
        private TextView mTvContent;
        private ImageView mBtnDel;
        private TextView mBtnShowMessage,tv_time;

        /**
         * Keeps the last bound item so onClick passes the same entity to MessageActivity.
         */
        private MessageEntity messageEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tv_time=(TextView) findViewById(R.id.tv_time);
            mTvContent = (TextView) findViewById(R.id.tv_content);
            mBtnShowMessage = (TextView) findViewById(R.id.btn_show_message);
            mBtnDel = (ImageView) findViewById(R.id.btn_del);
            mBtnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // This is a plain post, not a sticky one, so only subscribers registered at
                    // this moment receive the item.
                    EventBus.getDefault().post(itemData);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        protected void onBindData(MessageEntity item) {
            this.messageEntity = item;
            mTvTitle.setText(messageEntity.getTitle());
            tv_time.setText(messageEntity.getCreateTime());
            mTvContent.setText(messageEntity.getContent());
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_oval_dot_pink);
            // setCompoundDrawables draws nothing unless the drawable has bounds. The bounds are
            // taken from its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // An isRead of 0 shows the unread dot. Read rows get left padding equal to the dot's
            // width, so their titles line up with unread rows.
            if (item.getIsRead() == 0) {
                mTvTitle.setCompoundDrawables(drawable, null, null, null);
            } else {
                mTvTitle.setCompoundDrawables(null, null, null, null);
                mTvTitle.setPadding(drawable.getMinimumWidth(), 0, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            mContext.startActivity(new Intent(mContext, MessageActivity.class).putExtra("data", messageEntity));
            itemData.setIsRead(1);
            onBindData(itemData);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
