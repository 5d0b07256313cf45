package com.evtavel.agent.utlis.msg;

import com.evtavel.agent.bean.publiccomment.User;

import java.util.Comparator;

public class ZimuComparater implements Comparator<User> {
    @Override
    public int compare(User lhs, User rhs) {
        // "@" sorts before every other name and "#" after it; all other names compare by
        // String.compareTo.
        if (lhs.name_pinyin.equals(rhs.name_pinyin)) {
            return 0;
        }
        if (lhs.name_pinyin.equals("@") //@排在前，#排在后
                || rhs.name_pinyin.equals("#")) {
            return -1;
        } else if (lhs.name_pinyin.equals("#")
                || rhs.name_pinyin.equals("@")) {
            return 1;
        } else {
            return lhs.name_pinyin.compareTo(rhs.name_pinyin);
        }
    }
}
