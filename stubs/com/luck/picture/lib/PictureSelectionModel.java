/*
 * Keeps a gallery's settings, but instead of opening the library's picker screen it answers from
 * the pick queued with PictureSelector.queuePick; the theme, style, language, sync,
 * preview-download and image-engine settings are stored and never read, so they change nothing
 * here, unlike in the library.
 */
package com.luck.picture.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector v2 (not served): the gallery's settings. forResult takes the pick
 * queued with PictureSelector.queuePick, keeps only media of the gallery's type, adds it to the
 * media already selected (single mode: replaces them), cuts it to the allowed number, writes
 * JPEG copies of the images into the compress folder when asked, and hands the result to the
 * listener on the main thread.
 */
public class PictureSelectionModel {

    private static final int SINGLE = 1;

    private final PictureSelector selector;
    private final int mimeType;
    private int themeId;
    private int themeStyleId;
    private int language;
    private List<LocalMedia> selected = new ArrayList<>();
    private boolean synOrAsy;
    private boolean compress;
    private String compressSavePath;
    private int selectionMode = 2;
    private int maxSelectNum = 9;
    private boolean notPreviewDownload;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        this.language = language;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = selected == null ? new ArrayList<LocalMedia>() : selected;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        this.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        this.compressSavePath = path;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) {
        this.notPreviewDownload = notPreviewDownload;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Unlike the library, which opens a full-screen preview, this shows nothing and only records
     * the path for PictureSelector.lastShown.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (medias != null && position >= 0 && position < medias.size()) {
            PictureSelector.show(medias.get(position).getPath());
        }
    }

    /**
     * With nothing queued the listener is never called, so a caller waiting for a result gets no
     * answer at all.
     */
    public void forResult(final OnResultCallbackListener listener) {
        final List<LocalMedia> picked = PictureSelector.nextPick();
        if (picked == null) {
            // the user left the gallery without picking
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(select(picked));
            }
        });
    }

    private List<LocalMedia> select(List<LocalMedia> picked) {
        List<LocalMedia> result = new ArrayList<>();
        if (selectionMode != SINGLE) {
            result.addAll(selected);
        }
        for (LocalMedia media : picked) {
            if (offers(media) && !containsPath(result, media.getPath())) {
                result.add(media);
            }
        }
        int max = selectionMode == SINGLE ? 1 : maxSelectNum;
        while (result.size() > max) {
            result.remove(result.size() - 1);
        }
        if (compress) {
            for (LocalMedia media : result) {
                compress(media);
            }
        }
        return result;
    }

    private boolean offers(LocalMedia media) {
        String type = media.getMimeType();
        if (mimeType == PictureMimeType.ofAll() || type == null) {
            return true;
        }
        return type.startsWith(mimeType == PictureMimeType.ofVideo() ? "video" : "image");
    }

    private static boolean containsPath(List<LocalMedia> list, String path) {
        for (LocalMedia media : list) {
            if (TextUtils.equals(media.getPath(), path)) {
                return true;
            }
        }
        return false;
    }

    private void compress(LocalMedia media) {
        String type = media.getMimeType();
        if (!TextUtils.isEmpty(media.getCompressPath()) || (type != null && !type.startsWith("image"))
                || media.getPath() == null || !new File(media.getPath()).isFile()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(media.getPath());
        if (bitmap == null) {
            return;
        }
        File dir = new File(compressSavePath != null ? compressSavePath
                : selector.activity.getCacheDir().getPath());
        dir.mkdirs();
        File out = new File(dir, System.nanoTime() + "_" + new File(media.getPath()).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                media.setCompressPath(out.getPath());
            }
        } catch (IOException e) {
            // no copy: the caller falls back to the original file
        }
    }
}
