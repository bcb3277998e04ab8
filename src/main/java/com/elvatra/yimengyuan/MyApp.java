package com.elvatra.yimengyuan;

import android.app.Activity;

import com.elvatra.userapi.js.UserApiJs;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's application (on the framework's, which starts xUtils): the signed-in user (an
 * empty UserEntity when signed out), the chosen area, an object handed from one screen to the
 * next, the open screens and the location service.
 */
public class MyApp extends cn.ixlavia.app.MyApp {
    private static MyApp instance;
    public LocationService locationService;
    private UserEntity user = new UserEntity();
    private AreaEntity areaEntity = new AreaEntity();
    private Object object;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        locationService = new LocationService();
        UserApiJs.loginClass = LoginActivity.class;
    }

    public UserEntity getUser_2() {
        if (user == null) {
            user = new UserEntity();
        }
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public AreaEntity getAreaEntity() {
        return areaEntity;
    }

    public void setAreaEntity(AreaEntity areaEntity) {
        this.areaEntity = areaEntity;
    }

    /** Hands an object (an entity, a list of images) to the screen started next. */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setAddActivities(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
