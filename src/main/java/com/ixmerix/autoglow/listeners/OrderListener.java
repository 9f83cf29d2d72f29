/*
 * Order list callbacks for item taps and a scroll event carrying a page number.
 */
package com.ixmerix.autoglow.listeners;

import com.ixmerix.autoglow.model.Order;

public interface OrderListener {
    void onClickItem(int pos,Order order);
    void onScroll(int lastPage);
}
