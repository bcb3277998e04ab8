/*
 * Builds one tab per wrong-topic category fetched from the server, and each tab holds a
 * WrongTopicFragment for that category. initView wires the pager, its adapter and the tab strip to
 * the shared titles and fragments lists. initData reads the int type from the arguments and calls
 * getData, whose onNext refills those lists and notifies both the adapter and the strip. If the
 * fetch returns no categories, the empty layout replaces the tabs. If it fails, the reload button
 * is also shown and runs getData again.
 */
package cn.ixlavia.app.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.R;
import cn.ixlavia.app.base.BaseFragment;
import cn.ixlavia.app.entity.WrongTopicEntity;
import cn.ixlavia.app.widget.NoSlidingViewPager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.adapter.TabFragmentPagerAdapter;
import com.elvatra.mvpframework.common.SlidingTabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.YContentView;
import com.flyco.tablayout.SlidingTabLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@YContentView(R.layout.fragment_tab_recyclerview)
public class WrongErrorTabFragment extends BaseFragment {
    private SlidingTabLayout slidingTabLayout;
    private NoSlidingViewPager mMViewPager;
    private LinearLayout noLayout;
    private Button btnReload;
    /**
     * titles and fragments are handed to the pager adapter by reference, so they are cleared and
     * refilled in place and never replaced. Index i in both lists describes the same tab.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The category type taken from the arguments, and the first request parameter. It stays 0 when
     * the fragment has no arguments.
     */
    private int type;
    private TabFragmentPagerAdapter xFragmentPagerAdapter;
    /**
     * Rebuilt from scratch on each successful response, in the order the server returns.
     */
    private List<WrongTopicEntity> types;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        slidingTabLayout = findViewById(R.id.mTabLayout);
        mMViewPager = findViewById(R.id.view_pager);
        noLayout = findViewById(R.id.linearLayout);
        btnReload = findViewById(R.id.btn_reload);

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        // The pager keeps only one page on each side of the current tab alive.
        mMViewPager.setOffscreenPageLimit(1);
        // From API 17 the child fragment manager is used, so the tab fragments are nested in this
        // one. Below that, the enclosing manager is used.
        if (Build.VERSION.SDK_INT >= 17) {
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        } else {
            xFragmentPagerAdapter = new TabFragmentPagerAdapter(getFragmentManager(), fragments, titles);
        }
        mMViewPager.setAdapter(xFragmentPagerAdapter);
        // Links the strip to the pager. The strip is still refreshed on its own after tabs are
        // added.
        new SlidingTabLayoutBindViewPager(slidingTabLayout, mMViewPager);
    }

    private void getData(){
        // Asks for page 1 with a size of 99 for the current user. One call fetches up to 99
        // categories, and no later pages are requested.
        BaseApi.request(BaseApi.createApi(Api.class)
                .getCourseErrorPage(type, X.user().getUid(), 1, 99), new Observer<CommonEntity<PageEntity<WrongTopicEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<WrongTopicEntity>> commonEntity) {
                types = new ArrayList<>();
                // Any successful response hides the reload button, an empty one included.
                btnReload.setVisibility(View.GONE);
                // A null body, a null list or an empty list all fall to the else branch.
                if(commonEntity.getData() != null && commonEntity.getData().getData() != null && commonEntity.getData().getData().size() > 0){
                    noLayout.setVisibility(View.GONE);
                    slidingTabLayout.setVisibility(View.VISIBLE);
                    // The lists are cleared only on a non-empty result. An empty result hides the
                    // strip but keeps the previous entries.
                    titles.clear();
                    fragments.clear();
                    for (int i = 0; i < commonEntity.getData().getData().size(); i++){
                        WrongTopicEntity typeEntity = commonEntity.getData().getData().get(i);
                        types.add(typeEntity);
                        // Each category gets a new WrongTopicFragment, and its id is passed on as
                        // a String under the key "type".
                        addItem(typeEntity.getName(), new WrongTopicFragment(), typeEntity.getId());
                    }
                    // Both the pager adapter and the tab strip are notified, so pages and titles
                    // follow the refilled lists.
                    xFragmentPagerAdapter.notifyDataSetChanged();
                    slidingTabLayout.notifyDataSetChanged();
                }else {
                    slidingTabLayout.setVisibility(View.GONE);
                    noLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The tab strip's visibility is left unchanged here.
                noLayout.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initData() {
        // type keeps 0 when there is no int stored under "type".
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        getData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 增加tab
     *
     * @param title
     * @param mContent
     */
    private void addItem(String title, Fragment mContent,String id) {
        // The id is stored as a String under "type", unlike the int that this fragment itself
        // reads under the same key.
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", id);
        mContent.setArguments(bundle1);

        titles.add(title);
        fragments.add(mContent);
    }
}
