/*
 * Builds a PopupWindow from one layout resource with settings gathered in a Builder. build creates
 * the window at once: it inflates the layout, applies size, animation and background, and passes
 * the inflated view to the listener so the caller can wire its children before it shows.
 * showAsBottom can dim the host activity's window to the chosen alpha, and a dismiss listener set
 * during creation restores full opacity.
 */
package cn.ixlavia.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from one layout. The builder's listener gets the inflated layout to wire its
 * views; while it shows, the activity behind can be dimmed.
 */
public class CommonPopWindow {

    /**
     * Hands the inflated layout (and its id) to the caller.
     */
    public interface ViewClickListener {
        /**
         * Called once, from create, before the popup is shown; the PopupWindow is passed too so
         * the caller's handlers can dismiss it.
         */
        void getChildView(PopupWindow mPopupWindow, View view, int layoutId);
    }

    /**
     * The builder is kept after build: showAsBottom still reads darkEnable and alpha from it at
     * show time.
     */
    private final Builder builder;
    private PopupWindow popupWindow;

    private CommonPopWindow(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * layoutId has no default, so setView must be called before build, or the inflater is
         * given resource id 0.
         */
        private int layoutId;
        /**
         * -1 means no animation style was set, so the window keeps its default animation.
         */
        private int animationStyle = -1;
        private Drawable background;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private ViewClickListener listener;
        private boolean darkEnable;
        /**
         * Window alpha used while the popup shows, and only when darkEnable is true; 1f means no
         * dimming, 0.5f makes the activity half transparent.
         */
        private float alpha = 1f;

        public Builder setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBackgroundDarkEnable(boolean darkEnable) {
            this.darkEnable = darkEnable;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * build creates the PopupWindow right away, so size, animation, background and listener
         * changed on this Builder afterwards do not reach an already built window.
         */
        public CommonPopWindow build(Context context) {
            CommonPopWindow window = new CommonPopWindow(this);
            window.create(context);
            return window;
        }
    }

    private void create(final Context context) {
        // Inflated with no parent, so the root's own layout size is dropped; builder.width and
        // builder.height size the window instead.
        View view = LayoutInflater.from(context).inflate(builder.layoutId, null);
        // The last argument makes the window focusable, so it takes input focus and the back key
        // away from the activity while it shows.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        if (builder.animationStyle != -1) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        popupWindow.setBackgroundDrawable(builder.background);
        popupWindow.setOutsideTouchable(true);
        // Dimming needs an Activity's window; for any other Context no restore listener is set.
        if (builder.darkEnable && context instanceof Activity) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha((Activity) context, 1f);
                }
            });
        }
        if (builder.listener != null) {
            builder.listener.getChildView(popupWindow, view, builder.layoutId);
        }
    }

    /**
     * Changes the alpha of the whole activity window, and the value stays until it is set again.
     */
    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Shows the popup at the bottom of the anchor's window.
     */
    public CommonPopWindow showAsBottom(View anchor) {
        // The window is dimmed only if the anchor's context is an Activity; the dismiss listener
        // set in create sets it back to 1f.
        if (builder.darkEnable && anchor.getContext() instanceof Activity) {
            setWindowAlpha((Activity) anchor.getContext(), builder.alpha);
        }
        // Gravity.BOTTOM with zero offsets places the popup at the bottom centre of the window
        // that holds the anchor; the anchor only supplies that window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return this;
    }
}
