package com.pelredor.space.rock.model.ali

/**
 * The map PayTask.payV2 returns; its "resultStatus" is the payment's status code, e.g. "9000".
 */
class AliPayResult(private val rawResult: Map<String, String>) {

    fun getResultStatus(): String? = rawResult["resultStatus"]
}
