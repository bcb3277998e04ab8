package com.elvatra.yimengyuan.activity.collect;

import com.elvatra.yimengyuan.base.ExtrasActivity;

/**
 * The module's screen for which the tree holds nothing: it shows what its caller hands it.
 */
public class CollectActivity extends ExtrasActivity {
}
