// Stand-in for the ad SDK's base activity (the ad SDK is not rebuilt): a plain FragmentActivity.
package com.xmiles.sceneadsdk.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
