// Stand-in for the ad service's SDK (not the real SDK): the error handed to onError, which this
// stand-in never reports.
package com.facebook.ads;

/**
 * Empty here; the SDK's AdError carries an error code and message.
 */
public class AdError {
}
