package com.elvatra.yimengyuan.activity.job;

import com.elvatra.yimengyuan.base.ExtrasActivity;

/**
 * The module's screen for which the tree holds nothing: it shows what its caller hands it.
 */
public class BannerDetailActivity extends ExtrasActivity {
}
