/*
 * Data class pairing three ids with a tag name; none nullable.
 */
package com.pelredor.space.rock.model

data class TagResponse(
        var id: Int,
        var classifyId: Int,
        var tagId: Int,
        var tagName: String
)
