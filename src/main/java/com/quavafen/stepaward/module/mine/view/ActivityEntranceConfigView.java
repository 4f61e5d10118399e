/*
 * LinearLayout that rebuilds its children from a list: setData clears the old entries and inflates
 * one text item per config, showing its title.
 */
package com.quavafen.stepaward.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import java.util.List;

/**
 * 活动入口，每个配置一个
 */
public class ActivityEntranceConfigView extends LinearLayout {

    public ActivityEntranceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<UserInfo.MyViewConfig> list) {
        // Clearing first makes repeated calls replace the entries rather than add to them.
        removeAllViews();
        // A null list throws here. UserInfo.getMyViewConfigList returns null when the reply had no
        // array, so that null must be handled before this call.
        for (UserInfo.MyViewConfig config : list) {
            // Passing this as parent with attachToRoot false applies the item's layout params for
            // this layout; addView attaches it afterwards.
            TextView entrance = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_activity_entrance, this, false);
            entrance.setText(config.getTitle());
            addView(entrance);
        }
    }
}
