package com.mp3.musicconverter;

/**
 * One song of MusicFiles: its file path, artist and album.
 */
public class MusicObject {
	public String songPath;
	public String artistName;
	public String albumName;
}
