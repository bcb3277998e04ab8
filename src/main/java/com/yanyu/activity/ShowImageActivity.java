/*
 * Collects the image URLs, either the single "image" extra or the ImageEntity elements of the list
 * passed through MyApp, and pages them in a ViewPager. Each page is an ImageView built when the
 * pager needs it and removed when the pager drops it. A counter overlaid at the top is refreshed
 * on each page change and once at start.
 */
package com.yanyu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.MyApp;
import com.yanyu.model.ImageEntity;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer. Extra "image" shows that one image; else the List of ImageEntity
 * handed over through MyApp.setObject is paged, starting at extra "current". The counter shows
 * "n/total"; a tap on an image closes the viewer.
 */
public class ShowImageActivity extends XActivity {
    /**
     * Image URLs in page order.
     */
    private final List<String> images = new ArrayList<>();
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = getIntent().getStringExtra("image");
        // A non-empty "image" extra wins, and the shared object is then not read.
        if (!TextUtils.isEmpty(image)) {
            images.add(image);
        } else if (MyApp.getInstance().getObject() instanceof List) {
            for (Object o : (List<?>) MyApp.getInstance().getObject()) {
                // Elements that are not ImageEntity are skipped. If the shared object is not a
                // List, the viewer gets no pages.
                if (o instanceof ImageEntity) {
                    images.add(((ImageEntity) o).image);
                }
            }
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so the identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // xUtils loads the URL into the view.
                x.image().bind(imageView, images.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        root.addView(pager);
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(24, 24, 24, 24);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Clamps the start page. With 3 images, "current" 7 becomes 2. With none, min gives -1 and
        // max lifts it to 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra("current", 0), images.size() - 1));
        pager.setCurrentItem(current);
        // Set directly because onPageSelected only fires when the page changes, and staying on 0
        // is no change.
        showCounter(current);
    }

    private void showCounter(int position) {
        // Position 0 of 3 shows "1/3". No images shows nothing.
        counter.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
