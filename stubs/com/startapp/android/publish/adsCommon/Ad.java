/*
 * Stand-in for the StartApp ad SDK: the ad that its listeners receive.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
