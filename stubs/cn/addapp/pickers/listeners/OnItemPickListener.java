// Stand-in for the AndroidPicker fork cn.addapp.pickers (not served): told which item was picked.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
