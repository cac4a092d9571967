/*
 * Single-method callback fired when an OK button is pressed.
 */
package com.JaldaTor.transform905009.interfaces

interface OnOkButtonPressedInterface {
    fun onOkPressed()
}
