// A plain stand-in for the ad SDK's Ad type; no ad service is reached.
package com.facebook.ads;

public interface Ad {
}
