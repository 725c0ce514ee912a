// Stand-in for the file picker's screen (com.droidninja:filepicker, not served by Maven Central):
// lists the files of the shared storage folders (DCIM, Pictures, Movies, Download, Documents) with
// the wanted extensions; the person ticks up to the allowed number and presses Done, which returns
// their paths as an ArrayList<String> under the result key.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MAX_COUNT = "maxCount";
    public static final String EXTRA_EXTENSIONS = "extensions";
    public static final String EXTRA_RESULT_KEY = "resultKey";
    public static final String EXTRA_FOLDER_VIEW = "folderView";
    public static final String EXTRA_SELECT_ALL = "selectAll";
    public static final String EXTRA_SORT_BY_NAME = "sortByName";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final List<String> DOCUMENTS = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp", "gif");
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DOCUMENTS};

    private final List<File> files = new ArrayList<>();
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxCount;
    private boolean folderView;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        maxCount = Math.max(1, in.getIntExtra(EXTRA_MAX_COUNT, 1));
        folderView = in.getBooleanExtra(EXTRA_FOLDER_VIEW, false);
        int orientation = in.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }
        String title = in.getStringExtra(EXTRA_TITLE);
        setTitle(title != null ? title : "Select");
        findFiles(in.getStringArrayListExtra(EXTRA_EXTENSIONS), in.getBooleanExtra(EXTRA_SORT_BY_NAME, false));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        adapter = new Rows();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        TextView empty = new TextView(this);
        empty.setText("No files found in DCIM, Pictures, Movies, Download or Documents");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(dp(16), dp(16), dp(16), dp(16));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        if (in.getBooleanExtra(EXTRA_SELECT_ALL, false) && maxCount > 1) {
            Button all = new Button(this);
            all.setText("Select all");
            all.setOnClickListener(v -> {
                for (int i = 0; i < files.size() && selected.size() < maxCount; i++) {
                    selected.add(i);
                }
                refresh();
            });
            bar.addView(all);
        }
        done = new Button(this);
        done.setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            for (int i : selected) {
                paths.add(files.get(i).getAbsolutePath());
            }
            deliver(paths);
        });
        bar.addView(done);
        root.addView(bar);
        setContentView(root);
        refresh();
    }

    /** Hands the chosen paths back to the caller and closes the picker. */
    protected void deliver(ArrayList<String> paths) {
        String key = getIntent().getStringExtra(EXTRA_RESULT_KEY);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(key, paths));
        finish();
    }

    /** Shows a small copy of an image file; other files get no picture. */
    protected void showThumbnail(ImageView view, File file, int size) {
        if (!IMAGES.contains(extension(file))) {
            view.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (selected.size() < maxCount) {
            selected.add(position);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(position);
        } else {
            Toast.makeText(this, "You can choose up to " + maxCount + " files", Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    private void refresh() {
        done.setText("Done (" + selected.size() + "/" + maxCount + ")");
        done.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void findFiles(List<String> extensions, boolean byName) {
        Set<String> seen = new LinkedHashSet<>();
        for (String folder : FOLDERS) {
            collect(Environment.getExternalStoragePublicDirectory(folder), extensions, seen, 0);
        }
        if (byName) {
            Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        } else {
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
    }

    private void collect(File dir, List<String> extensions, Set<String> seen, int depth) {
        // Files are found here by walking the shared folders on disk, at most five levels deep,
        // skipping names that start with a dot and adding no more once 2000 are listed; the
        // library itself reads files from the device's media store rather than walking folders.
        File[] children = dir == null || depth > 5 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.getName().startsWith(".") || files.size() >= 2000) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, extensions, seen, depth + 1);
            } else if (extensions != null && extensions.contains(extension(f)) && seen.add(f.getAbsolutePath())) {
                files.add(f);
            }
        }
    }

    private static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(FilePickerActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                ImageView thumb = new ImageView(FilePickerActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(dp(56), dp(56)));
                CheckedTextView name = new CheckedTextView(FilePickerActivity.this);
                name.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                name.setPadding(dp(12), 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            File file = files.get(position);
            showThumbnail((ImageView) row.getChildAt(0), file, dp(56));
            CheckedTextView name = (CheckedTextView) row.getChildAt(1);
            File parentDir = file.getParentFile();
            name.setText(folderView && parentDir != null ? parentDir.getName() + " / " + file.getName() : file.getName());
            name.setCheckMarkDrawable(selected.contains(position)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            name.setChecked(selected.contains(position));
            return row;
        }
    }
}
