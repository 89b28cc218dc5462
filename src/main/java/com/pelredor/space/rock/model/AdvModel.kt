/*
 * Plain mutable holder with no behavior: every Int field starts at 0 and every String field at
 * null, so an unset Int cannot be told apart from a real zero. It is a plain class rather than a
 * data class, so equals and toString come from Any.
 */
package com.pelredor.space.rock.model

class AdvModel {
    var adClick: Int = 0
    var adCode: String? = null
    var adDesc: String? = null
    var adName: String? = null
    var addUrl: String? = null
    var advMainId: Int = 0
    var codeAdShow: String? = null
    var codeLinkType: String? = null
    var codeShowClient: String? = null
    var content: String? = null
    var dataCode1: String? = null
    var dataCode2: String? = null
    var dataCode3: String? = null
    var id: Int = 0
    var linkId: Int = 0
    var outLinkAddress: String? = null
    var positionCode: String? = null
    var positionName: String? = null
    var showClient: String? = null
    var sizeDes: String? = null
    var sort: Int = 0
    var state: Int = 0
}
