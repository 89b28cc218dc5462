/*
 * Connects DemoDownloadActivity's annotated members to its layout: it looks up the list view and
 * both buttons under the given root and routes clicks on either button to onViewClicked through a
 * debouncing listener. The button references are kept so unbind can detach the listeners and clear
 * every reference, once.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;

public class DemoDownloadActivity_ViewBinding implements Unbinder {
  private DemoDownloadActivity target;

  private View view2131230781;

  private View view2131230780;

  @UiThread
  public DemoDownloadActivity_ViewBinding(DemoDownloadActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoDownloadActivity_ViewBinding(final DemoDownloadActivity target, View source) {
    this.target = target;

    View view;
    // A missing view id makes the lookup throw, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_normal, "method 'onViewClicked'");
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_forced, "method 'onViewClicked'");
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoDownloadActivity target = this.target;
    // A second unbind throws, since the first cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
  }
}
