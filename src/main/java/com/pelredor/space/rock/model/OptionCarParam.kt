/*
 * Pairs a specification id with a quantity, both kept as strings rather than numbers.
 */
package com.pelredor.space.rock.model

data class OptionCarParam(
        //规格id
        var id: String,
        //数量
        var num: String
)
