/*
 * Two no-argument callbacks for choosing "sure" or "no thanks".
 */
package com.JaldaTor.transform905009.listeners;

public interface TwoOptionInterface {

    public void sure();

    public void NoThanks();
}
