/*
 * Request body listing per-user step records; each entry ties a user and program to a creation
 * date.
 */
package com.JaldaTor.transform905009.stesps.model

class StepsRequest {
    var user_steps: List<User_stepsEntity>? = null

    class User_stepsEntity {
        var program_id: String? = null
        var program_name: String? = null
        var user_id: String? = null
        var user_name: String ?= null
        var email: String ?= null
        var user_correct_program_id: String ?= null
        var company_relation_id: String ?= null
        var created_date: String? = null
        /**
         * Unlike the nullable text fields above, these three numbers default to 0 and can never be
         * null.
         */
        var steps_count: Int = 0
        var is_goal_completed: Int = 0
        var steps_goal: Int = 0

    }
}
