/*
 * Mutable holder with non-null id and isChecked; compared by identity.
 */
package com.pelredor.space.rock.model

class SortModel(
    var name: String?,
    var id: Int,
    var classCode: String?,
    var isChecked: Boolean
)
