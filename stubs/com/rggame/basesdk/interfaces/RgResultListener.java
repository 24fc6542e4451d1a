// Stand-in for the com.rggame.basesdk plugin framework (not available here): the answer of sign-in and share.
package com.rggame.basesdk.interfaces;

public interface RgResultListener {
    void onResult(boolean success, String data);
}
