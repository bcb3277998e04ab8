/*
 * Pages through questions, one AnswerFragment per SubjectEntity. Only the first sizedati questions
 * are exposed as pages. Raising sizedati through setSizeDati makes more pages visible. Because
 * every page reports POSITION_NONE, each refresh rebuilds all fragments from the current list.
 */
package com.elvatra.yimengyuan.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import androidx.legacy.app.FragmentStatePagerAdapter;

import com.elvatra.yimengyuan.fragment.AnswerFragment;
import com.elvatra.yimengyuan.model.SubjectEntity;

import java.util.List;

public class TPagerAdapter extends FragmentStatePagerAdapter {
    List<SubjectEntity> data;
    /**
     * This is a visible-page limit, not the list size. setData sets it back to 1.
     */
    int sizedati = 1;//默认需要答的题的数量   1
    private final int class_id;
    private final AnswerFragment.OnAnswer onAnswer;

    public TPagerAdapter(FragmentManager fm, List<SubjectEntity> subjectEntities, int class_id, AnswerFragment.OnAnswer onAnswer) {
        super(fm);
        this.data = subjectEntities;
        this.class_id = class_id;
        this.onAnswer = onAnswer;
    }

    public void setData(List<SubjectEntity> data) {
        this.data = data;
        sizedati = 1;
        // An empty or null list does not trigger a refresh, so the pager keeps its old pages until
        // another change notifies.
        if (data != null && data.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void addData(List<SubjectEntity> data) {
        if (this.data == null) {
            // With no list yet, the caller's list is adopted by reference; later appends go into
            // that same list.
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        if (data != null && data.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // For an empty list the count is 0. With sizedati between 1 and the list size it is
        // sizedati, and otherwise it is the full size. For example, with 10 questions: sizedati 3
        // gives 3, sizedati 15 gives 10, and sizedati 0 gives 10.
        return data != null && data.size() > 0 ? (data.size() >= sizedati && sizedati > 0 ? sizedati:data.size()) : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes each notify recreate all pages, so they pick up
        // the new list and count.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built from the subject at that position, and every page receives the same
        // class_id and answer callback.
        AnswerFragment answerFragment = new AnswerFragment(class_id, onAnswer);
        answerFragment.setData(data.get(position));
        return answerFragment;
    }

    public void setSizeDati(int sizedati) {
        this.sizedati = sizedati;
        notifyDataSetChanged();
    }

    public int getSizedati() {
        return sizedati;
    }

    public List<SubjectEntity> getData() {
        return data;
    }

    public void remove(int aposition) {
        // Removes from the backing list without notifying, so the visible pages change only on the
        // next refresh.
        data.remove(aposition);
    }
}
