/*
 * Two no-argument callbacks: a "maybe later" choice and a "happy to help" choice.
 */
package com.JaldaTor.transform905009.interfaces;

public interface OnTwobuttonClick {

    void mayBeLater();

    void happyToHelp();
}
