/*
 * Drives a grid of upload thumbnails followed by a camera tile for adding more. Review mode drops
 * the tile, so only the entities appear. The public isdel flag, together with each entity's own
 * isdel, decides whether a delete badge shows. Paths that start with "http" and local paths marked
 * isthis are bound as they are, while other paths are prefixed with the host URL.
 */
package com.elvatra.yimengyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.R;
import com.elvatra.yimengyuan.model.UploadEntity;
import com.yanyu.view.XBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UploadFileAdapter extends BaseAdapter {
    private Context mContext;
    private List<UploadEntity> path = new ArrayList<>();
    /**
     * When true, the grid has no add tile and getCount covers only the entities.
     */
    private boolean review = false;
    /**
     * Set from outside; when true, entities whose own isdel is set show the delete badge.
     */
    public boolean isdel = false;
    ImageOptions options;

    public UploadFileAdapter(Context mContext) {
        this.mContext = mContext;
        options = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.img_2)
                .setFailureDrawableId(R.mipmap.img_2)
                .build();
    }

    public void setPath(List<UploadEntity> path) {
        this.path = path;
        // setPath refreshes the grid at once; addPath does not, so callers must refresh after
        // adding.
        notifyDataSetChanged();
    }

    public void addPath(UploadEntity path) {
        if (this.path == null) this.path = new ArrayList<>();
        this.path.add(path);
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public List<UploadEntity> getPath() {
        return path;
    }

    @Override
    public int getCount() {
        // In edit mode there is one more cell than entities: 3 paths give 4 cells, with the camera
        // tile at position 3. In review mode 3 paths give 3 cells. A null list gives 1 cell in
        // edit mode and 0 in review mode.
        return review ? (path == null ? 0 : 0 + path.size()) : (path == null ? 1 : 1 + path.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity; getPath gives access to the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.men_item_uploadfile, parent, false);
        }

        ImageView item_grida_image = XBaseViewHolder.get(convertView, R.id.item_grida_image);
        ImageView iv_del = XBaseViewHolder.get(convertView, R.id.iv_del);
        ProgressBar bar = XBaseViewHolder.get(convertView, R.id.myProgressBar);
        // Position path.size() is the camera tile, which never gets a badge.
        if (isdel && path != null && position != path.size()) {
            if (path.get(position).isdel) {

                iv_del.setVisibility(View.VISIBLE);
            } else {
                iv_del.setVisibility(View.GONE);
            }
        } else {
            iv_del.setVisibility(View.GONE);
        }
        // The same position test picks between an entity cell and the add tile.
        if (path != null && position != path.size()) {
            // A relative path is joined to Const.getHostUrl(), so "/up/a.jpg" becomes the host
            // followed by "/up/a.jpg". Local files flagged isthis are bound without the prefix.
            if (!path.get(position).path.startsWith("http")) {
                if (path.get(position).isthis) {
                    x.image().bind(item_grida_image, path.get(position).path, options);
                } else
                    x.image().bind(item_grida_image, Const.getHostUrl() + path.get(position).path, options);
            } else
                x.image().bind(item_grida_image, path.get(position).path, options);
        } else {
            // The camera tile uses a static resource, which replaces any image a recycled cell
            // still held.
            item_grida_image.setImageResource(R.mipmap.cam_photo);
        }
        return convertView;
    }

}
