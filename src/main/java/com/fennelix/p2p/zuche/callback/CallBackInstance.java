/*
 * Implements HttpResutlCallback with an empty dealResult, so every result is ignored.
 */
package com.fennelix.p2p.zuche.callback;

public class CallBackInstance implements HttpResutlCallback {

    @Override
    public void dealResult(int resultCode, String result) {

    }
}
