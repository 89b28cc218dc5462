/*
 * Carries the string id of one car entry to delete.
 */
package com.pelredor.space.rock.model

data class DeleteCarParam(
        var id: String
)
