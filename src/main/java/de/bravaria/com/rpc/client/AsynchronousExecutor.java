/*
 * Runs submitted tasks on one single-thread pool per transport token, so each token's tasks run
 * one at a time in submission order. execute locks a per-identifier object, then fetches or lazily
 * creates the pool. When the queue is full, it swaps in a pool with room for 100 more tasks. The
 * new pool first waits for the old worker's running task and then takes over the old queue. At a
 * capacity of 1000 the pending tasks are dropped and an RpcException is thrown. A pool whose queue
 * is empty but whose recorded capacity is not 100 is swapped back to 100.
 */
package de.bravaria.com.rpc.client;

import de.bravaria.com.rpc.RpcException;
import de.bravaria.com.rpc.common.RpcThreadFactory;
import de.bravaria.com.rpc.common.RpcTransportToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AsynchronousExecutor {

  private final Logger log                  = LogManager.getLogger(getClass());

  /**
   * Locks keyed by identifier string; they make lookup, exchange and submission for one token
   * atomic against other execute calls.
   */
  private ConcurrentHashMap<String,Object>  syncObjects     = new ConcurrentHashMap<String,Object>();

  private ConcurrentHashMap<RpcTransportToken,Executor> executors  = new ConcurrentHashMap<RpcTransportToken,Executor>();

  /**
   * Queue capacity last given to each token's pool; growth and reset decisions read it.
   */
  private ConcurrentHashMap<RpcTransportToken,Integer>  executorSizes = new ConcurrentHashMap<RpcTransportToken,Integer>();

  private Executor getExecutor( RpcTransportToken token ) {

    Executor ex = executors.get( token );

    if ( ex == null ) {
      // Recording 100 keeps queueMustBeReset from swapping a freshly created pool.
      executorSizes.put( token, 100 );
      ex = createExecutor( token.getIdentifierString(), 100 );
      executors.put( token, ex );
    }

    return ex;
  }

  private Executor createExecutor( String identifierString, int queueSize ) {
    ThreadFactory threadFactory = new RpcThreadFactory( "AsynchronousExecutor[" + identifierString + "]" );
    // With core size 0 and maximum 1, at most one worker runs and it exits after 30 s idle; a full
    // bounded queue makes execute throw RejectedExecutionException.
    Executor ex = new ThreadPoolExecutor( 0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>( queueSize ), threadFactory );
    return ex;
  }

  public void execute( Runnable task, RpcTransportToken token ) throws RpcException {

    synchronized ( syncObjects.computeIfAbsent( token.getIdentifierString(), k -> new Object() ) ) {
      ThreadPoolExecutor ex = (ThreadPoolExecutor) getExecutor( token );

      try {
        boolean needsQueueReset = queueMustBeReset( ex, token );
        if ( needsQueueReset ) {
          int size = 100;
          ex = exchangeExecutor( token, size, false );
          log.info( "Client/Network reset to " + size + " " + "TransportToken: " + token.getIdentifierString() + " QueueSize: " + ex.getQueue().size() );
        }
        // Throws RejectedExecutionException once the queue holds queueSize tasks.
        ex.execute( task );

        if ( log.isDebugEnabled() ) {
          log.debug( "TransportToken: " + token.getIdentifierString() + " QueueSize: " + ex.getQueue().size() + " ActiveCount: " + ex.getActiveCount()
              + " Registered size: " + executorSizes.get( token ) );
        }
      }
      catch ( RejectedExecutionException e ) {

        Integer queueSize = executorSizes.get( token );
        if ( queueSize == null ) {
          queueSize = 100;
        }

        // Capacities step 100, 200, …, 1000; a rejection while the recorded size is 1000 ends here
        // instead of growing further.
        if ( queueSize >= 1000 ) {
          // user should not use a client with so many attempts
          // to the server it is for sure too slow.
          log.warn( "Client/Network maybe to slow " + "TransportToken: " + token.getIdentifierString() + " current elements " + ex.getQueue().size()
              + " client will be unregistered" );
          // noDrain discards every queued task; the new 100-slot pool holds only the wait task.
          exchangeExecutor( token, 100, true );
          throw new RpcException( -17,
                                  "[" + Thread.currentThread().getName() + "] "
                                      + "Too many asynchronous calls awaiting execution for this RPC client. ( " + 1000 + " Tasks )",
                                  e );
        }

        // A rejection at capacity 300 yields a 400-slot pool, which fits the 300 moved tasks, the
        // wait task and this one.
        ex = exchangeExecutor( token, queueSize + 100, false );
        ex.execute( task );

        log.warn( "Client/Network maybe to slow " + "TransportToken: " + token.getIdentifierString() + " new QueueSize: " + queueSize +
                  " current elements " + ex.getQueue().size() );

      }
    }
  }

  /**
   * Replaces the token's pool with a new one of the given capacity, returning the new pool.
   */
  private ThreadPoolExecutor exchangeExecutor( RpcTransportToken token, int size, boolean noDrain ) {

    executorSizes.put( token, size );
    ThreadPoolExecutor tp = (ThreadPoolExecutor) executors.remove( token );
    List<Runnable> allRunnables = shutdownExecutor( tp );
    final ThreadPoolExecutor oldTp = tp;

    tp = (ThreadPoolExecutor) createExecutor( token.getIdentifierString(), size );
    executors.put( token, tp );

    // The new worker first waits until the old worker has finished its running task.
    tp.getQueue().add( () -> awaitOldExecutor( oldTp ) );

    // Tasks are queued directly, which starts no worker; the following execute call in the caller
    // starts it.
    if ( !noDrain ) {
      tp.getQueue().addAll( allRunnables );
    }

    return tp;
  }

  /**
   * The queue is drained right after shutdown. A running task is left to finish on the old
   * worker.
   */
  private List<Runnable> shutdownExecutor( ThreadPoolExecutor tp ) {
    // After shutdown the old pool would still run its queued tasks; draining them moves them to
    // the new pool instead.
    tp.shutdown();
    List<Runnable> leftElements = new ArrayList<Runnable>();
    tp.getQueue().drainTo( leftElements );
    return leftElements;
  }

  private void awaitOldExecutor( ThreadPoolExecutor tp ) {
    try {
      // Blocks the new worker until the old worker's running task ends, so old and new tasks never
      // overlap.
      while ( !tp.awaitTermination( Long.MAX_VALUE, TimeUnit.NANOSECONDS ) ) {
        // keep waiting for the running task
      }
    }
    catch ( InterruptedException e ) {
      // Restores the interrupt flag so the worker's pool can see it.
      Thread.currentThread().interrupt();
    }
  }

  private boolean queueMustBeReset(ThreadPoolExecutor executorToAnalyse, RpcTransportToken token)
  {
    // An empty queue does not mean no task is running; the exchange's wait task covers that.
    if (executorToAnalyse.getQueue().isEmpty() && executorSizes.containsKey(token) && executorSizes.get(token) != 100 ) {
      return true;
    } else {
      return false;
    }

  }
}
