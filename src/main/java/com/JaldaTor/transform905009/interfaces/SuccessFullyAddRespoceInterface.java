/*
 * Callback pair: a failure with an error string, a success with a success string.
 */
package com.JaldaTor.transform905009.interfaces;

public interface SuccessFullyAddRespoceInterface {

    void onFailer(String error);

    void onSuccess(String success);
}
