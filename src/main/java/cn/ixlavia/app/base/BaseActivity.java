/*
 * Base activity for the MVP framework. After the superclass creates the screen, it looks up an
 * optional toolbar and back button, wires both to onBackPressed, darkens the status-bar icons and
 * binds ButterKnife views. Exceptions thrown by the superclass's onCreate or setContentView are
 * reported to Umeng and printed rather than propagated. The click and menu handlers are wrapped in
 * NBS instrumentation enter/exit calls, and subclasses get no presenter unless they override
 * createPresenter.
 */
package cn.ixlavia.app.base;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cn.ixlavia.app.R;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.StatusBarUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<T extends XBasePresenter> extends XBaseActivity<T> implements View.OnClickListener {

    /**
     * 标题栏
     */
    protected Toolbar toolbar;
    /**
     * 返回按钮
     */
    private View mBtnBack;

    /**
     * 是否显示默认返回图标
     */
    protected boolean showBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A failure here is reported and swallowed, so the view lookups and binding below still
        // run.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {

            MobclickAgent.reportError(X.app(), e);

            e.printStackTrace();
        }

        // Both views are optional, and each is wired only when the current layout contains its id.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mBtnBack = findViewById(R.id.btn_back);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // To hide the back arrow, a subclass must set showBack to false before this point
            // runs, for example in a field initializer, since those run before onCreate.
            if (showBack) {
                Drawable backDrawable = getResources().getDrawable(R.drawable.ic_back);
                // The back icon is tinted with the common text colour; SRC_ATOP keeps the icon's
                // shape and replaces its colour.
                backDrawable.setColorFilter(getResources().getColor(R.color.colorCommonText), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(backDrawable);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);


                    onBackPressed();
                    NBSActionInstrumentation.onClickEventExit();

                }
            });
        }

        //设置状态栏字体颜色为黑色
        StatusBarUtil.setStatusIconDark(this, true);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar's Up arrow arrives as android.R.id.home and is handled as a back press. Both
        // return paths call the exit hook, so every enter call is paired with an exit call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
        }
        boolean itemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return itemSelected;
    }

    @Override
    protected T createPresenter() {
        // By default there is no presenter; subclasses that need one override this method.
        return null;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            super.setContentView(layoutResID);
        } catch (Exception e) {

            MobclickAgent.reportError(X.app(), e);

            e.printStackTrace();
        }
    }
}
