/*
 * Stand-in for Android's media store provider (authority "media"), a part of the host that
 * Robolectric lacks. It answers queries on MediaStore.Images.Media.EXTERNAL_CONTENT_URI from the
 * image files under external storage (a requery reads them again), gives an image file its content
 * Uri when asked to scan it, opens the file of an image's content Uri, which
 * MediaStore.Images.Thumbnails.getThumbnail reads, and deletes it. The start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	private static List<File> images(File dir, List<File> out) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					images(f, out);
				} else if (f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)")) {
					out.add(f);
				}
			}
		}
		return out;
	}

	private static long id(File file) {
		// Ids come from the path hash, not from stored rows as in Android's provider, so a file
		// keeps the same id across queries.
		return file.getAbsolutePath().hashCode() & 0x7fffffffL;
	}

	private static Object column(File file, String name) {
		switch (name) {
		case Media._ID:
			return id(file);
		case Media.DATA:
			return file.getAbsolutePath();
		case Media.BUCKET_ID:
			return file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
		case Media.BUCKET_DISPLAY_NAME:
			return file.getParentFile().getName();
		case Media.DATE_TAKEN:
			return file.lastModified();
		default:
			return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The Uri is not read: every query answers from the image files, unlike Android's
		// provider, which serves by the Uri asked.
		return new ImageCursor(projection, () -> files(selection, selectionArgs, sortOrder));
	}

	/** The selection takes the form "column = ?"; the sort order "column" or "column DESC". */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<File> files(String selection, String[] selectionArgs, String sortOrder) {
		List<File> files = images(Environment.getExternalStorageDirectory(), new ArrayList<File>());
		if (selection != null) {
			String name = selection.split("=")[0].trim();
			files.removeIf(f -> !String.valueOf(column(f, name)).equals(selectionArgs[0]));
		}
		if (sortOrder != null) {
			String[] order = sortOrder.trim().split("\\s+");
			Comparator<File> byColumn = Comparator.comparing(f -> (Comparable) column(f, order[0]));
			files.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
		}
		return files;
	}

	/** The rows of a query, one image file each; requery reads the files again. */
	private static class ImageCursor extends AbstractCursor {
		private final String[] projection;
		private final Supplier<List<File>> query;
		private List<File> files;

		ImageCursor(String[] projection, Supplier<List<File>> query) {
			this.projection = projection;
			this.query = query;
			files = query.get();
		}

		@Override
		public boolean requery() {
			files = query.get();
			return super.requery();
		}

		private Object value(int column) {
			return column(files.get(getPosition()), projection[column]);
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public String[] getColumnNames() {
			return projection;
		}

		@Override
		public String getString(int column) {
			return isNull(column) ? null : value(column).toString();
		}

		@Override
		public long getLong(int column) {
			return ((Number) value(column)).longValue();
		}

		@Override
		public int getInt(int column) {
			return (int) getLong(column);
		}

		@Override
		public short getShort(int column) {
			return (short) getLong(column);
		}

		@Override
		public float getFloat(int column) {
			return getLong(column);
		}

		@Override
		public double getDouble(int column) {
			return getLong(column);
		}

		@Override
		public boolean isNull(int column) {
			return value(column) == null;
		}
	}

	/** The image file of a content Uri that ends in its id, or null. */
	private static File file(Uri uri) {
		long id = ContentUris.parseId(uri);
		for (File f : images(Environment.getExternalStorageDirectory(), new ArrayList<File>())) {
			if (id(f) == id) {
				return f;
			}
		}
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File f = file(uri);
		if (f == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
	}

	/**
	 * The scan that Android asks for when an app of an old target hands another app a file:// Uri
	 * of an image: answers with the image's content Uri.
	 */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		if (MediaStore.SCAN_FILE_CALL.equals(method)) {
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id(new File(path))));
		}
		return out;
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets image/jpeg here, PNG files and the whole collection too, where Android's
		// provider gives each its own type.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Adds no row and gives null, where Android's provider inserts and returns the new Uri.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		File f = file(uri);
		return f != null && f.delete() ? 1 : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
