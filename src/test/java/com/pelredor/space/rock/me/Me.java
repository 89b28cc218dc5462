package com.pelredor.space.rock.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** The "me" tests' text readers. */
final class Me {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
