/*
 * Wires seven buttons of the fragment's layout to its single onViewClicked handler and later
 * removes that wiring. The constructor looks up each view by id, keeps it in a field and installs
 * a debouncing click listener that forwards the clicked view to the target. unbind clears the
 * target and every listener, and may be called only once per binding.
 */
package com.pelredor.space.rock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;

/**
 * Holds the fragment and each bound button so unbind can release them.
 */
public class FifthFragment_ViewBinding implements Unbinder {
  private FifthFragment target;

  private View view2131230962;

  private View view2131231007;

  private View view2131231006;

  private View view2131230932;

  private View view2131230816;

  private View view2131231207;

  private View view2131231002;

  @UiThread
  public FifthFragment_ViewBinding(final FifthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the string describes the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.net_work_button, "method 'onViewClicked'");
    view2131230962 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven buttons share this handler, which must tell them apart by the view passed in.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recycler_vertical_button, "method 'onViewClicked'");
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recycler_horazantal_button, "method 'onViewClicked'");
    view2131231006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_image_button, "method 'onViewClicked'");
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_load_button, "method 'onViewClicked'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_button, "method 'onViewClicked'");
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_button, "method 'onViewClicked'");
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its captured reference to the fragment, so the views no longer
    // keep it reachable.
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131231006.setOnClickListener(null);
    view2131231006 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
  }
}
