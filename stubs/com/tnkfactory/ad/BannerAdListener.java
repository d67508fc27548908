/* Stand-in for the TNK ad SDK, which cannot be had here: only the members this project calls; with no ad network it reports that no ad came. */
package com.tnkfactory.ad;

public interface BannerAdListener {
    void onClick();

    void onFailure(int code);

    void onShow();
}
