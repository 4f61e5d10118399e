/*
 * Connects MineFragment's fields to the views under a given root and wires its click handling. The
 * constructor looks each id up as a required view, casts it to the field's type and assigns it to
 * the fragment. For the seven clickable ids it also attaches a DebouncingOnClickListener that
 * forwards to onViewClicked, and keeps the view so that listener can be removed later. unbind
 * clears the fragment's view fields and those listeners, and may run only once per binding.
 */
package com.quavafen.stepaward.module.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.xmiles.sceneadsdk.view.ticker.TickerView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private MineFragment target;

  /**
   * Views that hold click listeners, kept only so unbind can detach them.
   */
  private View goSignView;

  private View mineTitleView;

  private View enterInviteCodeView;

  private View withdrawRecordsView;

  private View newUserSignView;

  private View settingView;

  private View withdrawRuleView;

  /**
   * Each lookup throws when the id is missing from source or the view has another type, and the
   * description string names the field or method in that message, so every id here must exist in
   * the fragment's layout.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.llWithdrawContent = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_content, "field 'llWithdrawContent'", LinearLayout.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TickerView.class);
    target.tvTodayCoin = Utils.findRequiredViewAsType(source, R.id.tv_today_coin, "field 'tvTodayCoin'", TextView.class);
    target.rlNewUserWithdrawTips = Utils.findRequiredViewAsType(source, R.id.rl_new_user_withdraw_tips, "field 'rlNewUserWithdrawTips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_go_sign, "field 'tvGoSign' and method 'onViewClicked'");
    target.tvGoSign = Utils.castView(view, R.id.tv_go_sign, "field 'tvGoSign'", TextView.class);
    goSignView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTransferMoney = Utils.findRequiredViewAsType(source, R.id.tv_transfer_money, "field 'tvTransferMoney'", TextView.class);
    target.tvNewUserSignTips = Utils.findRequiredViewAsType(source, R.id.tv_new_user_sign_tips, "field 'tvNewUserSignTips'", TextView.class);
    target.ivRedPackage = Utils.findRequiredViewAsType(source, R.id.iv_red_package, "field 'ivRedPackage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_title, "field 'tvMineTitle' and method 'onViewClicked'");
    target.tvMineTitle = Utils.castView(view, R.id.tv_mine_title, "field 'tvMineTitle'", TextView.class);
    mineTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
    target.ivGoldPigAward = Utils.findRequiredViewAsType(source, R.id.iv_gold_pig_award, "field 'ivGoldPigAward'", ImageView.class);
    target.llRedPackageBox = Utils.findRequiredViewAsType(source, R.id.ll_red_package_box, "field 'llRedPackageBox'", LinearLayout.class);
    target.activityEntranceConfigView = Utils.findRequiredViewAsType(source, R.id.activity_entrance_config, "field 'activityEntranceConfigView'", ActivityEntranceConfigView.class);
    target.tvCoinAllReward = Utils.findRequiredViewAsType(source, R.id.tv_coin_all_reward, "field 'tvCoinAllReward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_enter_invite_code, "field 'tvEnterInviteCode' and method 'onViewClicked'");
    target.tvEnterInviteCode = Utils.castView(view, R.id.tv_enter_invite_code, "field 'tvEnterInviteCode'", TextView.class);
    enterInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // Click-only ids have no fragment field; the view is kept just for its listener.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_records, "method 'onViewClicked'");
    withdrawRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_user_sign, "method 'onViewClicked'");
    newUserSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_rule, "method 'onViewClicked'");
    withdrawRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call at most once: target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWithdrawContent = null;
    target.tvCoin = null;
    target.tvTodayCoin = null;
    target.rlNewUserWithdrawTips = null;
    target.tvGoSign = null;
    target.tvTransferMoney = null;
    target.tvNewUserSignTips = null;
    target.ivRedPackage = null;
    target.tvMineTitle = null;
    target.flAdContainer = null;
    target.ivGoldPigAward = null;
    target.llRedPackageBox = null;
    target.activityEntranceConfigView = null;
    target.tvCoinAllReward = null;
    target.tvEnterInviteCode = null;
    target.tvTips = null;

    // The anonymous listeners hold the fragment, so detaching them keeps these views from keeping
    // the fragment reachable.
    goSignView.setOnClickListener(null);
    goSignView = null;
    mineTitleView.setOnClickListener(null);
    mineTitleView = null;
    enterInviteCodeView.setOnClickListener(null);
    enterInviteCodeView = null;
    withdrawRecordsView.setOnClickListener(null);
    withdrawRecordsView = null;
    newUserSignView.setOnClickListener(null);
    newUserSignView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    withdrawRuleView.setOnClickListener(null);
    withdrawRuleView = null;
  }
}
