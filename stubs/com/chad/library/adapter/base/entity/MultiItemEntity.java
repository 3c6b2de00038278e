// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, not served): an item that tells its row type.
package com.chad.library.adapter.base.entity;

/** Stand-in for BRVAH's MultiItemEntity: a row that names its view type. */
public interface MultiItemEntity {
    int getItemType();
}
