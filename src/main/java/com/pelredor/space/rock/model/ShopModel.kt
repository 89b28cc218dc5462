/*
 * Holds one goods line ready for ordering; sendType defaults to 1, and Serializable lets it travel
 * intact.
 */
package com.pelredor.space.rock.model

import java.io.Serializable

data class ShopModel(
    var goodsName: String,
    var shopId: Int, //商户ID
    var sendType: Int = 1, //1-自提 2-配送
    var goodsId: Int, //商品ID
    var goodsNumber: Int, //商品数量
    var goodsSpec: String,
    var price: Double,
    var goodImg: String
) : Serializable
