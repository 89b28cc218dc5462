// Stand-in for CircleDialog (com.mylhyl:circleDialog, not served by Maven Central): a framework
// AlertDialog with a text or a list of items, a negative and a positive button, a rounded white
// background and a width given as a share of the screen.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TitleParams;

/**
 * The dialog here is the framework AlertDialog, so configTitle's height is collected but never
 * used, since no title is set. Of ButtonParams, only the text colour reaches the buttons, after
 * show().
 */
public class CircleDialog {

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private String text;
        private float width;
        private String[] items;
        private AdapterView.OnItemClickListener itemListener;
        private String negative;
        private View.OnClickListener negativeListener;
        private String positive;
        private View.OnClickListener positiveListener;
        private final ButtonParams negativeParams = new ButtonParams();
        private final ButtonParams positiveParams = new ButtonParams();
        private final TitleParams titleParams = new TitleParams();
        private final DialogParams dialogParams = new DialogParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /** A share of the screen's width, e.g. 0.7f. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setItems(String[] items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            this.itemListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negativeParams);
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positiveParams);
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(titleParams);
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(dialogParams);
            return this;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
            AlertDialog[] shown = new AlertDialog[1];
            if (text != null) builder.setMessage(text);
            if (items != null) {
                builder.setItems(items, (d, which) -> {
                    if (itemListener == null) return;
                    ListView list = shown[0].getListView();
                    itemListener.onItemClick(list, list.getChildAt(which - list.getFirstVisiblePosition()), which, which);
                });
            }
            if (negative != null) builder.setNegativeButton(negative, click(negativeListener, shown));
            if (positive != null) builder.setPositiveButton(positive, click(positiveListener, shown));
            AlertDialog dialog = builder.create();
            shown[0] = dialog;
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFFFFFF);
            background.setCornerRadius(dialogParams.radius * density);
            dialog.getWindow().setBackgroundDrawable(background);
            dialog.show();
            int[] p = dialogParams.mPadding;
            if (p != null) {
                dialog.getWindow().getDecorView().setPadding((int) (p[0] * density), (int) (p[1] * density),
                        (int) (p[2] * density), (int) (p[3] * density));
            }
            if (width > 0) {
                dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (negative != null) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeParams.textColor);
            if (positive != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveParams.textColor);
        }

        private static DialogInterface.OnClickListener click(View.OnClickListener listener, AlertDialog[] shown) {
            return (d, which) -> {
                if (listener != null) listener.onClick(shown[0].getButton(which));
            };
        }
    }
}
