/*
 * Pairs a page number with a page size for paged requests.
 */
package com.pelredor.space.rock.model

data class ShareParam(
        var pageNum: Int,
        var pageSize: Int
)
