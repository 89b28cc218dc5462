/*
 * Holds one page of order summaries, with paging counts beside the records; each summary needs all
 * four fields at construction.
 */
package com.pelredor.space.rock.model

class OrderListResponse {

    var total: Int = 0
    var size: Int = 0
    var current: Int = 0
    var pages: Int = 0
    var records: List<RecordsBean>? = null

    class RecordsBean(
        var orderSequence: String,
        var createDate: String,
        var orderStatus: Int,
        var realOrderAmount: Double
    )
}
