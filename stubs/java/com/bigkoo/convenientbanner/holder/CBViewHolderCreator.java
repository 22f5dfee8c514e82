// Stand-in for ConvenientBanner 2.0.x: only the members this app calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    Holder<T> createHolder();
}
