package com.evtavel.agent.bean;

import android.text.TextUtils;

/**
 * A community (estate) found by name or nearby. The search history is de-duplicated by id and
 * name, so the same community picked twice counts once.
 */
public class Community {
    public String id;
    public String name;
    public String houseType1;
    /**
     * The city the community was picked in; stamped locally for the search history.
     */
    public String areaCity;

    public Community() {
        super();
    }

    /**
     * A typed name with no id yet, offered as a new community.
     */
    public Community(String name, String houseType1) {
        this.name = name;
        this.houseType1 = houseType1;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Community)) {
            return false;
        }
        Community other = (Community) o;
        return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }
}
