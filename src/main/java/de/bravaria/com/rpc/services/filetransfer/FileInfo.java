package de.bravaria.com.rpc.services.filetransfer;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;
import de.bravaria.com.rpc.services.filetransfer.common.OutgoingFile;

import java.io.File;
import java.net.URLConnection;

import org.apache.commons.lang3.StringUtils;

/**
 * The file info object. 
 * Stores information about a file.
 *
 */
@RpcValueObject
public class FileInfo {
	
	/**
	 * Fields start as empty strings, so an instance built with the no-argument constructor holds
	 * no null text. Instances built through init are also never null, because init trims null to
	 * empty.
	 */
	@RpcValue
	private String description = "";
	
	@RpcValue
	private String fileName = "";
	
	@RpcValue
	private String mimeType = "";
	
	@RpcValue
	private long fileSize;
	
	public FileInfo() {
	}

	/**
	 * Copies all four fields one by one. Sharing the String references is fine because Java
	 * strings are immutable.
	 */
	public FileInfo(FileInfo fileInfo) {
		this.description = fileInfo.description;
		this.fileName = fileInfo.fileName;
		this.mimeType = fileInfo.mimeType;
		this.fileSize = fileInfo.fileSize;
	}
	
	/**
	 * @param fileToTransfer the actual file whose info should be stored
	 * @param description a description of the file. If a null value is passed, an empty string will be used
	 * @param fileName the name of the file. If a null value is passed, the name of the specified file will be used.
	 * @param mimeType the file type as shown in {@link http://de.wikipedia.org/wiki/Multipurpose_Internet_Mail_Extensions}. If a null value is passed, 
	 * the mime type is guessed from the file's name.
	 */
	public FileInfo(File fileToTransfer, String description, String fileName, String mimeType) {
		// The file is validated before its name or length is read. The size is read once, here, so
		// later changes to the file on disk are not reflected in fileSize.
		OutgoingFile.validateFile(fileToTransfer);
		if (fileName == null) {
			fileName = fileToTransfer.getName();
		}
		
		if (mimeType == null) {
			// guessContentTypeFromName returns null for names it does not recognize. init then
			// stores "" instead, so an unknown type ends up as an empty mimeType.
			mimeType = URLConnection.guessContentTypeFromName(fileName);
		}
		
		init(description, fileName, mimeType, fileToTransfer.length());
	}
	
	/**
	 * Creates a new FileInfo instance
	 * @param description a description of the file.
	 * @param fileName the name of the file.
	 * @param mimeType the file type as shown in {@link http://de.wikipedia.org/wiki/Multipurpose_Internet_Mail_Extensions}.
	 * @param fileSize the size of the file, in bytes
	 * @deprecated Use the other constructors instead.
	 */
	@Deprecated
	public FileInfo(String description, String fileName, String mimeType, long fileSize) {
		init(description, fileName, mimeType, fileSize);
	}
	
	/**
	 * Creates a new FileInfo instance from a file.
	 * The description will be empty. (@see FileInfo(File, String, String, String), a description can be specified there).
	 * @param fileToTransfer the file which should be transferred. This method tries to guess the mimeType from the file's name
	 * (@see FileInfo(File, String, String, String)).
	 */
	public FileInfo(File fileToTransfer) {
		this(fileToTransfer, null, null, null);
	}
	
	/**
	 * trimToEmpty turns null into "" and strips surrounding whitespace, so " report.pdf " is
	 * stored as "report.pdf". This applies to description, name and type alike.
	 */
	private void init(String description, String fileName, String mimeType, long fileSize) {
		this.description = StringUtils.trimToEmpty(description);
		this.fileName = StringUtils.trimToEmpty(fileName);
		this.mimeType = StringUtils.trimToEmpty(mimeType);
		this.fileSize = fileSize;
	}
	
	public String getDescription() {
		return description;
	}
	public String getFileName() {
		return fileName;
	}
	public String getMimeType() {
		return mimeType;
	}
	public long getFileSize() {
		return fileSize;
	}

	@Override
	public String toString() {
		return "FileInfo [description=" + description + ", fileName="
				+ fileName + ", mimeType=" + mimeType + ", fileSize="
				+ fileSize + "]";
	}


	/**
	 * hashCode and equals use the same four fields. Keep them in step when a field is added, or
	 * equal objects may hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result
				+ ((fileName == null) ? 0 : fileName.hashCode());
		// Folds the 64-bit size into an int by XOR-ing its high and low 32 bits.
		result = prime * result + (int) (fileSize ^ (fileSize >>> 32));
		result = prime * result
				+ ((mimeType == null) ? 0 : mimeType.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileInfo other = (FileInfo) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		if (fileSize != other.fileSize)
			return false;
		if (mimeType == null) {
			if (other.mimeType != null)
				return false;
		} else if (!mimeType.equals(other.mimeType))
			return false;
		return true;
	}
}
