/*
 * Declares what a hosting page must supply: its Activity, resources, GL surface view, screen-on
 * control and posting of tasks to the UI or GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.Resources;

public interface IGamePage {
    Activity getActivity();
    void setKeepScreenOn(boolean value);
    void runOnUiThread(Runnable action);
    void runOnGLThread(Runnable action);
    Resources getResources();
    Cocos2dxGLSurfaceView getGLSurfaceView();
}
