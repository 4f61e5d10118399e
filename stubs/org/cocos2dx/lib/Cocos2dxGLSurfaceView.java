// Stand-in for the Cocos2d-x engine's GL view (the engine is not rebuilt): a plain view of one solid
// colour; queueEvent runs the actions in order on one thread of its own, the "GL thread".
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends View {
    /**
     * Unlike GLSurfaceView's render thread, this thread holds no GL context.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void queueEvent(Runnable runnable) {
        glThread.execute(runnable);
    }
}
