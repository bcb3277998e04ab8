/*
 * Shows a bottom-anchored sheet of share buttons for the app's promotional page or, when an
 * article id is given, for that article's page. Each constructor inflates the layout and pins the
 * window to the bottom at full width, then wires every button to onClick. The article constructor
 * sets path, imageUrl and title before that wiring, and showShare reads them only at click time. A
 * platform button hands title, fixed text, path and imageUrl to OnekeyShare with this dialog as
 * callback, the link button copies text to the clipboard, and every click then dismisses the
 * dialog. A successful share is passed to an optional OnCompleteListener, and setting one also
 * hides the link button.
 */
package cn.ixlavia.app.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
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
import cn.ixlavia.app.utils.IntegralRecordUtil;

import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.mob.MobSDK;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    private TextView mBtnQq;
    private TextView mBtnPyq;
    private TextView mBtnWxhy;
    private TextView mBtnUrl;
    private TextView mBtnWeibo;
    private TextView mBtnQqzone;
    private TextView mBtnOk;
    /**
     * Default share image, kept unless the article constructor or setImageUrl replaces it.
     */
    private String imageUrl = "http://res.sharecdn.example/share/ic_launcher.png";
    /**
     * Default link, resolved once per instance; the article constructor replaces it with the
     * article page URL.
     */
    private String path = XUriUtil.getUrl("share/index.html");
    private String title = "欢迎加入示例学苑，圆您医学梦";
    /**
     * Set only together with isDetailShare; the two decide whether showShare adds a record.
     */
    private String mId;
    private boolean isDetailShare = false;

    /**
     * Generic share: every field keeps its default and isDetailShare stays false, so showShare
     * adds no record.
     */
    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setLayout();
        innit();
    }

    /**
     * 分享文章
     *
     * @param context
     * @param articleId 文章id
     * @param imgUrl    图片地址
     * @param title     文章标题
     */
    public ShareDialog(Context context, String articleId, String imgUrl, String title) {
        super(context);
        setContentView(R.layout.dialog_share);
        setLayout();

        // A null or empty id keeps the default link; for example, id "42" gives path = host URL +
        // "exam/index.html?articleId=42" and marks this as a detail share.
        if (!TextUtils.isEmpty(articleId)) {
            mId = articleId;
            path = XUriUtil.getHostUrl() + "exam/index.html?articleId=" + articleId;
            isDetailShare = true;
        }
        // A null or empty image or title keeps the default rather than clearing it.
        if (!TextUtils.isEmpty(imgUrl)) {
            imageUrl = imgUrl;
        }
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        innit();
    }

    /**
     * Must run after setContentView, because findViewById returns null before the layout exists
     * and setOnClickListener would then throw.
     */
    private void innit() {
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
     * Zero decor padding plus MATCH_PARENT width lets the sheet span the screen edges, and the
     * drawable gives it its rounded background.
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
        // The enter and exit instrumentation calls bracket the whole handler, so exit runs after
        // dismiss.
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
            // Copies text instead of opening a share screen.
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
            // Does nothing beyond the dismiss that follows the switch.
            case R.id.btn_ok: {

            }
        }
        // Runs after every branch, so the sheet closes as the share screen opens or the copy
        // finishes.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A detail share copies the text plus the article path, and any other share copies the text
     * plus the default page URL.
     */
    private ClipData getShareContent() {
        String text = "欢迎加入示例学苑，圆您医学梦.\n" +
                " 海量免费视频题库，随时随地在线学习，省时备考让您一次顺利通关\n";
        String content = text + XUriUtil.getUrl("share/index.html");
        return ClipData.newPlainText("示例学苑", isDetailShare ? text + path : content);
    }

    private void showShare(String platformToShare) {
        OnekeyShare oks = new OnekeyShare();
        // Every caller here passes a non-null platform name; a null value would skip the platform
        // choice.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTitle(title);
        // Only QQ and QZone also get a title link, using the same path.
        if (TextUtils.equals(platformToShare, QZone.NAME) || TextUtils.equals(platformToShare, QQ.NAME)) {
            oks.setTitleUrl(path);
        }
        oks.setText("海量免费视频题库，随时随地在线学习，省时备考让您一次顺利通关");
        oks.setUrl(path);
        oks.setImageUrl(imageUrl);
        oks.setCallback(this);
        oks.show(MobSDK.getContext());
        // Runs right after show returns, so the record is added when the share screen opens,
        // whatever the outcome; it passes 6 and the article id.
        if (isDetailShare) {
            IntegralRecordUtil.add(6, mId);
        }
    }

    /**
     * Share callback; only success is passed on, and the platform and action code are ignored.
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
     * Replaces the image after construction; unlike the constructor, it also accepts an empty
     * value. Chainable.
     */
    public ShareDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Package-private; null means success is not passed on.
     */
    OnCompleteListener onCompleteListener;

    /**
     * A non-null listener makes the link button INVISIBLE, so it keeps its space in the layout;
     * null shows it again. Chainable, and relies on the button the constructor looked up.
     */
    public ShareDialog setOnCompleteListener(OnCompleteListener onCompleteListener) {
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
     * Receives one call for each successful platform share.
     */
    public interface OnCompleteListener {
        void onComplete();
    }
}
