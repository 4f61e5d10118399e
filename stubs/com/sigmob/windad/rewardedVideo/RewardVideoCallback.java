// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): a callback that carries options.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public interface RewardVideoCallback {
    Map<String, Object> getOptions();
}
