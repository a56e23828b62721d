/*
 * Holds the lifecycle and configuration state shared by RPC server implementations: a processor
 * registry, an optional auth token converter and a running flag. Subclasses supply startupImpl and
 * shutdownImpl, which the synchronized startup and shutdown call only on a real change of state.
 * runAndWait and runAndReturn both start the server and register a JVM shutdown hook that shuts it
 * down when the process exits; runAndWait also blocks the caller until then.
 */
package de.bravaria.com.rpc.server;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcTransportToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;
import de.bravaria.com.rpc.common.authentication.RpcAuthTokenConverter;

import java.util.concurrent.CountDownLatch;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class RpcServerBase<TransportToken extends RpcTransportToken>
        implements RpcServer<TransportToken> {

    private static final Logger log = LogManager.getLogger(RpcServerBase.class);

    protected RpcObjectRegistry processorRegistry;
    /**
     * Within this class it is read and written only inside synchronized methods, which keeps
     * startupImpl and shutdownImpl from running twice for one state change.
     */
    protected boolean running;
    protected RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter;

    @Override
    public RpcObjectRegistry getRegistry() {
        return processorRegistry;
    }

    @Override
    public void setRegistry(RpcObjectRegistry registry) {
        this.processorRegistry = registry;
    }

    public RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> getAuthTokenConverter() {
        return authTokenConverter;
    }

    @Override
    public void enableAuthentication(RpcAuthTokenConverter<? super TransportToken, ? extends RpcAuthToken> authTokenConverter) {
        this.authTokenConverter = authTokenConverter;
    }

    @Override
    public boolean isAuthenticationEnabled() {
        // A null converter is the only marker of disabled authentication, so
        // enableAuthentication(null) has the same effect as disableAuthentication.
        return authTokenConverter != null;
    }

    @Override
    public void disableAuthentication() {
        this.authTokenConverter = null;
    }

    @Override
    public synchronized void startup() throws RpcException {
        if (!running) {
            startupImpl();
            // Set only after startupImpl returns, so if it throws, the server stays marked not
            // running and a later startup call tries again.
            running = true;
        }
    }

    protected abstract void startupImpl() throws RpcException;

    @Override
    public synchronized void shutdown() throws RpcException {
        if (running) {
            log.debug("shutdown: Shutting down RPC server...");
            shutdownImpl();
            // Likewise cleared only after shutdownImpl succeeds; a throwing shutdownImpl leaves
            // the server marked running.
            running = false;
            log.debug("shutdown: RPC server shut down.");
        }
        else {
            log.info("shutdown: RPC server is currently not running.");
        }
    }

    protected abstract void shutdownImpl() throws RpcException;

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public void runAndWait() throws RpcException, InterruptedException {
        startup();

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final CountDownLatch doneLatch = new CountDownLatch(1);

        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                countDownLatch.countDown();
                try {
                    // Holding the hook thread here makes JVM exit wait until the waiting thread
                    // has finished calling shutdown().
                    doneLatch.await();
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });

        try {
            // Blocks the calling thread until the JVM begins shutting down and the hook above
            // releases this latch.
            countDownLatch.await();

            shutdown();
        }
        finally {
            // Released in finally so the hook thread stops waiting even if shutdown throws or this
            // thread is interrupted.
            doneLatch.countDown();
        }
    }

    @Override
    public void runAndReturn() throws RpcException {
        startup();

        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    RpcServerBase.this.shutdown();
                }
                catch (RpcException e) {
                    // Exceptions are logged rather than rethrown because run() cannot throw the
                    // checked RpcException.
                    log.warn("runAndReturn: Could not shutdown() this RpcServer.", e);
                }
            }
        });
    }

}
