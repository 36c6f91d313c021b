/*
 * Single-method callback that receives a result code and response text.
 */
package com.fennelix.p2p.zuche.callback;

public interface HttpResutlCallback {
    public void dealResult(int resultCode, String result);
}
