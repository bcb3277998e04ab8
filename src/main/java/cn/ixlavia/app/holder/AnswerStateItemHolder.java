/*
 * Draws one numbered circle in an exam answer-sheet grid and lets the user jump back to that
 * question. onBindData colours the circle gray when no answer is stored, pink when one is, and
 * blue when its adapter position equals the current topic position held in MSimulateGlobal.
 * onClick checks the group position that MSimulateGlobal shares, posts an ExamEvent with code 12
 * and this position over EventBus, then finishes the hosting Activity.
 */
package cn.ixlavia.app.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.dialog.CommonDialog;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.event.ExamEvent;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

@YContentView(R.layout.holder_answer_state_item)
public class AnswerStateItemHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View itemView, XRecyclerViewAdapter adapter) {
        return new ViewHolder(itemView, adapter);
    }

    public class ViewHolder extends XViewHolder<QuestionEntitiy> {

        private TextView mTvLable;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View contentView) {
            mTvLable = (TextView) findViewById(R.id.tv_lable);
        }

        @Override
        protected void onBindData(QuestionEntitiy itemData) {
            mTvLable.setText(String.valueOf(itemData.getNumber()));
            if (TextUtils.isEmpty(itemData.getMyAnswer())) {
                mTvLable.setBackgroundResource(R.drawable.bg_round_gray);
                mTvLable.setTextColor(mContext.getResources().getColor(R.color.colorCommonText));
            } else {
                mTvLable.setBackgroundResource(R.drawable.bg_round_pink);
                mTvLable.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // The current-topic check runs last, so its blue style overrides the answered and
            // unanswered colours. It compares against getAdapterPosition, so it relies on
            // positions in this adapter matching the global topic index.
            if (MSimulateGlobal.getInstance().getCurrentTopicPos() == getAdapterPosition()) {
                mTvLable.setBackgroundResource(R.drawable.bg_round_blue);
                mTvLable.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A tap on an item from a different group than the current one only shows a one-button
            // notice dialog and returns without navigating.
            if(MSimulateGlobal.getInstance().getCurrentGroupPos()!=itemData.getGroupPos()){
                new CommonDialog(mContext, "提示", "题型间不可回退，请继续做完本部分试题").setMessageGravity(Gravity.CENTER).setBtnOkName("知道了").setBtnNoName(null).show();
                // The early return has to close the instrumentation scope itself, because the exit
                // call at the end is skipped.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            MSimulateGlobal.getInstance().setCurrentGroup(itemData.getGroupPos());
            EventBus.getDefault().post(new ExamEvent(12, getAdapterPosition()));
            ((Activity) mContext).finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
