// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): how a reward video ended.
package com.sigmob.windad.rewardedVideo;

public class RewardVideoAdInfo {
    private final boolean complete;
    private final boolean reward;
    private final int playTime;

    public RewardVideoAdInfo(boolean complete, boolean reward, int playTime) {
        this.complete = complete;
        this.reward = reward;
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "complete=" + complete + ", reward=" + reward + ", playTime=" + playTime;
    }
}
