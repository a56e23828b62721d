package de.bravaria.com.rpc.common.valuetranslation;

import de.bravaria.com.rpc.services.filetransfer.RpcFile;

/**
 * Translates between {@link RpcFile} objects and file ids, so that
 * files can be referenced by an id instead of being sent completely.
 */
public interface FileTranslator
{
    /**
     * Translates a file id to a file.
     * 
     * @param fileId  Id of the file to be translated.
     * @return The file belonging to the given id.
     * @see #translateFileToFileId(RpcFile)
     */
    public RpcFile translateFileIdToFile(String fileId);
    
    /**
     * Translates a file to a file id.
     * 
     * @param file  File to be translated.
     * @return A file id which uniquely identifies the file.
     * @see #translateFileIdToFile(String)
     */
    public String translateFileToFileId(RpcFile file);
}
