/*
 * Maps each resource to a file in the app's external files directory, named by fileName, and
 * reports which resources have no such file yet. getFile builds the path afresh on every call and
 * checks only whether it exists, so nothing is remembered between calls. findMissing calls getFile
 * for every leaf of a list that may contain nested lists.
 */
package fm.alarmclock.util;

import android.content.Context;
import android.net.Uri;

import fm.alarmclock.entity.Resource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cached copies of resources in the app's external files directory.
 */
public class ResourceFileFinder {

	/**
	 * Name of a resource's cached copy: its id plus the extension of its url's last path
	 * segment, e.g. id 7 with ".../audio/news.wav" gives "7.wav". FMDownloadService downloads
	 * into this name.
	 */
	public static String fileName(Resource resource) {
		String segment = Uri.parse(resource.getUrl()).getLastPathSegment();
		// A url with no path segments gives a null segment, and a segment without a dot gives -1;
		// both cases yield just the id, e.g. "7". lastIndexOf keeps only the final extension, so
		// "a.tar.gz" gives ".gz".
		int dot = segment == null ? -1 : segment.lastIndexOf('.');
		return resource.getId() + (dot < 0 ? "" : segment.substring(dot));
	}

	/**
	 * The cached file of the resource, or null when it is not cached.
	 */
	public File getFile(Resource resource, Context context) {
		File file = new File(context.getExternalFilesDir(null), fileName(resource));
		return file.exists() ? file : null;
	}

	/**
	 * The resources without a cached file, in list order. Nested lists (the category groups)
	 * are searched too.
	 */
	public ArrayList<Resource> findMissing(List list, Context context) throws IOException {
		ArrayList<Resource> missing = new ArrayList<Resource>();
		for (Object item : list) {
			if (item instanceof List) {
				missing.addAll(findMissing((List) item, context));
			} else if (getFile((Resource) item, context) == null) {
				missing.add((Resource) item);
			}
		}
		return missing;
	}
}
