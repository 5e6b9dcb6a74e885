/*
 * Holds the single event bus that every getInstance call returns.
 */
package com.ixnero.event;

import com.squareup.otto.Bus;

public class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
