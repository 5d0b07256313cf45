package com.evtavel.agent.bean;

import java.io.Serializable;

/**
 * A house label or equipment item. checked is the chip's state in TagListView, selected the
 * state in the label pickers; the resource ids (0 = none) restyle a single chip.
 */
public class TagsBean implements Serializable {
    private int id;
    private String name;
    private boolean checked;
    private boolean selected;
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public TagsBean() {
        super();
    }

    public TagsBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }
}
