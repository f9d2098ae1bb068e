/*
 * Wires ActiveActivity's back icon to its back method and undoes that on unbind. The
 * single-argument constructor searches the window's decor view. unbind clears the target and the
 * listener and may run only once.
 */
package com.brameria.xsworld;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActiveActivity_ViewBinding implements Unbinder {
  private ActiveActivity target;

  private View view2131558523;

  @UiThread
  public ActiveActivity_ViewBinding(ActiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveActivity_ViewBinding(final ActiveActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no iv_back view, so a missing id fails at bind time rather than on
    // the first click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131558523 = view;
    // The debouncing listener drops rapid repeat taps, so back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
