// Stand-in for WheelAdapter of the contrarywind wheel picker (com.contrarywind:wheelview 4.1.x):
// the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
