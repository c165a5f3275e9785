/*
 * Declares the app's Application type, adding nothing to the inherited channel SDK base class.
 */
package com.galnolix.h5game;

import com.galnolix.lib.channel.api.SDKChongChongApplication;

public class H5Application extends SDKChongChongApplication {
}
