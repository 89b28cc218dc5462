/*
 * Mutable data class of four strings; status defaults to 1 when omitted.
 */
package com.pelredor.space.rock.model

data class AddAddressParam(var address: String, var id: String, var linkPhone: String, var receiver: String, var status: Int = 1)
