/*
 * Declares an empty type, so Gson populates nothing here.
 */
package com.JaldaTor.transform905009.model.scanner_new_data;

public class Metadata {
}
