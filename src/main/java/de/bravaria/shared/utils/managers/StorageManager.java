package de.bravaria.shared.utils.managers;

import android.content.Context;

import de.bravaria.shared.utils.log.DefaultLogCategory;
import de.bravaria.shared.utils.log.JavaLazyLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

/**
 * Manages avatar thumbnails under filesDir/media/thumbnails/avatar. The Context is held weakly, so
 * once it is collected, directory lookups yield null and most methods return null or false.
 */
public class StorageManager {

    private final WeakReference<Context> context;
    private static final String DIR_AVATAR_THUMBS =  "/media/thumbnails/avatar";

    private final JavaLazyLogger log = new JavaLazyLogger(StorageManager.class, DefaultLogCategory.Companion.getCORE());

    public StorageManager(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * get the File from the internal Storage
     *
     * @param id                 is the functionKeyId
     * @return File
     */
    public File getAvatarThumbnailFile(String id) {

        // If the Context is gone, the parent is null and the result is a relative File named only
        // by id.
        return new File(getAvatarThumbnailDir(), id);
    }

    /**
     * get the avatar thumbnail directory from the internal Storage
     *
     */
    private File getAvatarThumbnailDir() {

        // A null result here means the Context was collected. Callers treat that as "nothing
        // stored".
        if (context.get() == null) {
            return null;
        }

        //Output of: {Filepath}/media/thumbnails/avatar
        File filesDir = context.get().getFilesDir();
        File mediaFile = new File(filesDir.getAbsolutePath() + DIR_AVATAR_THUMBS);

        //Mkdir, if the directory not exists.
        mediaFile.mkdirs();

        return mediaFile;
    }

    /**
     * Writes the given Thumbnail into the internal filesystem.
     *
     * @param id the filename of the thumbnail
     * @param bytesData the bytes of the thumbnail to write.
     * @return true, when the file was successfully written
     * @throws IOException problems with the stream
     */
    public boolean writeThumbnailToInnerMemory(String id, byte[] bytesData) throws IOException{
        File avatarThumbDir = getAvatarThumbnailDir();
        // An empty id would name the thumbnail directory itself instead of a file inside it.
        if (avatarThumbDir != null && id != null && !id.isEmpty()) {
            File avatarFile = new File(avatarThumbDir, id);
            return writeFileToInnerMemory(avatarFile, bytesData );
        }
        return false;
    }

    /**
     * Writes the given Thumbnail into the internal filesystem, like {@link #writeThumbnailToInnerMemory(String, byte[])} with the difference that the
     * actual file is returned.
     *
     * @param id the filename of the thumbnail
     * @param bytesData the binary data of the thumbnail to write.
     * @return the actual file written to.
     * @throws IOException problems with the stream
     */
    public File writeThumbnailToInnerMemoryFile(String id, byte[] bytesData) throws IOException{
        File avatarThumbDir = getAvatarThumbnailDir();
        if (avatarThumbDir == null) { return null; }

        // id is not checked here. A null id makes the File constructor throw NullPointerException.
        File avatarFile = new File(avatarThumbDir, id);
        if (writeFileToInnerMemory(avatarFile, bytesData)) {
            return avatarFile;
        } else {
            return null;
        }
    }

    public File getThumbnailFileForName(String id) {

        File avatarThumbDir = getAvatarThumbnailDir();
        if (avatarThumbDir == null) { return null; }

        return new File(avatarThumbDir, id);
    }


    /**
     * Writes a file into the internal file system.
     *
     * @param filePath the path to write to
     * @param dataInput the data to write
     * @return true, on success. False otherwise.
     * @throws IOException if problems during the write process occurrs.
     */
    private boolean writeFileToInnerMemory(File filePath, byte[] dataInput) throws IOException{
        // Creates the file or truncates an existing one, so the old thumbnail is replaced. Returns
        // true or throws, and never returns false.
        BufferedOutputStream bos;

        try {
            bos = new BufferedOutputStream(Files.newOutputStream(filePath.toPath()));
            bos.write(dataInput);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException  e) {
            throw e;
        }
    }

    /**
     * Writes the given file into the internal device filesystem with the given id.
     *
     *  @param bytesData the bytes indicating the file to store into the internal filesystem
     *  @param fileId the name of the file after it has been written.
     * @return the created file on success, Null otherwise.
     */
    public File storeThumbnail(Context context, String fileId,  byte[] bytesData) throws IOException{
        File avatarThumbDir = getAvatarThumbnailDir();
        if (avatarThumbDir == null) {return null;}

        File childFile = new File(avatarThumbDir, fileId);
        if (writeFileToInnerMemory(childFile, bytesData)) {
            return childFile;
        } else {
            return null;
        }
    }


    /**
     * delete the File on the internal Storage
     *
     * @param id functionKeyId
     * @return success as boolean
     */
    public boolean deleteThumbnailFileForName(String id) {

        // Returns false without logging when the file is missing, and returns false for a
        // directory without deleting anything.
        File avatarFile = getAvatarThumbnailFile(id);

        if (avatarFile.exists()) {
            if (avatarFile.isDirectory()) {
                return false;
            } else {

                boolean delete = avatarFile.delete();
                if (!delete) {
                    log.error("Could not delete File from internal Storage");
                }
                return delete;
            }
        } else {
            return false;
        }
    }


    public void deleteAllThumbnailsFiles() {
        // Removes the directory itself as well. The next getAvatarThumbnailDir call recreates it
        // with mkdirs.
        deleteFileOrDirectory(getAvatarThumbnailDir());
    }


    /**
     * Deletes every thumbnail, which is stored with the old name pattern (a name containing '@') from the thumbnail directory.
     */
    public void deleteOldStyleThumbnails() {

        File fileDir = getAvatarThumbnailDir();

        if (fileDir == null ||  !fileDir.isDirectory()) {
            return;
        }

        // listFiles returns null on an I/O error. Only regular files are deleted, and failed
        // deletions are ignored.
        File[] childFiles = fileDir.listFiles((dir, filename) -> filename.indexOf('@') >= 0);

        if (childFiles  != null) {
            for (File child : childFiles) {
                if (!child.isDirectory()) {
                    child.delete();
                }
            }
        }
    }


    /**
     * Recurses depth-first because File.delete fails on a non-empty directory, so children must go
     * before their parent.
     */
    private void deleteFileOrDirectory(File fileOrDirectory) {

        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {

            File[] childFiles = fileOrDirectory.listFiles();

            if (childFiles != null) {
                for (File child : childFiles) {
                    deleteFileOrDirectory(child);
                }
            }
        }
        fileOrDirectory.delete();
    }
}
