/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse): this project's own code, written from
 * the app's calls, not the vendor's library.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen: a grid of the device's images of the chosen types, newest first. Tapping an
 * image ticks or unticks it, up to SelectionSpec.maxSelectable. The apply button returns RESULT_OK
 * with the ticked Uris in picking order; back returns RESULT_CANCELED.
 */
public class MatisseActivity extends Activity {

    /**
     * Unlike the Matisse library's MatisseActivity, which lists images and videos of the chosen
     * MIME types by album and offers a preview and photo capture, this stub shows one grid queried
     * from MediaStore.Images only. Any video types in mimeTypeSet therefore match nothing, and
     * there is no album switch, preview or capture.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final String STATE_SELECTION = "state_selection";
    private static final int COLUMNS = 3;

    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private SelectionSpec spec;
    private TextView applyButton;
    private BaseAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selected.addAll(savedInstanceState.<Uri>getParcelableArrayList(STATE_SELECTION));
        }
        loadImages();
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        int padding = dp(12);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setGravity(Gravity.CENTER);
        applyButton = new TextView(this);
        applyButton.setPadding(padding, padding, padding, padding);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Only the ticked Uris are returned; the library's activity also puts the selected
                // file paths under EXTRA_RESULT_SELECTION_PATH and the original-image flag, and
                // neither exists here.
                data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(selected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(applyButton);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap anywhere on a cell toggles it. In the library, a tap on the thumbnail
                // opens the preview and only the check box toggles.
                toggle(images.get(position));
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);

        FrameLayout content = new FrameLayout(this);
        content.addView(grid);
        content.addView(empty);
        grid.setEmptyView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateApplyButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTION, selected);
    }

    private void loadImages() {
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
        List<String> args = new ArrayList<>();
        for (MimeType type : spec.mimeTypeSet) {
            where.append(args.isEmpty() ? "?" : ",?");
            args.add(type.toString());
        }
        where.append(')');
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(base, new String[]{MediaStore.MediaColumns._ID},
                where.toString(), args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(Uri uri) {
        if (!selected.remove(uri)) {
            if (selected.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(uri);
        }
        adapter.notifyDataSetChanged();
        updateApplyButton();
    }

    private void updateApplyButton() {
        applyButton.setEnabled(!selected.isEmpty());
        applyButton.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + "/" + spec.maxSelectable + ")");
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Uri getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFDDDDDD);
                cell.addView(image);
                CheckView check = new CheckView(MatisseActivity.this);
                check.setCountable(spec.countable);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            Uri uri = images.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            spec.imageEngine.loadThumbnail(MatisseActivity.this, cellSize, image, uri);
            CheckView check = (CheckView) cell.getChildAt(1);
            int index = selected.indexOf(uri);
            if (spec.countable) {
                check.setCheckedNum(index < 0 ? CheckView.UNCHECKED : index + 1);
            } else {
                check.setChecked(index >= 0);
            }
            return cell;
        }
    }
}
