/*
 * Shows the same bottom share sheet for a goods detail page, built from the goods id and the type,
 * types and apptype values given to the constructor. Every share and the copied link point at
 * goodsDetail/index.html with those four values as query parameters, resolved through XUriUtil at
 * click time. A platform button passes the title, fixed text, that URL and pic to OnekeyShare with
 * this dialog as callback, the link button copies title plus URL, and every click then dismisses.
 * Success goes to an optional OnCompleteListener, and setting one hides the link button.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.ixlavia.app.R;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.mob.MobSDK;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

public class ShareMallDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    private TextView mBtnQq;
    private TextView mBtnPyq;
    private TextView mBtnWxhy;
    private TextView mBtnUrl;
    private TextView mBtnWeibo;
    private TextView mBtnQqzone;
    private TextView mBtnOk;
    private String imageUrl = "http://res.sharecdn.example/share/ic_launcher.png";
    private String id;
    private String type;
    private String pic;
    private String title;
    private String types;
    private String apptype;


    /**
     * Values are stored as given and joined into the URL unencoded, so a null shows up as the text
     * "null"; for example, id "7", type "1", types "2" and apptype "3" give
     * "goodsDetail/index.html?id=7&type=1&types=2&apptype=3".
     */
    public ShareMallDialog(Context context, String goodsId, String type, String pic, String title, String types, String apptype) {
        super(context);
        this.type = type;
        this.id = goodsId;
        this.pic = pic;
        this.title = title;
        this.types = types;
        this.apptype = apptype;
        setContentView(R.layout.dialog_share);
        setLayout();
        // Lookups must follow setContentView, or findViewById returns null and the listener wiring
        // throws.
        mBtnQq = findViewById(R.id.btn_qq);
        mBtnPyq = findViewById(R.id.btn_pyq);
        mBtnWxhy = findViewById(R.id.btn_wxhy);
        mBtnUrl = findViewById(R.id.btn_url);
        mBtnWeibo = findViewById(R.id.btn_weibo);
        mBtnQqzone = findViewById(R.id.btn_qqzone);
        mBtnOk = findViewById(R.id.btn_ok);

        mBtnQq.setOnClickListener(this);
        mBtnPyq.setOnClickListener(this);
        mBtnWxhy.setOnClickListener(this);
        mBtnUrl.setOnClickListener(this);
        mBtnWeibo.setOnClickListener(this);
        mBtnQqzone.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * Same bottom, full-width, rounded window setup as the other share sheet.
     */
    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_oval_white_r10_10_0_0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the handler, with exit after dismiss.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_qq: {
                showShare(QQ.NAME);
            }
            break;
            case R.id.btn_pyq: {
                showShare(WechatMoments.NAME);
            }
            break;
            case R.id.btn_wxhy: {
                showShare(Wechat.NAME);
            }
            break;
            // Copies the link instead of opening a share screen.
            case R.id.btn_url: {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(getShareContent());
                XToastUtil.showToast("已复制到剪切板");
            }
            break;
            case R.id.btn_weibo: {
                showShare(SinaWeibo.NAME);
            }
            break;
            case R.id.btn_qqzone: {
                showShare(QZone.NAME);
            }
            break;
            // No action besides the shared dismiss.
            case R.id.btn_ok: {

            }
        }
        // Closes the sheet after every button, including the copy.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The title is followed directly by the URL with no separator.
     */
    private ClipData getShareContent() {
        return ClipData.newPlainText("示例学苑", title + XUriUtil.getUrl("goodsDetail/index.html?id=" + id + "&type=" + type + "&types=" + types + "&apptype=" + apptype));
    }

    /**
     * The URL is rebuilt from the same four fields for the title link, the share link and the log,
     * so all three match.
     */
    private void showShare(String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTitle(title);
        // Only QQ and QZone get a title link.
        if (TextUtils.equals(platformToShare, QZone.NAME) || TextUtils.equals(platformToShare, QQ.NAME)) {
            oks.setTitleUrl(XUriUtil.getUrl("goodsDetail/index.html?id=" + id + "&type=" + type + "&types=" + types + "&apptype=" + apptype));
        }
        oks.setText("海量免费视频题库，随时随地在线学习，省时备考让您一次顺利通关");
        oks.setUrl(XUriUtil.getUrl("goodsDetail/index.html?id=" + id + "&type=" + type + "&types=" + types + "&apptype=" + apptype));
        // Writes the share URL to the log under a fixed tag.
        Log.e("url----------", XUriUtil.getUrl("goodsDetail/index.html?id=" + id + "&type=" + type + "&types=" + types + "&apptype=" + apptype));
        // The image comes from pic, the value setImageUrl also changes.
        oks.setImageUrl(pic);
        oks.setCallback(this);
        oks.show(MobSDK.getContext());
    }

    /**
     * Only a successful share reaches the listener.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        XToastUtil.showToast("分享失败");
        LogUtil.d(throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * Updates both image fields so later shares use the new picture. Chainable.
     */
    public ShareMallDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        this.pic = imageUrl;
        return this;
    }

    OnCompleteListener onCompleteListener;

    /**
     * Hides the link button while a listener is set and shows it again when the listener is
     * cleared.
     */
    public ShareMallDialog setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        if (onCompleteListener != null) {
            mBtnUrl.setVisibility(View.INVISIBLE);
        } else {
            mBtnUrl.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    /**
     * Called once per successful platform share.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
