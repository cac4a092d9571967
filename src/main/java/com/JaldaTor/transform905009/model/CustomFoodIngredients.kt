/*
 * Serializable name and value pair; value stays -1.0 until set, and toString throws if name was
 * never assigned.
 */
package com.JaldaTor.transform905009.model

import java.io.Serializable

class CustomFoodIngredients : Serializable {
    lateinit var name: String
    var value: Double = -1.0

    override fun toString(): String {
        return "CustomFoodIngredients(name='$name', value=$value)"
    }
}
