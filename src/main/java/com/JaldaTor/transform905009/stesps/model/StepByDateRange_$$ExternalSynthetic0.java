/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.JaldaTor.transform905009.stesps.model;

public class StepByDateRange_$$ExternalSynthetic0 {
}
