package com.pelredor.space.rock.model

class MainSortModel {
    /**
     * createDate : string
     * modifyDate : string
     * bak1 : {}
     * bak2 : {}
     * id : 0
     * merchantId : 0
     * classCode : string
     * parentId : 0
     * typeId : 0
     * imagePath : string
     * path : string
     * name : string
     * title : string
     * keywords : string
     * description : string
     * priority : 0
     * state : 0
     */
    var createDate: String? = null
    var modifyDate: String? = null
    /**
     * bak1 and bak2 are typed Any? because the sample shows them only as empty objects.
     */
    var bak1: Any? = null
    var bak2: Any? = null
    /**
     * Numeric fields default to 0, so a missing value cannot be told apart from a real zero.
     */
    var id = 0
    var merchantId = 0
    var classCode: String? = null
    var parentId = 0
    var typeId = 0
    var imagePath: String? = null
    var path: String? = null
    var name: String? = null
    var title: String? = null
    var keywords: String? = null
    var description: String? = null
    var priority = 0
    var state = 0
}
