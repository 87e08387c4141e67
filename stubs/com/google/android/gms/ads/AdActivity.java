// Plain stand-in for Google Mobile Ads (an ad service, not served): the activity a full-screen ad shows in.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
