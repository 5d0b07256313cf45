/*
 * Shows the add-friend menu: each entry in ids gets this activity as click listener, and a tap is
 * turned into its index, which skipActivity maps to the screen to open (phone contacts, three
 * add-by-category screens, or search).
 */
package com.evtavel.agent.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.add.AddInterestGuyActivity;
import com.evtavel.agent.activity.add.AddSchoolGuyActivity;
import com.evtavel.agent.activity.add.AddTowneeActivity;
import com.evtavel.agent.activity.add.SearchAddFriendActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.msg.PhoneContactFineActivity;

public class PlusAddFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position in this array is the case number in skipActivity, so reordering ids without
     * reordering the cases opens the wrong screen.
     */
    private int[] ids = new int[]{R.id.addFriend01,R.id.addFriend02,R.id.addFriend03,R.id.addFriend04,R.id.searchFriendBody};

    public static void start(Context context) {
        start(context, PlusAddFriendActivity.class);
    }

    private PlusAddFriendActivity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_add_friend);
        context = this;

        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Linear lookup of the tapped id; only the first match is used, and an unknown id does
        // nothing.
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                skipActivity(i);
                break;
            }
        }

    }

    /**
     * Indices 1 to 4 open their screens through the inherited start(context, class) helper, while
     * index 0 uses the contacts screen's own start method.
     */
    private void skipActivity(int i) {
        switch (i){
            case 0:
                PhoneContactFineActivity.start(context);
                break;
            case 1:
                AddTowneeActivity.start(context, AddTowneeActivity.class);
                break;
            case 2:
                AddSchoolGuyActivity.start(context, AddSchoolGuyActivity.class);
                break;
            case 3:
                AddInterestGuyActivity.start(context, AddInterestGuyActivity.class);
                break;
            case 4:
                SearchAddFriendActivity.start(context, SearchAddFriendActivity.class);
                break;
        }
    }
}
