/*
 * A mutable record whose properties all have defaults, so it can be created with no arguments and
 * filled in afterwards. Numbers start at zero, while strings and untyped Any? properties start at
 * null.
 */
package com.pelredor.space.rock.model

class SortRightModel {
    var alertInventory: Int = 0
    var bak1: Any? = null
    var bak2: Any? = null
    var brandId: Any? = null
    var categoryId: Int = 0
    var coverImg: String? = null
    var createDate: String? = null
    var delFlag: Int = 0
    var id: Int = 0
    /**
     * These flags are plain Int values, not Boolean, so any integer is accepted.
     */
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
