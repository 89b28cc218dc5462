/*
 * Holds one page of results: current, pages, size and total start at 0, and records stays null
 * until a list of RecordsBean rows is assigned.
 */
package com.pelredor.space.rock.model

class CarListResponse {

    var current: Int = 0
    var pages: Int = 0
    var size: Int = 0
    var total: Int = 0
    var records: MutableList<RecordsBean>? = null

    /**
     * Nested rather than inner, so a row needs no outer instance.
     */
    class RecordsBean {

        var active: Boolean = false
        var coverImg: String? = null
        var goodsId: Int = 0
        var id: String? = null
        var itemId: Int = 0
        var itemPrice: Double = 0.toDouble()
        var itemPrice2: Int = 0
        var itemPrice3: Int = 0
        var itemStack: Int = 0
        var merchantId: Int = 0
        var merchantLogo: String? = null
        var merchantName: String? = null
        var name: String? = null
        var number: Int = 0
        var salesVolume: Int = 0
        var skuCode: String? = null
        var specName: String? = null
        var isChecked = false
    }
}
