/*
 * Wraps the single item primary key used to request goods details.
 */
package com.pelredor.space.rock.model

data class ShoppingDetailParam(
    var id: Int//item表主键
)
