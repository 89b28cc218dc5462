/*
 * Holds one page of income records, with paging counters on the outer class and the entries as
 * nested RecordsBean objects.
 */
package com.pelredor.space.rock.model

class InComeResponse {

    var current: Int = 0
    var pages: Int = 0
    /**
     * Nullable and null by default, so readers must handle a missing list.
     */
    var records: List<RecordsBean>? = null
    var size: Int = 0
    var total: Int = 0

    class RecordsBean {
        var avatar: String? = null
        var nickname: String? = null
        /**
         * Inferred as Double from its initial value.
         */
        var amount = 0.0
        var createTime: String? = null
        var id: String? = null
        var remark: String? = null
        var targetId: String? = null
        var type: Int = 0
        var userId: String? = null
    }
}
