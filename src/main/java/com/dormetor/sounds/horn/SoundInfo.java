/*
 * Parses the ASCII index into a name-to-position map, which callers then use to slice a clip's
 * bytes out of the same resource.
 */
package com.dormetor.sounds.horn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The clip index at the head of R.raw.sf: a line with the number of clips, then one line a clip,
 * "name start length", the start counted from the first byte of the file. The clips follow.
 */
public class SoundInfo {

	private final HashMap<String, SoundFile> mFiles = new HashMap<String, SoundFile>();

	public void init(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
		// A missing count line makes readLine return null, so trim throws NullPointerException; a
		// count that is not a number throws NumberFormatException.
		int count = Integer.parseInt(reader.readLine().trim());
		for(int i=0;i<count;i++)
		{
			// Fields must be split by single spaces, because a doubled space yields an empty part
			// and a parse failure. Fewer lines than the count throws on the null readLine.
			String[] parts = reader.readLine().trim().split(" ");
			SoundFile f = new SoundFile();
			f.mStart = Integer.parseInt(parts[1]);
			f.mLen = Integer.parseInt(parts[2]);
			// A name that repeats replaces the earlier entry.
			mFiles.put(parts[0], f);
		}
	}

	/**
	 * Gives null for a name that the index lacks.
	 */
	public SoundFile getFileInfoByIndex(String fileName) {
		return mFiles.get(fileName);
	}
}
