/*
 * Lists the videos of one chapter as numbered text rows. The adapter keeps the caller's list
 * reference and reads it on every call, so changes the caller makes show up after notification.
 * Tapping a row posts a CATALOG_ID EventEntity with that video's id on the default EventBus, for
 * whichever subscriber handles it.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.StudyVideoEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The videos of one chapter in a course outline, numbered. A tap posts EventEntity CATALOG_ID
 * with the video's id, for the course screen to play it.
 */
public class CatalogChildAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<StudyVideoEntity> list;

    public CatalogChildAdapter(Context context, List<StudyVideoEntity> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    @Override
    public StudyVideoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            // 12 dp in pixels. The left padding is double that, for example 24 dp on the left and
            // 12 dp on the other sides.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad * 2, pad, pad, pad);
        }
        final StudyVideoEntity video = list.get(position);
        // Numbering is 1-based, so position 0 shows "1. " before its title.
        view.setText((position + 1) + ". " + video.getTitle());
        // The listener is set again on every bind so that a recycled view posts the id of the
        // video it shows now, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventEntity(EventEntity.CATALOG_ID, video.getId()));
            }
        });
        return view;
    }
}
