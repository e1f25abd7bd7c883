/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item that names the layout type it is shown with. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
