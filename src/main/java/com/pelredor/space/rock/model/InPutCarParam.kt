/*
 * Holds one goods line with its spec, price, merchant and quantity.
 */
package com.pelredor.space.rock.model

data class InPutCarParam(
        var goodsId: Int,
        var goodsSpecName: String,
        var joinPrice: Double,
        var merchantId: Int,
        var number: Int
)
