// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): how a reward video ended.
package com.sigmob.sdk.rewardVideoAd;

public class RewardVideoCloseInfo {
    private final boolean complete;
    private final boolean reward;
    private final int playTime;

    public RewardVideoCloseInfo(boolean complete, boolean reward, int playTime) {
        this.complete = complete;
        this.reward = reward;
        this.playTime = playTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isReward() {
        return reward;
    }

    public int getPlayTime() {
        return playTime;
    }
}
