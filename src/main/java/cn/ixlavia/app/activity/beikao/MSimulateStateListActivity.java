package cn.ixlavia.app.activity.beikao;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.ixlavia.app.MSimulateGlobal;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseActivity;
import cn.ixlavia.app.holder.AnswerStateItemHolder;
import cn.ixlavia.app.holder.AnswerStateTitleHolder;

import com.elvatra.mvpframework.utils.YContentView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

/**
 * 答题情况: the answer sheet of the simulated exam. MSimulateGlobal's list is shown as it is (a
 * part's title across the row, question numbers five to a row), so a cell's position is the
 * question's position in the exam. Tapping a number of the current part goes back to it.
 */
@YContentView(R.layout.activity_msimulate_state_list)
public class MSimulateStateListActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private XRecyclerViewAdapter mAdapter;

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = mRecyclerView.getAdapter();
        // type 0 question numbers (QuestionEntitiy), 1 part titles (AnswerStateTitleEntity)
        mAdapter.bindHolder(new AnswerStateItemHolder());
        mAdapter.bindHolder(new AnswerStateTitleHolder());
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter.onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mAdapter.setData(MSimulateGlobal.getInstance().getSimulationExamList());
    }
}
