/*
 * Declares the app's HTTP API as a Retrofit service interface, plus a base URL and a few path
 * strings. Each method returns an RxJava Flowable that emits the parsed response model. Endpoint
 * paths are relative, so they resolve against a base URL such as BASE_URL. The endpoints cover
 * catalog browsing, SMS login, user details, receive addresses, the shopping cart, wallet income,
 * orders and payment, and the develop binding. Several resources share one path and differ only by
 * HTTP method. Bodies go in through @Body, and paged lists take pageNum and pageSize queries.
 */
package com.pelredor.space.rock;

import com.pelredor.space.rock.model.AddAddressParam;
import com.pelredor.space.rock.model.AddressListResponse;
import com.pelredor.space.rock.model.AdvModel;
import com.pelredor.space.rock.model.AuthCodeParam;
import com.pelredor.space.rock.model.BindCauseParam;
import com.pelredor.space.rock.model.CarListResponse;
import com.pelredor.space.rock.model.CauseResponse;
import com.pelredor.space.rock.model.DeleteAddressParam;
import com.pelredor.space.rock.model.DeleteCarParam;
import com.pelredor.space.rock.model.InComeResponse;
import com.pelredor.space.rock.model.InPutCarParam;
import com.pelredor.space.rock.model.JoinCauseParam;
import com.pelredor.space.rock.model.LoginParam;
import com.pelredor.space.rock.model.LoginResponse;
import com.pelredor.space.rock.model.OptionCarParam;
import com.pelredor.space.rock.model.OrderDetailResponse;
import com.pelredor.space.rock.model.OrderListResponse;
import com.pelredor.space.rock.model.OrderParam;
import com.pelredor.space.rock.model.PayParam;
import com.pelredor.space.rock.model.ShareModelResponse;
import com.pelredor.space.rock.model.SimpleResponse;
import com.pelredor.space.rock.model.SortRightModel;
import com.pelredor.space.rock.model.TagResponse;
import com.pelredor.space.rock.model.UpDateInfoParam;
import com.pelredor.space.rock.model.UserResponse;
import com.pelredor.space.rock.model.WalletResponse;
import com.pelredor.space.rock.model.wx.WxPayResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class Apis {

    /**
     * Must keep its trailing slash, because Retrofit rejects a base URL that does not end in "/".
     * Relative paths are appended after it, so v1/adMain becomes .../api/v1/adMain.
     */
    public static String BASE_URL = "https://shop-api.example:8088/api/";

    /**
     * Relative catalog paths kept outside the interface as non-final strings. Joined to BASE_URL
     * they give full URLs such as .../api/v1/item/goods/loadGoodsById.
     */
    public static String GET_MAIN_SORT = "v1/item/classify/loadClassByPath";
    public static String GET_All_SORT = "v1/item/goods/loadGoodsByClassify";
    public static String GET_SHOPPING_DETAIL = "v1/item/goods/loadGoodsById";

    public interface ApiService {
        @Streaming
        @GET
        Flowable<ResponseBody> download(@Header("RANGE") String range, @Url String url);

        /**
         * The position goes out under the query key positionode, exactly as spelled here.
         */
        @GET("v1/adMain")
        Flowable<List<AdvModel>> getAdv(@Query("positionode") String position);

        @GET("v1/item/classify/getTagByClassify")
        Flowable<List<TagResponse>> getTag(@Query("classify_id") String classify_id);

        /**
         * Pages the goods of one classify filtered by tag; for example pageNum=2&pageSize=10 asks
         * for the second page of ten.
         */
        @GET("v1/item/classify/getGoodsByCation")
        Flowable<List<SortRightModel>> sortItem(@Query("classify_id") String classify_id,
                                                @Query("tag_id") int tag_id,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

        @POST("v1/login/out")
        Flowable<SimpleResponse> exit();

        @POST("v1/login/mobileAuth")
        Flowable<LoginResponse> login(@Body LoginParam param);

        @POST("v1/sms/authCode")
        Flowable<SimpleResponse> getCode(@Body AuthCodeParam param);

        @GET("v1/userDetails")
        Flowable<UserResponse> getUserInfo();

        @POST("v1/userDetails")
        Flowable<SimpleResponse> upDateUserInfo(@Body UpDateInfoParam param);

        /**
         * The receive-address resource uses one path for four operations: PUT adds, POST edits,
         * GET lists and DELETE removes, so the HTTP method alone picks the action.
         */
        @PUT("v1/reiceveAddress")
        Flowable<SimpleResponse> addAddress(@Body AddAddressParam param);

        @POST("v1/reiceveAddress")
        Flowable<SimpleResponse> optionAddress(@Body AddAddressParam param);

        @GET("v1/reiceveAddress")
        Flowable<List<AddressListResponse>> getAddressList();

        @HTTP(method = "DELETE", path = "v1/reiceveAddress", hasBody = true)
        Flowable<SimpleResponse> deleteAddress(@Body DeleteAddressParam param);

        /**
         * The cart path is shared as well: GET pages the cart, POST adds an item, and DELETE with
         * a body removes items, while a separate edit path changes quantities.
         */
        @GET("v1/item/cart/shoppingCart")
        Flowable<CarListResponse> getCarList(@Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize);

        @GET("v1/userWallet")
        Flowable<WalletResponse> getWallet();

        /**
         * type is passed through unchanged as an int query value, alongside the paging parameters.
         */
        @GET("v1/userWalletLog/current")
        Flowable<InComeResponse> getInCome(@Query("type") int type,
                                           @Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize);

        @POST("v1/item/cart/shoppingCart")
        Flowable<SimpleResponse> inputCar(@Body InPutCarParam param);

        /**
         * PUT on transactionOrder places an order, while POST on the same path backs both wxPay
         * and pay.
         */
        @PUT("v1/transactionOrder")
        Flowable<SimpleResponse> order(@Body OrderParam param);

        /**
         * The develop endpoints read the user's current binding, bind or apply, and page the child
         * list under myShare.
         */
        @GET("v1/item/develop/loadDevelopByUserId")
        Flowable<CauseResponse> checkCause();

        @POST("v1/item/develop/bindDevelop")
        Flowable<SimpleResponse> bindCause(@Body BindCauseParam param);

        @GET("v1/item/develop/childList")
        Flowable<ShareModelResponse> myShare(@Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize);

        @GET("v1/transactionOrder/simple")
        Flowable<OrderListResponse> getOrderList(@Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

        @GET("v1/transactionOrder/details")
        Flowable<OrderDetailResponse> orderDetail(@Query("orderSequence") String orderSequence);

        @HTTP(method = "DELETE", path = "v1/item/cart/shoppingCart", hasBody = true)
        Flowable<SimpleResponse> deleteCar(@Body DeleteCarParam deleteParam);

        @POST("v1/item/cart/edit")
        Flowable<SimpleResponse> optionCarNum(@Body OptionCarParam param);

        /**
         * wxPay and pay send the same PayParam to the same POST path. Only the model the response
         * is parsed into differs: WxPayResponse here, SimpleResponse in pay.
         */
        @POST("v1/transactionOrder")
        Flowable<WxPayResponse> wxPay(@Body PayParam param);

        @POST("v1/item/develop/applyDevelop")
        Flowable<SimpleResponse> joinCause(@Body JoinCauseParam param);

        @POST("v1/transactionOrder")
        Flowable<SimpleResponse> pay(@Body PayParam param);
    }

}
