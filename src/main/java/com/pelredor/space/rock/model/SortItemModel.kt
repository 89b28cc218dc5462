/*
 * Plain mutable holder; every property may be null, compared by identity.
 */
package com.pelredor.space.rock.model

class SortItemModel(
    var name: String?,
    var content: String?,
    var image: String?,
    var id:Int?
)
