/*
 * Lets a list adapter expose a map from each section letter to its first item's position.
 */
package com.JaldaTor.transform905009.listwithsidealphabet;

import java.util.HashMap;

public interface FastScrollRecyclerViewInterface
{
  HashMap<String,Integer> getMapIndex();
}
