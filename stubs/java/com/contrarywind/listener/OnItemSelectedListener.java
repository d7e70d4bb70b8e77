// Stand-in for OnItemSelectedListener of the contrarywind wheel picker
// (com.contrarywind:wheelview 4.1.x): told the index of the item the wheel stops on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
