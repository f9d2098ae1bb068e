/*
 * Binds WdFragment's views and click handlers from an inflated layout, and undoes this later. The
 * constructor looks up each id in the source view, stores it in the fragment's fields, and
 * attaches debounced listeners that call login, setting and message. It keeps those three clicked
 * views in its own fields, because the fragment holds only ll_wd_login. unbind must run once,
 * after construction, and it clears both the fragment's fields and the listeners.
 */
package com.brameria.xsworld.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brameria.xsworld.R;
import com.brameria.xsworld.ui.CircleImageView;

public class WdFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected and rejected.
   */
  private WdFragment target;

  private View llWdLoginView;
  private View tvWdSettingView;
  private View llWdMessageView;

  @UiThread
  public WdFragment_ViewBinding(final WdFragment target, View source) {
    this.target = target;

    View view;
    target.rv_wd_menu = Utils.findRequiredViewAsType(source, R.id.rv_wd_menu, "field 'rv_wd_menu'", RecyclerView.class);
    target.civ_wd_userhead = Utils.findRequiredViewAsType(source, R.id.civ_wd_userhead, "field 'civ_wd_userhead'", CircleImageView.class);
    target.tv_wd_username = Utils.findRequiredViewAsType(source, R.id.tv_wd_username, "field 'tv_wd_username'", TextView.class);
    target.tv_wd_loginLable = Utils.findRequiredViewAsType(source, R.id.tv_wd_loginLable, "field 'tv_wd_loginLable'", TextView.class);
    // ll_wd_login is both a field and a click target, so the view is found once, then cast, and
    // that same instance gets the listener. The description string is what Butter Knife puts in
    // its error if the id is absent.
    view = Utils.findRequiredView(source, R.id.ll_wd_login, "field 'll_wd_login' and method 'login'");
    target.ll_wd_login = Utils.castView(view, R.id.ll_wd_login, "field 'll_wd_login'", LinearLayout.class);
    llWdLoginView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the view has run,
    // so a fast double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.ll_wd_flag = Utils.findRequiredViewAsType(source, R.id.ll_wd_flag, "field 'll_wd_flag'", LinearLayout.class);
    // setting and message have no field in the fragment, so only this binding keeps their views
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_wd_setting, "method 'setting'");
    tvWdSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wd_message, "method 'message'");
    llWdMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_wd_menu = null;
    target.civ_wd_userhead = null;
    target.tv_wd_username = null;
    target.tv_wd_loginLable = null;
    target.ll_wd_login = null;
    target.ll_wd_flag = null;

    // Removing the listeners lets go of the anonymous classes that reference the fragment, so the
    // views no longer reach it.
    llWdLoginView.setOnClickListener(null);
    llWdLoginView = null;
    tvWdSettingView.setOnClickListener(null);
    tvWdSettingView = null;
    llWdMessageView.setOnClickListener(null);
    llWdMessageView = null;
  }
}
