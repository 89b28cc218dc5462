package com.pelredor.space.rock.cart;

import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.model.AddAddressParam;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.InPutCarParam;

import java.util.List;

/** The cart tests' seeding: cart items and addresses of the logged-in user. */
final class Shop {

    static void addToCart(int goodsId, String spec) {
        TestShop.api().inputCar(new InPutCarParam(goodsId, spec, 0, 1, 1)).blockingFirst();
    }

    /** Adds an address and returns its id. */
    static int addAddress(String receiver, int status) {
        TestShop.api().addAddress(new AddAddressParam("广东省广州市天河区-体育西路1-2号", "", "13800000000", receiver, status)).blockingFirst();
        List<AddressListResponse> all = TestShop.api().getAddressList().blockingFirst();
        return all.get(all.size() - 1).getId();
    }
}
