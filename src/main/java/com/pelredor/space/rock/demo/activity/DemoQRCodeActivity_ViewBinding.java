/*
 * Binds DemoQRCodeActivity's image view and forwards clicks on the create and scan buttons to
 * onViewClicked through debouncing listeners. The two button views are kept here only so unbind
 * can remove their listeners. unbind clears the image field and both listeners, and works once per
 * instance.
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

public class DemoQRCodeActivity_ViewBinding implements Unbinder {
  private DemoQRCodeActivity target;

  private View createQrCodeView;

  private View scanQrCodeView;

  @UiThread
  public DemoQRCodeActivity_ViewBinding(DemoQRCodeActivity target) {
    // Lookups start at the window's decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DemoQRCodeActivity_ViewBinding(final DemoQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.create_qrCode, "method 'onViewClicked'");
    createQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_qrCode, "method 'onViewClicked'");
    scanQrCodeView = view;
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
    DemoQRCodeActivity target = this.target;
    // A null target means unbind already ran; the exception stops a second pass from touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    createQrCodeView.setOnClickListener(null);
    createQrCodeView = null;
    scanQrCodeView.setOnClickListener(null);
    scanQrCodeView = null;
  }
}
