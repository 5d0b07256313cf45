/*
 * Stand-in for the NIM UI kit (not served): the photo picker, built in code. It lists the image
 * files in the device's Pictures and DCIM folders and the app's own pictures folder, newest
 * first. With multi-select each file is a check box and "确定" (android.R.id.button1) answers the
 * checked ones; otherwise a tap on a file answers it.
 */
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.PickerContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PickImageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MULTI_SELECT = "multi_select";
    public static final String EXTRA_MAX_COUNT = "max_count";
    private static final int MAX_DEPTH = 3;

    private final ArrayList<PhotoInfo> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multiSelect = getIntent().getBooleanExtra(EXTRA_MULTI_SELECT, true);
        final int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        String titleText = getIntent().getStringExtra(EXTRA_TITLE);
        title.setText(titleText != null ? titleText : "选择图片");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        List<File> images = findImages();
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            list.addView(empty);
        }
        for (final File file : images) {
            final PhotoInfo photo = new PhotoInfo(file.getAbsolutePath());
            if (multiSelect) {
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (!isChecked) {
                            selected.remove(photo);
                        } else if (selected.size() >= maxCount) {
                            button.setChecked(false);
                            Toast.makeText(PickImageActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                        } else {
                            selected.add(photo);
                        }
                    }
                });
                list.addView(box);
            } else {
                TextView row = new TextView(this);
                row.setText(file.getName());
                row.setTextSize(16);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, new Intent().putExtra("file_path", photo.getAbsolutePath()));
                        finish();
                    }
                });
                list.addView(row);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (multiSelect) {
            Button done = new Button(this);
            done.setId(android.R.id.button1);
            done.setText("确定");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.isEmpty()) {
                        setResult(RESULT_CANCELED);
                    } else {
                        setResult(RESULT_OK, PickerContract.makeDataIntent(selected));
                    }
                    finish();
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private List<File> findImages() {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0, found);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0, found);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), 0, found);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    private static void collect(File dir, int depth, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(file, depth + 1, found);
                }
            } else {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp") || name.endsWith(".gif")) {
                    found.add(file);
                }
            }
        }
    }
}
