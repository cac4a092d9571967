/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.JaldaTor.transform905009.stesps.ottoBusCallback

class UpdateStepUIEvent
