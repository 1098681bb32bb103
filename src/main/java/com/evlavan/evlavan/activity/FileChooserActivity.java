/*
 * Shows a one-level-at-a-time browser over /sdcard/, listing visible folders first and then
 * visible .pdf, .doc and .docx files. getFileList rebuilds the whole adapter for a directory, and
 * fileChooserClickListener either descends into the clicked folder or parent by calling
 * getFileList again, or hands the clicked file to onFileClick. onFileClick returns the chosen path
 * as the result Intent's data with RESULT_OK and closes the activity, so the caller reads the path
 * from the result data. currentDir tracks the directory being shown.
 */
package com.evlavan.evlavan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.adapter.FileChooserRVAdapter;
import com.evlavan.evlavan.dao.FileChooserBean;
import com.evlavan.evlavan.interfaces.FileChooserClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FileChooserActivity extends AppCompatActivity implements FileChooserClickListener{

    private RecyclerView fileChooserRV;
    private File currentDir;
    private Toolbar fileChooserToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);

        fileChooserRV = findViewById(R.id.file_chooser_rv);
        fileChooserToolbar = findViewById(R.id.file_chooser_toolbar);
        setSupportActionBar(fileChooserToolbar);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        fileChooserRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fileChooserRV.setLayoutManager(linearLayoutManager);
        // Browsing starts at the fixed path /sdcard/, and "sdcard" is also the name getFileList
        // uses to recognise the top level.
        currentDir = new File("/sdcard/");
        getFileList(currentDir);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fileChooserToolbar.setTitle("Documents");
        fileChooserToolbar.setNavigationIcon(R.drawable.ic_back);
        fileChooserToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null listing (unreadable or missing directory) makes requireNonNull throw, and the catch
     * turns that into an empty list rather than a crash; the ".." entry is still added below.
     */
    private void getFileList(File dir) {
        File listFile[] = dir.listFiles();
        List<FileChooserBean> directories = new ArrayList<>();
        List<FileChooserBean> files = new ArrayList<>();
        try {
            for (File aListFile : Objects.requireNonNull(listFile)) {
                // Folders are labelled "Folder" and files "File Size: " plus their length in
                // bytes; the click handler tells them apart only by these labels.
                if (aListFile.isDirectory() && !aListFile.isHidden()) {
                    directories.add(new FileChooserBean(aListFile.getName(), "Folder", aListFile.getAbsolutePath()));
                } else if (aListFile.isFile() && !aListFile.isHidden()
                        && (aListFile.getName().toLowerCase().endsWith(".pdf")
                        || aListFile.getName().toLowerCase().endsWith(".doc")
                        || aListFile.getName().toLowerCase().endsWith(".docx"))) {
                    files.add(new FileChooserBean(aListFile.getName(), "File Size: " + aListFile.length(),
                            aListFile.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each group is sorted by FileChooserBean's own ordering before files are appended after
        // folders, so folders always come first.
        Collections.sort(directories);
        Collections.sort(files);
        directories.addAll(files);
        // Any directory not named "sdcard" gets a ".." entry at index 0 pointing to its parent;
        // e.g. /sdcard/Download lists "..", then its folders, then its files.
        if (!dir.getName().equalsIgnoreCase("sdcard")) {
            directories.add(0, new FileChooserBean("..", "Parent Directory", dir.getParent()));
        }
        FileChooserRVAdapter fileChooserRVAdapter = new FileChooserRVAdapter(this, new ArrayList<>(directories), this);
        fileChooserRV.setAdapter(fileChooserRVAdapter);
    }

    @Override
    public void fileChooserClickListener(FileChooserBean bean, int position) {
        // The match is case-insensitive against the labels set in getFileList; anything else, such
        // as "File Size: 2048", is treated as a file.
        if (bean.getData().equalsIgnoreCase("folder") || bean.getData().equalsIgnoreCase("parent directory")) {
            currentDir = new File(bean.getPath());
            getFileList(currentDir);
        } else {
            onFileClick(bean);
        }
    }

    private void onFileClick(FileChooserBean bean) {
        File file = new File(bean.getPath());
        // If the file no longer exists the click does nothing and the list stays open.
        if (file.exists()) {
            Intent returnIntent = new Intent();
            // The raw absolute path is parsed as a Uri with no scheme added, so the caller
            // receives a plain path, e.g. "/sdcard/Download/cv.pdf".
            returnIntent.setData(Uri.parse(bean.getPath()));
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }
}
