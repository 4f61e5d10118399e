// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the screen an ad plays in.
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
