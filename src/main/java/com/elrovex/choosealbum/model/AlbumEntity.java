/*
 * Holds an album's name, directory path and file list, with no setters.
 */
package com.elrovex.choosealbum.model;

import java.io.File;
import java.util.List;

/**
 * 相册：名称、目录路径和其中的文件
 */
public class AlbumEntity {

    private String name;

    private String path;

    private List<File> listFiles;

    public AlbumEntity(String name, String path) {
        // The file list stays null here, so getListFiles callers must allow for null.
        this(name, path, null);
    }

    public AlbumEntity(String name, String path, List<File> listFiles) {
        this.name = name;
        this.path = path;
        this.listFiles = listFiles;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<File> getListFiles() {
        return listFiles;
    }
}
