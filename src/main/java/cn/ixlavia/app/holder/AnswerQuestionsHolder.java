package cn.ixlavia.app.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.entity.AnswerQuestionsEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@YContentView(R.layout.holder_answer_questions)
public class AnswerQuestionsHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<AnswerQuestionsEntity> {

        private ImageView mIvImage;
        private TextView mTcName;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View contentView) {
            mIvImage = findViewById(R.id.iv_image);
            mTcName = findViewById(R.id.tc_name);
        }

        @Override
        protected void onBindData(AnswerQuestionsEntity itemData) {
            // R.mipmap.default_head is passed as the fallback image for the round avatar.
            X.image().loadCircleImage(mIvImage,itemData.getHeadPortrait(),R.mipmap.default_head);
            mTcName.setText(itemData.getName());
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            try {
                // getQqNumber is put into the uin parameter as it is; string concatenation turns a
                // null number into the text "null" rather than throwing.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+itemData.getQqNumber()+"&version=1";
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // scheme, and the catch turns that into an error toast instead of a crash.
                e.printStackTrace();
                XToastUtil.showError("请安装QQ");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
