/*
 * Carries a manager's join application: reason, industry, contact address, phone, contact person
 * and main business, all as non-null strings.
 */
package com.pelredor.space.rock.model

data class JoinCauseParam(
        //加入说明
        var applyReason: String,
        //经理人行业
        var industy: String,
        //经理人联系地址
        var linkAddress: String,
        //经理人联系电话
        var linkPhone: String,
        //经理人联系人
        var linkUser: String,
        //经理人主营业务
        var masterWork: String
)
