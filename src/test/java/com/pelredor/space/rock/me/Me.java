package com.pelredor.space.rock.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The "me" tests' helpers: a fresh user, the app's own API client and view finders. */
final class Me {

    /** Logs in a new mobile (no orders, not bound, not a developer); returns the mobile. */
    static String freshUser() {
        TestShop.start();
        String mobile = String.format("136%08d", new Random().nextInt(100_000_000));
        TestShop.login(mobile);
        return mobile;
    }

    static Apis.DownloadService api() {
        return NetworkManager.getInstance().getRetrofit().create(Apis.DownloadService.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The views under root of the given type (showing the given text, when it is not null), in order. */
    static <T extends View> List<T> all(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }
}
