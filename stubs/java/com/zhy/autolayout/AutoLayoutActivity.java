/* Stand-in for zhy autolayout (not served): the activity base; layouts are used as written, without screen scaling. */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
