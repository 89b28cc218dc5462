/*
 * Binds the refresh layout of a DemoListActivity to its view and clears it again. Each instance
 * serves one bind-and-unbind cycle, because unbind nulls the target and a second call throws.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.view.SixRefreshLayout;

public class DemoListActivity_ViewBinding implements Unbinder {
  private DemoListActivity target;

  @UiThread
  public DemoListActivity_ViewBinding(DemoListActivity target) {
    // With no explicit root, the lookup starts at the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoListActivity_ViewBinding(DemoListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SixRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
