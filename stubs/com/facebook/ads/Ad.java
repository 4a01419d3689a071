// Stand-in for the ad service's SDK (not the real SDK): an ad that AdMananger's callbacks receive.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as loadAd and destroy.
 */
public interface Ad {
}
