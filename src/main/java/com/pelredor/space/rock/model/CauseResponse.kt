/*
 * Holds one application record: its reason, contact details, state and dates.
 */
package com.pelredor.space.rock.model

/**
 * Every property is a non-null String, so all fourteen must be given at construction.
 */
data class CauseResponse(
        var applyReason: String,
        var bak: String,
        var clientId: String,
        var createDate: String,
        var delFlag: String,
        var developCode: String,
        var id: String,
        var industy: String,
        var linkAddress: String,
        var linkPhone: String,
        var linkUser: String,
        var masterWork: String,
        var state: String,
        var updateDate: String
)
