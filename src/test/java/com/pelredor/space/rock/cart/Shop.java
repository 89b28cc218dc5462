package com.pelredor.space.rock.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelredor.space.rock.Apis;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.model.AddAddressParam;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.InPutCarParam;
import com.pelredor.space.rock.network.NetworkManager;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.Random;

/** The cart tests' shop: a fresh logged-in user per test, and a few finders for views. */
final class Shop {

    /** Logs in a new mobile, so the cart and the address list start empty. */
    static void freshUser() {
        TestShop.start();
        TestShop.login(String.format("137%08d", new Random().nextInt(100_000_000)));
    }

    static Apis.DownloadService api() {
        return NetworkManager.getInstance().getRetrofit().create(Apis.DownloadService.class);
    }

    static void addToCart(int goodsId, String spec) {
        api().inputCar(new InPutCarParam(goodsId, spec, 0, 1, 1)).blockingFirst();
    }

    /** Adds an address and returns its id. */
    static int addAddress(String receiver, int status) {
        api().addAddress(new AddAddressParam("广东省广州市天河区-体育西路1号", "", "13800000000", receiver, status)).blockingFirst();
        List<AddressListResponse> all = api().getAddressList().blockingFirst();
        return all.get(all.size() - 1).getId();
    }

    /** Lays the list out and returns the row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root of the given type, or showing the given text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
