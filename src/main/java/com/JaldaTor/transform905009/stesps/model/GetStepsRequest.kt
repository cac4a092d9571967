/*
 * Holds a user id and two date strings, each defaulting to empty.
 */
package com.JaldaTor.transform905009.stesps.model

class GetStepsRequest {
    var user_id: String = ""
    var fromDate: String = ""
    var userCurrentDate: String = ""
}
