/*
 * Unchecked wrapper for RpcException that takes its message and cause from the wrapped exception.
 * Because getCause returns the RpcException, getCode can read the original error code directly.
 */
package de.bravaria.com.rpc;

public class RpcRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -1886989427159206949L;

	public RpcRuntimeException(RpcException cause) {
		super(cause.getMessage(), cause);
	}

	@Override
	public RpcException getCause() {
		return (RpcException) super.getCause();
	}

	public int getCode() {
		return getCause().getCode();
	}

}
