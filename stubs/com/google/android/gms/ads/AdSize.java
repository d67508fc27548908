/* Stand-in for the Google Mobile Ads SDK (old custom-event API), which cannot be had here: only the members this project calls. */
package com.google.android.gms.ads;

public final class AdSize {
}
