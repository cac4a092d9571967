/*
 * Single callback that takes a name and returns an int result.
 */
package com.JaldaTor.transform905009.listeners;

public interface OneButtonClick {

    int Done(String name);

}
