/*
 * Holds the full detail of one order in plain mutable fields, with nested classes for per-shop
 * item orders, their goods lines, and their logistics and receiver data. Every property has a
 * default, so each class can be created empty and filled field by field. Nothing here checks or
 * computes values. Data nests downward from the order through itemOrderDTOS to each item order's
 * goods list and its single logistics and receive records.
 */
package com.pelredor.space.rock.model

class OrderDetailResponse {

    /**
     * Int fields default to 0, so a zero can mean either an unset value or a real zero.
     */
    var id: Int = 0
    var otherOrderNumber: String? = null
    var orderSequence: String? = null
    var subject: String? = null
    var body: String? = null
    var orderType: Int = 0
    var orderStatus: Int = 0
    /**
     * At this level orderAmount is a whole number while realOrderAmount holds fractions;
     * ItemOrderDTOSBean declares the same two names with the types swapped.
     */
    var orderAmount: Int = 0
    var realOrderAmount: Double = 0.toDouble()
    var createDate: String? = null
    var payType: Int = 0
    var payDate: String? = null
    var delFlag: Int = 0
    var userId: String? = null
    var customerAccount: String? = null
    /**
     * Null means no item orders were set, which differs from an empty list, so readers must handle
     * both.
     */
    var itemOrderDTOS: List<ItemOrderDTOSBean>? = null



    class ItemOrderDTOSBean {

        var id: String? = null
        var userId: String? = null
        var orderSequence: String? = null
        var customerAccount: String? = null
        var orderAmount: Double = 0.toDouble()
        var realOrderAmount: Int = 0
        var orderCreateDate: String? = null
        var orderSate: Int = 0
        var payType: Int = 0
        var payDate: String? = null
        var payState: Int = 0
        var sendType: Int = 0
        var sendState: Int = 0
        var delFlag: Int = 0
        var lastUpdateDate: String? = null
        var otherOrderNumber: String? = null
        var customerBak: String? = null
        var shopId: Int = 0
        var shopAccount: String? = null
        var itemOrderGoods: List<ItemOrderGoodsBean>? = null
        /**
         * Each item order has at most one logistics record and one receive record, while its goods
         * form a list.
         */
        var itemOrderLogistics: ItemOrderLogisticsBean? = null
        var itemOrderReceive: ItemOrderReceiveBean? = null

        class ItemOrderGoodsBean {

            var id: String? = null
            var coverImg: String? = null
            var goodsName: String? = null
            var orderId: Int = 0
            var goodsPrice: Double = 0.toDouble()
            var goodsNumber: Int = 0
            var goodsId: Int = 0
            var goodsSpec: String? = null
            var bak1: String? = null
            var bak2: String? = null
            var shopId: Int = 0
            var goodsAllAmount: Double = 0.toDouble()
            var vipSaleAmount: Int = 0
        }

        class ItemOrderLogisticsBean {

            var id: String? = null
            var orderId: Int = 0
            var orderNumber: String? = null
            var logisticsOrderCode: String? = null
            var logisticsId: Int = 0
            var logisticsName: String? = null
            var sendType: Int = 0
            var state: Int = 0
            var bak: String? = null
            var shopId: Int = 0
        }

        class ItemOrderReceiveBean {

            var id: String? = null
            var orderId: Int = 0
            var sendType: Int = 0
            var receiver: String? = null
            var receiveAddress: String? = null
            var linkPhone: String? = null
            var sendTime: String? = null
            var createDate: String? = null
            var updateDate: String? = null
            var bak: String? = null
            var postCode: String? = null
            var shopId: Int = 0
        }
    }
}
