package com.pelredor.space.rock.model

/**
 * price is a Double, so 0.1 times 3 gives 0.30000000000000004 rather than 0.3.
 */
data class MakeOrderModel(
        //商品名称
        var name: String,
        //商品单价
        var price: Double,
        //商品规格
        var chose: String,
        //商品数量
        var number: Int,
        //商品封面
        var image: String
)
