/*
 * An activity that calls d.a on itself, sets its layout, and adds an AppActivity fragment into the
 * view with id root.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.quavafen.luckyelements.R;
import com.xmiles.sceneadsdk.base.BaseActivity;
import com.xmiles.sceneadsdk.m.e.d;

public class AppActivity2 extends BaseActivity {

    private static final String TAG = "AppActivity2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.a(this);
        setContentView(R.layout.zhongshuiguo_actiivty_layout);
        // R.id.root must exist in the layout set just before.
        getSupportFragmentManager().beginTransaction().add(R.id.root, new AppActivity()).commit();

    }


}
