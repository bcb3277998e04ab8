/*
 * An APICloud external activity that reports its post-create, post-resume, start and stop events
 * to the network monitoring agent, each before calling the base method. On destroy it removes
 * itself from the application's activity tracking.
 */
package com.elvatra.yimengyuan.activity.apicloud;

import android.os.Bundle;

import com.elvatra.yimengyuan.MyApp;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.uzmap.pkg.openapi.ExternalActivity;

@NBSInstrumented
public class WebPageModule extends ExternalActivity implements TraceFieldInterface {

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ((MyApp) getApplication()).removeActivity(this);

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
