/*
 * Shared state machine for one file transfer in either direction: it tracks the state, the byte
 * count and a pending failure, and reports changes to the event listener. Subclasses call
 * initialize first, then report bytes through incrementTransferredBytes and signalProgress, and
 * finish with complete or a failure path. Cancels and timeouts store a FileTransferFailedException
 * and clean up through cleanUpOnAbort. The stored exception is then thrown from the next
 * initialize, signalProgress or incoming state update, so a cancel stops the data loop at its next
 * step.
 */
package de.bravaria.com.rpc.services.filetransfer.common;

import de.bravaria.com.rpc.services.filetransfer.FileTransfer;
import de.bravaria.com.rpc.services.filetransfer.FileTransferEventListener;
import de.bravaria.com.rpc.services.filetransfer.FileTransferFailedException;
import de.bravaria.com.rpc.services.filetransfer.RpcFile;

import org.apache.commons.lang3.Validate;

public abstract class FileTransferBase implements FileTransfer {

  private static final HashMethod DEFAULT_HASH_METHOD = HashMethod.SHA;

  private String id;
  private HashMethod hashMethod;
  private RpcFile rpcFile;
  private FileTransferEventListener eventListener;
  private boolean isServerFile;

  private FileTransferFailedException failedException;
  private long transferredBytes = 0;
  private State state = State.NEW;

  public FileTransferBase(String id, RpcFile rpcFile, HashMethod hashMethod,
      FileTransferEventListener eventListener, boolean isServerFile) {

    Validate.notNull(rpcFile, "rpcFile=null");
    Validate.notNull(eventListener, "eventListener=null");
    Validate.notEmpty(id, "id=empty");
    this.id = id;
    this.rpcFile = rpcFile;
    this.eventListener = eventListener;
    this.isServerFile = isServerFile;

    // A null hash method falls back to SHA, so getHashMethod never returns null.
    if (hashMethod == null) {
      this.hashMethod = DEFAULT_HASH_METHOD;
    } else {
      this.hashMethod = hashMethod;
    }
  }

  @Override
  public long getTransferredBytes() {
    return transferredBytes;
  }

  protected synchronized void incrementTransferredBytes(long newBytes) {
    transferredBytes += newBytes;
  }

  @Override
  public boolean allBytesTransferred() {
    // Uses >= so a count past the announced size also counts as complete.
    return transferredBytes >= rpcFile.getFileInfo().getFileSize();
  }

  @Override
  public double getProgress() {
    // Example: 2000 of 8000 bytes gives 0.25.
    return ((double) transferredBytes) / rpcFile.getFileInfo().getFileSize();
  }

  @Override
  public State getState() {
    return state;
  }

  protected synchronized void initialize() throws FileTransferFailedException {
    eventListener.fileTransferInitialized(this);
    // A cancel or timeout recorded before this point is reported and thrown here, so such a
    // transfer never moves to IN_PROGRESS.
    signalExceptionIfSet();
    throwExceptionIfSet();
    state = State.IN_PROGRESS;
  }

  @Override
  public void cancel() {
    // isServerFile decides which side a local cancel is attributed to; cancelFromOtherSide picks
    // the opposite side for cancels reported by the peer.
    if (isServerFile) {
      cancelFromServer();
    } else {
      cancelFromClient();
    }
  }

  private void cancelFromOtherSide() {
    if (isServerFile)
      cancelFromClient();
    else
      cancelFromServer();
  }

  private synchronized void cancelFromServer() {
    // The code is read before the state becomes CANCELLED because it depends on the old state: 1
    // while still NEW, 3 otherwise.
    int cancelFromServerFailedEventCode = getCancelFromServerFailedEventCode();
    state = State.CANCELLED;
    cleanUpOnAbort();
    // Unlike timeout, no event is sent here; the listener learns of the cancel when the stored
    // exception is signalled later.
    failedException = new FileTransferFailedException(
        cancelFromServerFailedEventCode,
        this,
        "The file transfer has been candelled by the server.");
  }

