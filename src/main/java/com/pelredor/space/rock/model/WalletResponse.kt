/*
 * Holds a wallet record: a Double amount plus String id, status and userId.
 */
package com.pelredor.space.rock.model

data class WalletResponse(
    var amount: Double,
    var id: String,
    var status: String,
    var userId: String
)
