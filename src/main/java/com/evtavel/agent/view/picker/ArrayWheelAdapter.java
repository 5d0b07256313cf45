package com.evtavel.agent.view.picker;

import com.evtavel.agent.view.picker.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list. The list is held by reference, as HouseWheelView expects when it maps
 * wheel positions back to its own lists.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    /** Width, in characters, a wheel reserves when no length is given. */
    public static final int DEFAULT_LENGTH = 4;

    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    /**
     * @param length the number of characters the wheel keeps room for, even when every item is
     *               shorter
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * Positions outside the list give null, which the wheel draws as an empty row.
     */
    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }

    /**
     * The minimum width of the wheel, in characters.
     */
    public int getLength() {
        return length;
    }
}
