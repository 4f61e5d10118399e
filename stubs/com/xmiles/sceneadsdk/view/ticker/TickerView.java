// Stand-in for the ad SDK's ticker view (the ad SDK is not rebuilt): the robinhood TickerView with the
// number characters set.
package com.xmiles.sceneadsdk.view.ticker;

import android.content.Context;
import android.util.AttributeSet;

import com.robinhood.ticker.TickerUtils;

public class TickerView extends com.robinhood.ticker.TickerView {

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCharacterLists(TickerUtils.provideNumberList());
    }
}
