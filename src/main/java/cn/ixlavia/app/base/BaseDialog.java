/*
 * Dialog base that inflates the subclass's layout inside a FrameLayout wrapper, turns off
 * cancel-on-outside-touch by default, and then applies window gravity and the animation style.
 * Calling setGravity or setmStyle later reapplies both values. Subclasses supply the layout id and
 * may override the getters to change the defaults.
 */
package cn.ixlavia.app.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import cn.ixlavia.app.R;

public abstract class BaseDialog extends Dialog {

    protected Window window;
    protected int gravity = Gravity.CENTER;
    protected int mStyle = R.style.defDialogAnim;
    protected View dialogRootView;

    public BaseDialog(Context context) {
        super(context, R.style.defDialogStyle);
        FrameLayout mDialogRoot = new FrameLayout(context);
        // getLayoutId runs inside the superclass constructor, so a subclass's version executes
        // before that subclass's own fields are initialised and must not rely on them.
        dialogRootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Because of this wrapper, dialogRootView carries FrameLayout.LayoutParams, which is the
        // type setDialogWidth and setDialogHeight cast to.
        mDialogRoot.addView(dialogRootView);
        setContentView(mDialogRoot);
        //点击空白处是否关闭Dialog
        setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        initAnim();
    }

    protected abstract int getLayoutId();

    private void initAnim() {
        final int gravity = getGravity();
        final int windowAnimations = getAnimStyle();
        // If either gravity or style is zero, neither is applied, and window stays null until a
        // call gets past this check.
        if (gravity == 0 || windowAnimations == 0) {
            return;
        }
        window = this.getWindow();
        if (gravity != 0) {
            window.setGravity(gravity);
        }
        if (windowAnimations != 0) {
            window.setWindowAnimations(windowAnimations);
        }
    }

    /**
     * Changes only the inflated content's width inside the wrapper, not the dialog window's size.
     */
    protected void setDialogWidth(int width) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogRootView.getLayoutParams();
        layoutParams.width = width;
        dialogRootView.setLayoutParams(layoutParams);
    }

    protected void setDialogHeight(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogRootView.getLayoutParams();
        layoutParams.height = height;
        dialogRootView.setLayoutParams(layoutParams);
    }


    public void setGravity(int gravity) {
        this.gravity = gravity;
        initAnim();
    }

    protected int getGravity() {
        return gravity;
    }

    protected int getAnimStyle() {
        return mStyle;
    }

    public void setmStyle(int mStyle) {
        this.mStyle = mStyle;
        initAnim();
    }

    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

}
