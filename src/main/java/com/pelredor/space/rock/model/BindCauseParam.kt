/*
 * Single-field data class wrapping the developCode string, non-null and mutable.
 */
package com.pelredor.space.rock.model

data class BindCauseParam(var developCode: String)
