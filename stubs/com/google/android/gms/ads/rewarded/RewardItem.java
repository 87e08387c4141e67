// Plain stand-in for Google Mobile Ads (an ad service, not served): the reward of a watched ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
