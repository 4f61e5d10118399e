/*
 * Mutable per-slot counters, all 0 until AdStatsStore fills them from preferences.
 */
package app.reward.core.data.stats;

/**
 * 一个广告位的统计
 */
public class AdStats {
    public int displayCount;
    public int clickCount;
    public int downloadStartCount;
    public int downloadSuccessCount;
    public int installCount;
    public int openCount;
    public int submitCount;
}
