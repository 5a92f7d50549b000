// A plain stand-in for the ad SDK's AdError; no ad service is reached.
package com.facebook.ads;

public class AdError {
}
