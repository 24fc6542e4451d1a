// Stand-in for the com.rggame.basesdk plugin framework (not available here): the plugin kinds it loads.
package com.rggame.basesdk.beans;

public enum PLUGIN_TYPE {
    GOOGLE_PAY_PLUGIN
}
