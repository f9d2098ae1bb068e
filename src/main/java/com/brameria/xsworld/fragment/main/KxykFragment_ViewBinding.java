/*
 * Connects KxykFragment's rv_kxyk field to the RecyclerView with that id under the given root
 * view, failing if the view is absent or of another type. unbind nulls the field and forgets the
 * target, so calling it twice throws IllegalStateException.
 */
package com.brameria.xsworld.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brameria.xsworld.R;

public class KxykFragment_ViewBinding implements Unbinder {
  private KxykFragment target;

  @UiThread
  public KxykFragment_ViewBinding(KxykFragment target, View source) {
    this.target = target;

    target.rv_kxyk = Utils.findRequiredViewAsType(source, R.id.rv_kxyk, "field 'rv_kxyk'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KxykFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_kxyk = null;
  }
}
