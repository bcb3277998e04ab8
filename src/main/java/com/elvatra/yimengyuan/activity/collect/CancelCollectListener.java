/*
 * Click handler that cancels the collect state of the subject shown on the activity's current
 * pager page. It looks the subject up by the pager's current index and hands it to
 * CollectFactory.cancelCollect, with the work wrapped in NBSEventTraceEngine enter and exit calls.
 */
package com.elvatra.yimengyuan.activity.collect;

import android.view.View;

import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.CollectFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelCollectListener
  implements View.OnClickListener
{
  final CollectTitleActivity activity;
  
  CancelCollectListener(CollectTitleActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    // The pager index is used directly as a list index, so subjectEntitys must stay in the same
    // order as the pager's pages.
    SubjectEntity subjectEntity = this.activity.subjectEntitys.get(this.activity.xViewPager.getCurrentItem());
    CollectFactory.cancelCollect(this.activity, subjectEntity);
    NBSEventTraceEngine.onClickEventExit();
  }
}
