package com.elvatra.yimengyuan.activity.user;

import com.elvatra.yimengyuan.base.ExtrasActivity;

/**
 * The module's screen for which the tree holds nothing: it shows what its caller hands it.
 */
public class AboutUsActivity extends ExtrasActivity {
}
