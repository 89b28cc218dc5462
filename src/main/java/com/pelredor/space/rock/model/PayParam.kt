/*
 * Names the order to pay and the chosen payment type code.
 */
package com.pelredor.space.rock.model

data class PayParam (
    var orderSequence: String,
    var payType: Int
)
