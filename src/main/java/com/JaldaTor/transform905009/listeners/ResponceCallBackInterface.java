/*
 * Callback that hands back a ResponseHolder once a response is available.
 */
package com.JaldaTor.transform905009.listeners;

import com.JaldaTor.transform905009.model.dto.ResponseHolder;

public interface ResponceCallBackInterface {

     void onResponceCalled(ResponseHolder resopnceHolder);
}
