/*
 * Carries the numeric id of one address to delete.
 */
package com.pelredor.space.rock.model

data class  DeleteAddressParam(
        var id: Int
)
