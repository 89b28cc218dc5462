/*
 * Binds DemoGridActivity's gridView and refreshLayout fields to the views with ids recyclerView
 * and refreshLayout. unbind clears them again.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DemoGridActivity_ViewBinding implements Unbinder {
  private DemoGridActivity target;

  @UiThread
  public DemoGridActivity_ViewBinding(DemoGridActivity target) {
    // Searches the window's decor view, so the binding must be created after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoGridActivity_ViewBinding(DemoGridActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // the message.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'gridView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoGridActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.refreshLayout = null;
  }
}
