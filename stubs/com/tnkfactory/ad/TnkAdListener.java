/* Stand-in for the TNK ad SDK, which cannot be had here: only the members this project calls; with no ad network it reports that no ad came. */
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onClose(int reason);

    void onFailure(int code);

    void onLoad();

    void onShow();
}
