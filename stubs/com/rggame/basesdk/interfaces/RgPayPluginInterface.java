// Stand-in for the com.rggame.basesdk plugin framework (not available here): how a pay plugin asks for its parameters.
package com.rggame.basesdk.interfaces;

public interface RgPayPluginInterface {
    interface ParamGetter {
        Object getPayParam();
    }
}
