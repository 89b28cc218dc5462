/*
 * Holds one page of results: the counters total, size, current and pages, plus a nullable list of
 * RecordsBean entries. RecordsBean repeats SortRightModel's properties with the same types and
 * defaults, but it is a separate type, so one cannot be passed where the other is expected.
 */
package com.pelredor.space.rock.model

class SortRightModel2 {
    var total: Int = 0
    var size: Int = 0
    var current: Int = 0
    var pages: Int = 0
    /**
     * Stays null until it is assigned, which is different from an empty list.
     */
    var records: List<RecordsBean>? = null

    /**
     * Nested rather than inner, so it needs no outer instance.
     */
    class RecordsBean {
        var alertInventory: Int = 0
        var bak1: Any? = null
        var bak2: Any? = null
        var brandId: Any? = null
        var categoryId: Int = 0
        var coverImg: String? = null
        var createDate: String? = null
        var delFlag: Int = 0
        var id: Int = 0
        var isHot: Int = 0
        var isNew: Int = 0
        var isRecommend: Int = 0
        var isSale: Int = 0
        var isUp: Int = 0
        var mdescription: String? = null
        var merchantId: Int = 0
        var mkeywords: String? = null
        var mtitle: String? = null
        var name: String? = null
        var price: Double = 0.toDouble()
        var productKeywords: String? = null
        var score: Int = 0
        var sendDate: Any? = null
        var sendUserId: Any? = null
        var shareContent: String? = null
        var shopId: Any? = null
        var state: Int = 0
        var stockCount: Int = 0
        var updateDate: String? = null
        var weight: String? = null
    }
}
