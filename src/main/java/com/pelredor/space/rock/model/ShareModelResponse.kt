package com.pelredor.space.rock.model

/**
 * records can be null, not just empty; treat null as no rows.
 */
class ShareModelResponse {

    /**
     * total : 1
     * size : 10
     * current : 1
     * pages : 1
     */
    var total: Int = 0
    var size: Int = 0
    var current: Int = 0
    var pages: Int = 0
    var records: List<RecordsBean>? = null

    class RecordsBean {
        /**
         * id : 10
         * avatar :
         * sex : null
         * intro : null
         * address : null
         * birthDay : null
         * inviterId : 1
         */

        var id: String? = null
        var nickname: String? = null
        var avatar: String? = null
        /**
         * Typed Any?, like birthDay; check the runtime type before using it.
         */
        var sex: Any? = null
        var intro: String? = null
        var address: String? = null
        var birthDay: Any? = null
        var createTime: String? = null
        var inviterId: String? = null
    }
}
