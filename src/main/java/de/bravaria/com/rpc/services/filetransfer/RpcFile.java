package de.bravaria.com.rpc.services.filetransfer;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This object encapsulates the file to transfer as well as its according FileInfo object.
 * 
 *
 */
public class RpcFile {

	private File file;
	private FileInfo fileInfo;
	private String id;
	
	/**
	 * Without an id, init assigns a random UUID. Without a File, getFile stays null until setFile
	 * is called.
	 */
	public RpcFile(FileInfo fileInfo) {
		Validate.notNull(fileInfo, "fileInfo");
		init(null, null, fileInfo);
	}
	
	public RpcFile(String id, FileInfo fileInfo) {
		Validate.notNull(fileInfo, "fileInfo");
		// notEmpty rejects both null and "".
		Validate.notEmpty(id, "id=empty");
		init(id, null, fileInfo);
	}
	
	public RpcFile(File file, FileInfo fileInfo) {
		Validate.notNull(fileInfo, "fileInfo=null");
		Validate.notNull(file, "file=null");
		init(null, file, fileInfo);
	}
	
	public RpcFile(String id, File file, FileInfo fileInfo) {
		Validate.notEmpty(id, "id=empty");
		Validate.notNull(fileInfo, "fileInfo=null");
		Validate.notNull(file, "file=null");
		init(id, file, fileInfo);
	}
	
	public RpcFile(File file) {
		Validate.notNull(file, "file=null");
		init(null, file, null);
	}
	
	/**
	 * A null or empty id is replaced by a random UUID, so getId never returns null or an empty
	 * string.
	 */
	private void init(String id, File file, FileInfo fileInfo) {
		if (StringUtils.isEmpty(id)) {
			this.id = UUID.randomUUID().toString();
		} else {
			this.id = id;
		}
		this.file = file;
		// Only RpcFile(File) reaches the else branch, and it has already rejected a null file.
		// FileInfo(File) then validates the file and reads its name, type and size.
		if (fileInfo != null) {
			this.fileInfo = fileInfo;
		} else {
			// The fileInfo might also be null, then the file info will be generated automatically.
			this.fileInfo = new FileInfo(file);
		}
	}

	/**
	 * An ID uniquely identifying this file
	 * @return The id of this file
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * The actual file which contains the Data that is transferred
	 * @return A file.
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * The FileInfo object describing the file
	 * @return The FileInfo object beloning to this file.
	 */
	public FileInfo getFileInfo() {
		return fileInfo;
	}

	/**
	 * You can set the File after the RpcFile instance has been created. But once a file is set, setting
	 * a different file throws an IllegalStateException.
	 * @param file The file containing the data of this RpcFile.
	 */
	public void setFile(File file) {

		// Passing null is always allowed and clears the file. Passing the same file again (by
		// equals) is allowed. Replacing one non-null file with a different one throws.
		if(null != file && null != this.file && false == file.equals(this.file)) {
			throw new IllegalStateException("The file for the RpcFile instance can be set only once.");
		}
		
		this.file = file;
	}

	@Override
	public String toString() {
		return "RpcFile [id=" + id + ", file=" + file + ", fileInfo="
				+ fileInfo + "]";
	}
}
