/*
 * Fragment that implements IGamePage around one engine GL surface view. onCreateView creates the
 * view, and the other methods forward screen-on, GL-thread work and view access to it. Those
 * methods therefore depend on onCreateView having run; before that the field is null.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.IGamePage;

/**
 * The game page: hosts the engine's GL view inside AppActivity2.
 */
public class AppActivity extends Fragment implements IGamePage {

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new surface view is made each time the view is created, replacing any earlier one in
        // the field.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(requireContext());
        return mGLSurfaceView;
    }

    @Override
    public void setKeepScreenOn(boolean value) {
        mGLSurfaceView.setKeepScreenOn(value);
    }

    @Override
    public void runOnUiThread(Runnable action) {
        // requireActivity throws when the fragment is not attached, whereas BaseSimpleFragment
        // skips the action in that case.
        requireActivity().runOnUiThread(action);
    }

    @Override
    public void runOnGLThread(Runnable action) {
        // queueEvent runs the action on the surface view's GL rendering thread, not on the UI
        // thread.
        mGLSurfaceView.queueEvent(action);
    }

    @Override
    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
