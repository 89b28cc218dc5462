/*
 * Serializable mutable data class for one address entry; unlike AddAddressParam, id is Int.
 */
package com.pelredor.space.rock.model

import java.io.Serializable

data class AddressListResponse(
    var address: String,
    var id: Int,
    var linkPhone: String,
    var receiver: String,
    var status: Int,
    var isChecked:  Boolean): Serializable
