/*
 * Stand-in for ShareSDK's one-key share. show() shows no share sheet and sends nothing anywhere:
 * it builds the share parameters, lets the customize callback adjust them for the chosen
 * platform and shares through the stand-in Platform, whose listener hears that the share
 * completed. With no known platform it reports an error instead.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    /** A local image path; nothing is uploaded, so it is not kept. */
    public void setImagePath(String imagePath) {
    }

    /** A comment for the share sheet, which the stand-in does not show. */
    public void setComment(String comment) {
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            final PlatformActionListener l = callback;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onError(null, Platform.ACTION_SHARE, new IllegalArgumentException("unknown platform " + platform));
                    }
                }
            });
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
