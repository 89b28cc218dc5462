/*
 * Binds DemoNetworkActivity's two result text views and routes clicks on the GET and POST buttons
 * to onViewClicked. The buttons have no fields in the activity, so their views are held here only
 * to remove the listeners on unbind, which may run once.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;

public class DemoNetworkActivity_ViewBinding implements Unbinder {
  private DemoNetworkActivity target;

  private View getButtonView;

  private View postButtonView;

  @UiThread
  public DemoNetworkActivity_ViewBinding(DemoNetworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoNetworkActivity_ViewBinding(final DemoNetworkActivity target, View source) {
    this.target = target;

    View view;
    target.getTextView = Utils.findRequiredViewAsType(source, R.id.get_text_view, "field 'getTextView'", TextView.class);
    target.postTextView = Utils.findRequiredViewAsType(source, R.id.post_text_view, "field 'postTextView'", TextView.class);
    // The button ids are required as well, so a layout without them fails here. The error message
    // names only the handler method, since no field is bound.
    view = Utils.findRequiredView(source, R.id.get_button, "method 'onViewClicked'");
    getButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_button, "method 'onViewClicked'");
    postButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoNetworkActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getTextView = null;
    target.postTextView = null;

    getButtonView.setOnClickListener(null);
    getButtonView = null;
    postButtonView.setOnClickListener(null);
    postButtonView = null;
  }
}
