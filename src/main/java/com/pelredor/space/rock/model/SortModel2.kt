/*
 * Same properties as SortModel plus an isClicked flag; identity equality.
 */
package com.pelredor.space.rock.model

class SortModel2(
    var name: String?,
    var id: Int,
    var classCode: String?,
    var isChecked: Boolean,
    var isClicked: Boolean
)
