/*
 * Server reply carrying a status and an optional list of dated step counts with goals.
 */
package com.JaldaTor.transform905009.stesps.model

class ServerToFromResponse {

    var status: String = ""
    var data: List<DataEntity>? = null

    class DataEntity {
        var created_date: String? = null
        var steps_count: String? = null
        var steps_goal: Long? = 0
    }
}
