/*
 * Supplies a complete item list, which the adapter's init takes as its contents.
 */
package com.JaldaTor.transform905009.common;

import java.util.List;

public interface ListFinder<T> {
   public List<T> findAll();
}
