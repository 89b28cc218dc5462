package com.pelredor.space.rock.model

class LoginResponse {
    /**
     * avatar : admin
     * introduction : I am a super administrator
     * name : Super Admin
     * roles : ["admin"]
     * token : 12345678
     */
    var avatar: String? = null
    var introduction: String? = null
    var name: String? = null
    /**
     * token defaults to null and stays so when absent, so callers must check it before use.
     */
    var token: String? = null
    var roles: List<String>? = null
}
