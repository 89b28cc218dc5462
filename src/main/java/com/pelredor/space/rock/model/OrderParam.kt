/*
 * Describes an order request as a list of per-shop orders, each with its own address, delivery
 * type, notes and optional goods lines.
 */
package com.pelredor.space.rock.model

class OrderParam(
    var itemOrders: List<ItemOrders>
) {
    class ItemOrders (
        var addressId: Int,
        var customerBak: String,
        var receiverBak: String,
        var sendType: Int,
        var shopId: Int,
        var itemGoods: List<ItemGoodsBean>?
    )
    {
        class ItemGoodsBean (
            var goodsId: Int,
            var goodsNumber: Int,
            var goodsSpec: String
        )
    }
}
