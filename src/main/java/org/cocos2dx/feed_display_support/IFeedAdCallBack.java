package org.cocos2dx.feed_display_support;

/**
 * Receives an ad's status as JSON for the game's scripts.
 */
public interface IFeedAdCallBack {
    void call(String json);
}
