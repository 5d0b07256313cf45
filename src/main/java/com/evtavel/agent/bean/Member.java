/*
 * Represents a group member and implements Android's Parcelable so instances can be passed between
 * components in a Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, and CREATOR is what the platform calls to rebuild instances.
 */
package com.evtavel.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {
    public String accId;
    public String nick;
    public String icon;
    public int state;
    //群里面的昵称
    public String alias;
    public int mute;
    public int position;

    public Member() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order accId, nick, icon, state, alias, mute, position, and the
        // Parcel constructor reads them in that same order. A new field must be added at the same
        // position in both places, or later values are read into the wrong fields.
        dest.writeString(this.accId);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeInt(this.state);
        dest.writeString(this.alias);
        dest.writeInt(this.mute);
        dest.writeInt(this.position);
    }

    protected Member(Parcel in) {
        this.accId = in.readString();
        this.nick = in.readString();
        this.icon = in.readString();
        this.state = in.readInt();
        this.alias = in.readString();
        this.mute = in.readInt();
        this.position = in.readInt();
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Member[size];
        }
    };
}
