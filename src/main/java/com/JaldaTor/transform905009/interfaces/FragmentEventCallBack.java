/*
 * Callback asking to close the selected fragment, with one string argument.
 */
package com.JaldaTor.transform905009.interfaces;

public interface FragmentEventCallBack {

    void onCloseSelectedFragment(String topToBottom);
}
