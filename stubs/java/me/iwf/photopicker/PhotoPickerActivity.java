// Stand-in for PhotoPicker's picker screen (me.iwf.photopicker 0.9.x): a list of the pictures in
// the device's DCIM and Pictures folders, newest first; tapping a picture selects it.
package me.iwf.photopicker;

import android.Manifest;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obridor.android.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhotoPickerActivity extends ListActivity {

    private final ArrayList<File> photos = new ArrayList<File>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            loadPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadPhotos();
    }

    /**
     * Walks the folders off the main thread, then fills the list.
     */
    private void loadPhotos() {
        final boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        final File[] roots = {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)};
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<File> found = new ArrayList<File>();
                for (File root : roots) collect(root, showGif, found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.addAll(found);
                        for (File f : found) adapter.add(f.getParentFile().getName() + "/" + f.getName());
                        if (found.isEmpty()) Toast.makeText(PhotoPickerActivity.this, R.string.stub_photopicker_empty, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static void collect(File dir, boolean showGif, ArrayList<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (name.startsWith(".")) continue;
            if (f.isDirectory()) collect(f, showGif, found);
            else if (name.matches(".*\\.(jpe?g|png|webp|bmp)") || (showGif && name.endsWith(".gif"))) found.add(f);
        }
    }

    /**
     * Returns once as many pictures are chosen as the caller allows.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        selected.add(photos.get(position).getAbsolutePath());
        if (selected.size() >= getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1)) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        }
    }
}