  /**
   * Client cancel (code 2) that also notifies the listener at once.
   */
  public synchronized void cancelFromClientAndSendEvent() {
    cancelFromClient();
    signalExceptionIfSet();
  }

  private synchronized void cancelFromClient() {
    state = State.CANCELLED;
    cleanUpOnAbort();
    failedException = new FileTransferFailedException(
        2,
        this,
        "The file transfer has been candelled by the client.");
  }

  public synchronized void timeout() {
    state = State.TIMEOUT;
    cleanUpOnAbort();
    failedException = new FileTransferFailedException(
        7,
        this,
        "The client has timed out during the file transfer.");
    // Notifies the listener directly but does not throw; callers that must stop throw the stored
    // exception themselves.
    eventListener.fileTransferFailed(failedException);
  }

  protected abstract void cleanUpOnAbort();

  private int getCancelFromServerFailedEventCode() {
    switch (state) {
      case NEW:
        return 1;
      }
    return 3;
  }

  public void failAndThrow(int code, String message, Throwable throwable) throws FileTransferFailedException {
    failAndThrowImpl(new FileTransferFailedException(code, this, message, throwable));
  }

  public void failAndThrow(int code, String message) throws FileTransferFailedException {
    failAndThrowImpl(new FileTransferFailedException(code, this, message));
  }

  /**
   * State and exception are stored before cleanup and notification, so the listener sees FAILED.
   * The method always ends by throwing.
   */
  private synchronized void failAndThrowImpl(FileTransferFailedException failedException)
      throws FileTransferFailedException {
    state = State.FAILED;
    this.failedException = failedException;
    cleanUpOnAbort();
    eventListener.fileTransferFailed(failedException);
    throw failedException;
  }

  /**
   * Only reports while IN_PROGRESS; in any other state it neither notifies nor throws, even if an
   * exception is stored.
   */
  public synchronized void signalProgress() throws FileTransferFailedException {
    if (state == State.IN_PROGRESS) {
      eventListener.fileTransferProgress(this);
      signalExceptionIfSet();
      throwExceptionIfSet();
    }
  }

  protected synchronized void complete() {
    state = State.COMPLETED;
    eventListener.fileTransferCompleted(this);
  }

  private synchronized void signalExceptionIfSet() {
    FileTransferFailedException exception = failedException;
    if (exception != null) {
      eventListener.fileTransferFailed(exception);
    }
  }

  private synchronized void throwExceptionIfSet() throws FileTransferFailedException {

    FileTransferFailedException exception = failedException;
    if (exception != null) {
      throw exception;
    }
  }

  /**
   * Applies a state reported by the peer. Cancel, timeout and failure each end in a thrown
   * FileTransferFailedException; any other state simply overwrites the local one without checks.
   */
  public synchronized void setIncomingServerState(State newState) throws FileTransferFailedException {
    switch (newState) {
      case CANCELLED:
        cancelFromOtherSide();
        signalExceptionIfSet();
        throwExceptionIfSet();
        break;
      case TIMEOUT:
        // timeout already notified the listener, so only the throw remains.
        timeout();
        throwExceptionIfSet();
        break;
      case FAILED:
        failAndThrow(3, "The file transfer failed on the server.");
        break;
      default:
        state = newState;
      }
  }

  @Override
  public String toString() {
    return "FileTransferBase [id=" + id + ", hashMethod=" + hashMethod + ", eventListener=" + eventListener
        + ", transferredBytes=" + transferredBytes + ", state=" + state + ", isServerFile=" + isServerFile
        + ", rpcFile=" + rpcFile +"]";
  }

  // Getters -------------------------------------------------------------

  @Override
  public HashMethod getHashMethod() {
    return hashMethod;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public RpcFile getRpcFile() {
    return rpcFile;
  }

}
