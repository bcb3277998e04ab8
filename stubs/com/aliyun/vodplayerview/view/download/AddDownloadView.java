/*
 * Stand-in for the Aliyun player demo UI's download picker: the video's title, one radio button
 * per offered track (quality, format and size; the first is checked), and a cancel and a download
 * button that report to the listener.
 */
package com.aliyun.vodplayerview.view.download;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;

import java.util.List;
import java.util.Locale;

public class AddDownloadView extends LinearLayout {

    public interface OnViewClickListener {
        void onCancel();

        void onDownload(AliyunDownloadMediaInfo info);
    }

    private final TextView title;
    private final RadioGroup tracks;
    private List<AliyunDownloadMediaInfo> infos;
    private OnViewClickListener listener;

    /**
     * This stub ignores the screen mode and always builds the same vertical layout, while the
     * Aliyun demo view picks its layout by screen mode.
     */
    public AddDownloadView(Context context, AliyunScreenMode screenMode) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        tracks = new RadioGroup(context);
        addView(title);
        addView(tracks);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button download = new Button(context);
        download.setText("下载");
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = tracks.getCheckedRadioButtonId() - 1;
                if (listener != null && infos != null && checked >= 0 && checked < infos.size()) {
                    listener.onDownload(infos.get(checked));
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(download);
        addView(buttons);
    }

    public void onPrepared(String name, String cover, List<AliyunDownloadMediaInfo> infos) {
        this.infos = infos;
        title.setText(name);
        tracks.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            AliyunDownloadMediaInfo info = infos.get(i);
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(String.format(Locale.US, "%s %s %.1f MB", info.getQuality(), info.getFormat(),
                    info.getSize() / 1048576f));
            tracks.addView(button);
        }
        if (!infos.isEmpty()) {
            tracks.check(1);
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
