package com.lljjcoder.style.cityjd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the JD-style city picker (not served). There is no picker window and no area
 * data: the province, city and district the user will pick the next time the picker shows are
 * queued beforehand with {@link #queueSelection} (by a test or a run). showCityPicker hands the
 * next queued pick to the listener on the main thread, or reports a cancel when none is queued.
 */
public class JDCityPicker {

    private static final Deque<String[]> PICKS = new ArrayDeque<>();

    private Context context;
    private JDCityConfig config;
    private OnCityItemClickListener listener;

    /**
     * Stand-in hook: what the user picks the next time a picker shows.
     */
    public static synchronized void queueSelection(String province, String city, String district) {
        PICKS.add(new String[]{province, city, district});
    }

    private static synchronized String[] nextSelection() {
        return PICKS.poll();
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final OnCityItemClickListener target = listener;
        final String[] names = nextSelection();
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (names == null) {
                    target.onCancel();
                    return;
                }
                ProvinceBean province = new ProvinceBean();
                province.setName(names[0]);
                CityBean city = new CityBean();
                city.setName(names[1]);
                DistrictBean district = new DistrictBean();
                district.setName(names[2]);
                target.onSelected(province, city, district);
            }
        });
    }
}
