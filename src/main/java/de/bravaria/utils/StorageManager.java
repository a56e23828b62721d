/*
 * Manages avatar thumbnail files in a media/thumbnails/avatar folder under the app's internal
 * files directory. Every method reaches that folder through getAvatarThumbnailDir, which creates
 * it on demand and returns null when no Context is given; callers turn that null into a false or
 * null result. Writes go through writeFileToInnerMemory. Deletes remove one named file, every file
 * whose name has an '@', or the whole folder tree.
 */
package de.bravaria.utils;

import android.content.Context;

import de.bravaria.Main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class StorageManager {

	/**
	 * Appended to the absolute files path as a string, so the leading slash acts as the separator:
	 * files dir /x/files gives /x/files/media/thumbnails/avatar.
	 */
	private static final String DIR_AVATAR_THUMBS = "/media/thumbnails/avatar";
	
	
	public static File getAvatarThumbnailFile(Context context, String functionKeyId){
		return new File(getAvatarThumbnailDir(context), functionKeyId);
	}

	private static File getAvatarThumbnailDir(Context context) {
		if (context == null) {
			return null;
		}
		File filesDir = context.getFilesDir();
		File avatarThumbDir = new File(filesDir.getAbsolutePath() + DIR_AVATAR_THUMBS);
		// Creates any missing parent folders on every call; the result is ignored, so an existing
		// folder is simply reused.
		avatarThumbDir.mkdirs();
		return avatarThumbDir;
	}

	public static boolean writeThumbnailToInnerMemory(Context context, String thumbId, byte[] dataInput) throws IOException {
		File thumbDir = getAvatarThumbnailDir(context);
		if (thumbDir == null) {
			return false;
		}

		// A null or empty id is rejected before any file is opened.
		if (thumbId == null || thumbId.isEmpty()) {
			return false;
		}

		File thumbFile = new File(thumbDir, thumbId);
		return writeFileToInnerMemory(thumbFile, dataInput);
	}

	public static File writeThumbnailToInnerMemoryFile(Context context, String thumbId, byte[] dataInput) throws IOException {
		File thumbDir = getAvatarThumbnailDir(context);
		if (thumbDir == null) {
			return null;
		}

		File thumbFile = new File(thumbDir, thumbId);
		if (writeFileToInnerMemory(thumbFile, dataInput)) {
			return thumbFile;
		} else {
			return null;
		}
	}

	public static File getThumbnailFileForName(String facePicIdentifier){
		// Uses the application object from Main.get() as the Context instead of one from the
		// caller.
		File file = getAvatarThumbnailDir(Main.get());
		if (file == null) {
			return null;
		}
		return new File(file, facePicIdentifier);
	}

	private static boolean writeFileToInnerMemory(File file, byte[] dataInput) throws IOException {
		// FileOutputStream truncates an existing file, so writing under the same id replaces the
		// older thumbnail.
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		bos.write(dataInput);
		bos.flush();
		bos.close();
		// Never returns false; a failed write surfaces as an IOException to the caller.
		return true;
	}

	public static File storeThumbnail(Context context, String thumbnailFileName, byte[] imageData) throws IOException {
		File thumbDir = getAvatarThumbnailDir(context);
		if (thumbDir == null) {
			return null;
		}

		File thumbFile = new File(thumbDir, thumbnailFileName);
		if (writeFileToInnerMemory(thumbFile, imageData)) {
			return thumbFile;
		} else {
			return null;
		}
	}

	public static boolean deleteThumbnailFileForName(Context context, String functionkeyId){
		File f = getAvatarThumbnailFile(context, functionkeyId);
		if(!f.exists())
			return false;
		// Only regular files are removed here; a directory with that name is left alone and
		// reported as false.
		if(f.isDirectory())
			return false;
		boolean deletedFile = f.delete();
		if (!deletedFile) {
			Timber.e("Could not delete File from internal Storage");
		}
		return deletedFile;
	}
	
	public static void deleteAllThumbnailsFiles(Context context){
		// The folder itself is deleted as well; the next getAvatarThumbnailDir call creates it
		// again.
		deleteFileOrDirectory(getAvatarThumbnailDir(context));
	}
	
	// Old-style thumbnail names contain an '@'
	public static void deleteOldStyleThumbnails(Context context){
		File thumbDir = getAvatarThumbnailDir(context);
		if (thumbDir == null || !thumbDir.isDirectory()) {
			return;
		}

		File[] files = thumbDir.listFiles((dir, filename) -> filename.indexOf('@') >= 0);

		if (files != null) {
			for (File file : files) {
				// Subfolders are skipped, and a failed delete is ignored.
				if (!file.isDirectory()) {
					file.delete();
				}
			}
		}
	}
	
	private static void deleteFileOrDirectory(File fileOrDirectory) {

		if (fileOrDirectory == null) {
			return;
		}

		// Children are deleted first, depth first, because File.delete cannot remove a folder that
		// still has contents.
		if (fileOrDirectory.isDirectory()) {
			File[] contents = fileOrDirectory.listFiles();
			if(contents != null){
				for (File child : contents) {
					deleteFileOrDirectory(child);
				}
			}
		}
		fileOrDirectory.delete();
	}
}
