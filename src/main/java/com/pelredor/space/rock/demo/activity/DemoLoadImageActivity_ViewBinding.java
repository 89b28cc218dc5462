/*
 * Connects a DemoLoadImageActivity to its seven image views. For each one, the constructor finds
 * the view by id, casts it into the matching field and installs a debouncing click listener that
 * forwards to onViewClicked. It also keeps the view so the listener can be removed later. unbind
 * reverses both steps and runs once per instance; a second call throws IllegalStateException
 * because target is already null.
 */
package com.pelredor.space.rock.demo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelredor.space.rock.R;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DemoLoadImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to mark that the bindings are
   * already cleared.
   */
  private DemoLoadImageActivity target;

  /**
   * Kept only so unbind can detach the listener from the same view it was set on; the six fields
   * below do the same for the other images.
   */
  private View imageView0ClickView;

  private View imageView1ClickView;

  private View imageView2ClickView;

  private View imageView3ClickView;

  private View imageView4ClickView;

  private View imageView5ClickView;

  private View imageView6ClickView;

  @UiThread
  public DemoLoadImageActivity_ViewBinding(DemoLoadImageActivity target) {
    // Searches from the window's decor view, so the activity must have its content view in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoLoadImageActivity_ViewBinding(final DemoLoadImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names both the
    // field and the handler in that error. The found view is then cast into the field and reused
    // as the click source.
    view = Utils.findRequiredView(source, R.id.imageView0, "field 'imageView0' and method 'onViewClicked'");
    target.imageView0 = Utils.castView(view, R.id.imageView0, "field 'imageView0'", ImageView.class);
    imageView0ClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
    // passes the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView1, "field 'imageView1' and method 'onViewClicked'");
    target.imageView1 = Utils.castView(view, R.id.imageView1, "field 'imageView1'", CircleImageView.class);
    imageView1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onViewClicked'");
    target.imageView2 = Utils.castView(view, R.id.imageView2, "field 'imageView2'", CircleImageView.class);
    imageView2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id and field names differ in style here (image_view3 vs imageView3): the id must match
    // the layout and the field name must match the activity.
    view = Utils.findRequiredView(source, R.id.image_view3, "field 'imageView3' and method 'onViewClicked'");
    target.imageView3 = Utils.castView(view, R.id.image_view3, "field 'imageView3'", ImageView.class);
    imageView3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView4, "field 'imageView4' and method 'onViewClicked'");
    target.imageView4 = Utils.castView(view, R.id.imageView4, "field 'imageView4'", RoundedImageView.class);
    imageView4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView5, "field 'imageView5' and method 'onViewClicked'");
    target.imageView5 = Utils.castView(view, R.id.imageView5, "field 'imageView5'", RoundedImageView.class);
    imageView5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView6, "field 'imageView6' and method 'onViewClicked'");
    target.imageView6 = Utils.castView(view, R.id.imageView6, "field 'imageView6'", RoundedImageView.class);
    imageView6ClickView = view;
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
    DemoLoadImageActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled, so
    // a repeated call fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView0 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;

    // Removing each listener breaks the link from the view to the anonymous listener that holds
    // the activity; nulling the field then drops the view reference itself.
    imageView0ClickView.setOnClickListener(null);
    imageView0ClickView = null;
    imageView1ClickView.setOnClickListener(null);
    imageView1ClickView = null;
    imageView2ClickView.setOnClickListener(null);
    imageView2ClickView = null;
    imageView3ClickView.setOnClickListener(null);
    imageView3ClickView = null;
    imageView4ClickView.setOnClickListener(null);
    imageView4ClickView = null;
    imageView5ClickView.setOnClickListener(null);
    imageView5ClickView = null;
    imageView6ClickView.setOnClickListener(null);
    imageView6ClickView = null;
  }
}
