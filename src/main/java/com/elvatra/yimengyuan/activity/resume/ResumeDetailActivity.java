package com.elvatra.yimengyuan.activity.resume;

import com.elvatra.yimengyuan.base.ExtrasActivity;

/**
 * The module's screen for which the tree holds nothing: it shows what its caller hands it.
 */
public class ResumeDetailActivity extends ExtrasActivity {
}
