/*
 * Connects GoodsInfoActivity's annotated fields and click handlers to the views of its layout, and
 * later undoes those connections. The constructor looks up each required view by id. It either
 * assigns that view to the activity's field, or gives it a debouncing click listener that calls
 * the matching activity method and keeps the view in a field. unbind clears the activity's fields,
 * removes those listeners and can run only once per binding.
 */
package com.brameria.xsworld;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which is how a second unbind call is detected.
   */
  private GoodsInfoActivity target;

  /**
   * Views with click listeners are kept only so unbind can remove the listeners; each pairs with
   * one handler set in the constructor.
   */
  private View view2131558600;

  private View view2131558603;

  private View view2131558602;

  private View view2131558601;

  private View view2131558589;

  private View view2131558604;

  private View view2131558523;

  /**
   * Searches from the window's decor view, so views are found anywhere in the activity's window.
   */
  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the ButterKnife
   * helper throw, naming the field or method from the description string.
   */
  @UiThread
  public GoodsInfoActivity_ViewBinding(final GoodsInfoActivity target, View source) {
    this.target = target;

    View view;
    target.cb_goodsinfo_banner = Utils.findRequiredViewAsType(source, R.id.cb_goodsinfo_banner, "field 'cb_goodsinfo_banner'", ConvenientBanner.class);
    target.ll_goodsinfo_root = Utils.findRequiredViewAsType(source, R.id.ll_goodsinfo_root, "field 'll_goodsinfo_root'", LinearLayout.class);
    target.tv_goodsinfo_name = Utils.findRequiredViewAsType(source, R.id.tv_goodsinfo_name, "field 'tv_goodsinfo_name'", TextView.class);
    target.tv_goodsinfo_score = Utils.findRequiredViewAsType(source, R.id.tv_goodsinfo_score, "field 'tv_goodsinfo_score'", TextView.class);
    target.tv_goodsinfo_storename = Utils.findRequiredViewAsType(source, R.id.tv_goodsinfo_storename, "field 'tv_goodsinfo_storename'", TextView.class);
    target.tv_goodsinfo_singlebuy_price = Utils.findRequiredViewAsType(source, R.id.tv_goodsinfo_singlebuy_price, "field 'tv_goodsinfo_singlebuy_price'", TextView.class);
    target.ll_goodsinfo_spxq = Utils.findRequiredViewAsType(source, R.id.ll_goodsinfo_spxq, "field 'll_goodsinfo_spxq'", LinearLayout.class);
    target.ll_goodsinfo_twxq = Utils.findRequiredViewAsType(source, R.id.ll_goodsinfo_twxq, "field 'll_goodsinfo_twxq'", LinearLayout.class);
    target.ll_goodsinfo_tj = Utils.findRequiredViewAsType(source, R.id.ll_goodsinfo_tj, "field 'll_goodsinfo_tj'", LinearLayout.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", JCVideoPlayerStandard.class);
    target.ll_goodsinfo_spsp = Utils.findRequiredViewAsType(source, R.id.ll_goodsinfo_spsp, "field 'll_goodsinfo_spsp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_goodsinfo_choose, "method 'choose'");
    view2131558600 = view;
    // DebouncingOnClickListener drops a click that follows right after another, so one quick
    // double tap cannot run a handler twice, such as two ConfirmOrderActivity launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsinfo_shoucang, "method 'shoucang'");
    view2131558603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shoucang();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsinfo_kefu, "method 'kefu'");
    view2131558602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_goodsinfo_pingjia, "method 'pingjia'");
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pingjia();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'share'");
    view2131558589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goodsinfo_singlebuy, "method 'singleBuy'");
    view2131558604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.singleBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131558523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is nulled here before any field is
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its layout.
    target.cb_goodsinfo_banner = null;
    target.ll_goodsinfo_root = null;
    target.tv_goodsinfo_name = null;
    target.tv_goodsinfo_score = null;
    target.tv_goodsinfo_storename = null;
    target.tv_goodsinfo_singlebuy_price = null;
    target.ll_goodsinfo_spxq = null;
    target.ll_goodsinfo_twxq = null;
    target.ll_goodsinfo_tj = null;
    target.player = null;
    target.ll_goodsinfo_spsp = null;

    // Each listener is removed before the view reference is dropped, so those views no longer call
    // back into the activity.
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558603.setOnClickListener(null);
    view2131558603 = null;
    view2131558602.setOnClickListener(null);
    view2131558602 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558589.setOnClickListener(null);
    view2131558589 = null;
    view2131558604.setOnClickListener(null);
    view2131558604 = null;
    view2131558523.setOnClickListener(null);
    view2131558523 = null;
  }
}
