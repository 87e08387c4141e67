// Plain stand-in for Google Mobile Ads (an ad service, not served): the result of initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
