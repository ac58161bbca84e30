package com.samsung.samm.lib.engine.format;

/**
 * The audio formats a SAMM file can carry, by file extension.
 */
public class AudioFormat {
	private static final String[] EXTENSIONS = {
		"3gp", "mp3", "wav", "amr", "wma", "m4a", "aac", "ogg", "mid", "3ga"
	};

	/**
	 * True when the text after the last dot of path is one of the supported extensions, in any
	 * case.
	 */
	public static boolean isSupported(String path) {
		// With no dot, lastIndexOf gives -1 and the whole path becomes the extension. A path
		// ending in a dot gives an empty extension, which matches nothing.
		String ext = path.substring(path.lastIndexOf(".") + 1);
		for (String e : EXTENSIONS) {
			if (e.equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}
}
