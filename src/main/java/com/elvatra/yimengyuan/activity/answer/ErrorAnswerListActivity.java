/*
 * Fetches the papers of the wrong-question book and lists each one as its name plus its count of
 * wrong questions. A tap puts the chosen ErrorListEntity in MyApp's shared object before starting
 * AnswerActivity, which reads it back from there. The hand-off goes through that single shared
 * slot, so the object has to be set before startActivity, as it is here.
 */
package com.elvatra.yimengyuan.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.base.BaseActivity;
import com.elvatra.yimengyuan.model.ErrorListEntity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.yanyu.http.Callback;
import com.yanyu.http.XResultList;
import com.yanyu.utils.XToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrong-question retest: the papers of my wrong-question book (SubjectFactory.getChapter); a row
 * retests that paper's wrong questions in AnswerActivity (class CLASS_ID_ERROR, whose answers go
 * to againsubmitwrongredo).
 */
public class ErrorAnswerListActivity extends BaseActivity implements Callback<XResultList<ErrorListEntity>>, AdapterView.OnItemClickListener {
    /**
     * Starts empty rather than null, and onSuccess swaps in the server's list; adapter row i is
     * built from papers.get(i).
     */
    List<ErrorListEntity> papers = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("错题重考");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        SubjectFactory.getChapter(this, this);
    }

    @Override
    public void onSuccess(XResultList<ErrorListEntity> result) {
        papers = result.data;
        adapter.clear();
        for (ErrorListEntity paper : papers) {
            // E.g. a paper with total_count 5 shows its name followed by 5 inside full-width
            // parentheses.
            adapter.add(paper.getPaper_name() + "（错题" + paper.getTotal_count() + "道）");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ErrorListEntity paper = papers.get(position);
        MyApp.getInstance().setObject(paper);
        // Only title and class_id travel in the intent; AnswerActivity takes the paper id from the
        // shared object and passes CLASS_ID_ERROR on to its question pager and to the report.
        startActivity(new Intent(this, AnswerActivity.class).putExtra("title", paper.getPaper_name())
                .putExtra("class_id", Const.CLASS_ID_ERROR));
    }

    @Override
    public void onError(String msg, int code, boolean isOnCallback) {
        XToastUtil.showToast(this, msg);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
