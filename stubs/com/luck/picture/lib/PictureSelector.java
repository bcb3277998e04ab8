package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for PictureSelector v2 (not served). There is no gallery screen: what the user picks
 * the next time a gallery opens is queued beforehand with {@link #queuePick} (by a test or a run),
 * and a gallery opened with nothing queued is left without a pick. Previews and video playback
 * show nothing; the file they were asked to show is kept for {@link #lastShown}.
 */
public final class PictureSelector {

    private static final Deque<List<LocalMedia>> PICKS = new ArrayDeque<>();

    private static String sLastShown;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Stand-in hook: the files the user ticks in the next gallery that opens.
     */
    public static synchronized void queuePick(List<LocalMedia> picked) {
        PICKS.add(new ArrayList<>(picked));
    }

    static synchronized List<LocalMedia> nextPick() {
        return PICKS.poll();
    }

    /**
     * Stand-in hook: the path of the last image or video a preview was asked to show.
     */
    public static synchronized String lastShown() {
        return sLastShown;
    }

    static synchronized void show(String path) {
        sLastShown = path;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofAll()).themeStyle(themeStyleId);
    }

    public void externalPictureVideo(String path) {
        show(path);
    }
}
