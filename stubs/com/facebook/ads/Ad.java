// Stand-in for a Facebook Audience Network ad (an ad service, not served here).
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
