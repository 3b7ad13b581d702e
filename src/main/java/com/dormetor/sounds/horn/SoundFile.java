/*
 * Plain mutable pair that SoundInfo fills from one index line.
 */
package com.dormetor.sounds.horn;

/**
 * Where one clip lies in R.raw.sf: mStart bytes from the first byte of the file, mLen bytes long.
 */
public class SoundFile {
	public int mStart;
	public int mLen;
}
