// Stand-in for ConvenientBanner (not served): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/** Makes a fresh Holder for each banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
