package com.galnolix.plugin.bridge;

import java.util.Observable;

/**
 * Base of the host's event source; a plugin observes it with addObserver.
 */
public class HZObservable extends Observable {
}
