/*
 * A list of strings that runs one callback after each mutating method it overrides, so a listener
 * can follow, for example, how many items are selected. The callback runs even when the call
 * changed nothing, such as addAll of an empty collection or remove of an absent item.
 */
package com.evtavel.agent.utlis.selepicture;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 加了长度变化监听的list
 */
public class LArrayList extends ArrayList<String> {

    /**
     * Starts as a no-op, so every override can call run() before any listener is set.
     */
    private Runnable onSizeChangedListener = () -> {
    };

    /**
     * 设置长度变化监听
     *
     * @param onSizeChangedListener
     */
    public void setOnSizeChangedListener(Runnable onSizeChangedListener) {
        // Only one listener is held, and a new one replaces the old. It must not be null, because
        // each override calls run() on it without a check.
        this.onSizeChangedListener = onSizeChangedListener;
    }

    @Override
    public void add(int location, String object) {
        super.add(location, object);
        // The listener runs after super, so it sees the new size. If super throws, for example on
        // a bad index, the listener does not run.
        onSizeChangedListener.run();
    }

    @Override
    public String remove(int location) {
        String remove = super.remove(location);
        onSizeChangedListener.run();
        return remove;
    }

    @Override
    public boolean addAll(Collection<? extends String> collection) {
        boolean b = super.addAll(collection);
        onSizeChangedListener.run();
        return b;
    }

    @Override
    public boolean addAll(int location, Collection<? extends String> collection) {
        boolean b = super.addAll(location, collection);
        onSizeChangedListener.run();
        return b;
    }

    @Override
    public void clear() {
        super.clear();
        onSizeChangedListener.run();
    }

    @Override
    public boolean remove(Object object) {
        // The listener runs even when no element matched and b is false.
        boolean b = super.remove(object);
        onSizeChangedListener.run();
        return b;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean b = super.removeAll(collection);
        onSizeChangedListener.run();
        return b;
    }

    @Override
    public boolean add(String object) {
        boolean add = super.add(object);
        onSizeChangedListener.run();
        return add;
    }

    private static final long serialVersionUID = 1289122212326315552L;
}
