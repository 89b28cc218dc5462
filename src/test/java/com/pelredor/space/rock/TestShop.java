package com.pelredor.space.rock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelredor.space.rock.network.NetworkManager;
import com.pelredor.space.rock.network.oss.AliOSSManager;
import com.pelredor.space.rock.stub.ShopServer;
import com.pelredor.space.rock.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the shop server stand-in, started once per test JVM sandbox, and a logged-in user.
 */
public class TestShop {

    private static ShopServer server;

    /** Starts the stand-in once and points Apis.BASE_URL (and the OSS endpoint) at it. */
    public static synchronized void start() {
        try {
            if (server == null) {
                server = ShopServer.start(0);
            }
            Apis.BASE_URL = server.baseUrl();
            AliOSSManager.ENDPOINT = server.baseUrl().replace("/api/", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static ShopServer server() {
        start();
        return server;
    }

    /** Asks for a code, logs in over HTTP and stores the token as LoginActivity does; returns it. */
    public static String login(String mobile) {
        start();
        try {
            post("v1/sms/authCode", "{\"mobile\":\"" + mobile + "\",\"authCodeType\":1}");
            JsonObject answer = post("v1/login/mobileAuth",
                    "{\"authCode\":\"" + server.smsCode(mobile) + "\",\"deviceType\":2,\"mobile\":\"" + mobile + "\"}");
            String token = answer.get("token").getAsString();
            SharedPreferenceUtils.putValue(context(), "token", token);
            App.token = token;
            return token;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in a new mobile (empty cart, no addresses or orders, not bound); returns the mobile. */
    public static String freshUser() {
        String mobile = String.format("137%08d", new Random().nextInt(100_000_000));
        login(mobile);
        return mobile;
    }

    /** The app's own client of the shop server, for seeding and checking what a screen sent. */
    public static Apis.ApiService api() {
        return NetworkManager.getInstance().getRetrofit().create(Apis.ApiService.class);
    }

    /** Lays the list out and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The views under root of the given type (showing the given text, when it is not null), in order. */
    public static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
            }
        }
        return found;
    }

    public static void logout() {
        SharedPreferenceUtils.RemoveValue(context(), "token");
        App.token = null;
    }

    /** Collects the carSize of every cart broadcast that reaches context's app from now on. */
    public static List<Integer> cartSizes(Context context) {
        List<Integer> sizes = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sizes.add(intent.getIntExtra("carSize", -1));
            }
        }, new IntentFilter("com.pelredor.space.rock.car.action"));
        return sizes;
    }

    /** Idles the main looper (sleeping briefly between rounds) until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(path + ": " + body);
            }
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }
}
