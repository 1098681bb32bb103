package com.evlavan.evlavan.dao;

/**
 * A row of the file chooser: the file's name, a label ("Folder", "Parent Directory" or its size)
 * and its path. Rows sort by name, ignoring case.
 */
public class FileChooserBean implements Comparable<FileChooserBean> {

    private String name;
    private String data;
    private String path;

    public FileChooserBean(String name, String data, String path) {
        this.name = name;
        this.data = data;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(FileChooserBean o) {
        return name.compareToIgnoreCase(o.getName());
    }
}
