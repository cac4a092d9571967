/*
 * Plain mutable bean with no JSON mapping, filled through its setters; every field starts null.
 * The path is stored as given, with no check that the file exists.
 */
package com.JaldaTor.transform905009.model.music_model;

/**
 * One song of the device's music list: its title, artist and file path.
 */
public class MusicItemBean {
    private String name;
    private String artistName;
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
