/*
 * Runs a load that combines a network source and a local store, delivering the outcome through one
 * shared TaskCompletionSource2. execute picks network or cache first. A network load reports to
 * CacheCallback, a cache read to RemoteCallback, and a write of network data to the store to
 * NetworkCallback. Because the callbacks can start the other path, the connected, failed and
 * retried flags record what has already happened and steer the next step.
 */
package app.fetch;

import errors.EmptyResultException;
import app.errors.MessageException;
import app.cache.OfflineException;
import app.caselayout.store.LearnMoreClickListener;
import app.cases.CaseRequest;
import events.EventBatchConfig;
import server.ServerSource;
import session.SessionSource;
import source.DataSource;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import core.options.BandOptions;
import java.io.IOException;

public abstract class CacheableOperation<S extends BandOptions, T>
    implements Fetchable<T> {

  /**
   * Set once a write of network data to the store has completed.
   */
  public boolean connected;
  /**
   * Set when a network load fails.
   */
  public boolean failed;
  /**
   * Set when a cache read fails with EmptyResultException and the operation moves on.
   */
  public boolean retried;

  public final S options;
  public final TaskCompletionSource2<T> result;
  public final boolean cacheable;
  public final boolean networkFirst;

  public CacheableOperation(S options) {
    this.result = new TaskCompletionSource2<T>();
    this.options = options;

    // With featured true and enabled false, the operation is cacheable. With featured and clipped
    // both true, networkFirst is false, so network data is saved and reaches the result only
    // through the following cache read.
    this.cacheable = options.featured && !options.enabled;
    this.networkFirst = !options.featured || !options.clipped;
  }

  public abstract DataSource getSource();

  public final Fetchable execute() {
    // The network goes first only when enabled is false and the source is connected; otherwise the
    // cache is read first.
    if (!options.enabled && getSource().isConnected()) {
      runFromNetwork();
    } else {
      runFromCache();
    }
    return this;
  }

  public final void runFromNetwork() {
    // Every concrete operation is a FetchOperation; its variant picks the source type.
    CaseRequest operation = (CaseRequest) this;
    Task2 loader;
    switch (operation.kind) {
      case 0:
        loader = operation.fetchFromServer((ServerSource) operation.loader, options);
        break;
      default:
        loader = operation.createSessionRequest((SessionSource) operation.loader, options);
        break;
    }
    loader.addListener(new CacheCallback());
  }

  public final void runFromCache() {
    CaseRequest operation = (CaseRequest) this;
    Object store = operation.cache;
    Task2 loader;
    switch (operation.kind) {
      case 0: {
        LearnMoreClickListener local = (LearnMoreClickListener) store;
        // A missing store yields a failed task rather than a thrown exception, so the failure
        // still reaches RemoteCallback.onFailure.
        loader = local == null
            ? TaskCompletionSource2.forException(
            new IllegalStateException("Operations that support caching must provide a LocalRepository."))
            : operation.buildRequest(local, options);
        break;
      }
      default:
        loader = operation.createRequest((EventBatchConfig) store, options);
        break;
    }
    loader.addListener(new RemoteCallback());
  }

  public final class NetworkCallback implements Task2.FailureListener, Task2.CompleteListener {

    @Override
    public void onFailure(Throwable t) {
      result.setFailure(t);
    }

    @Override public void onComplete(Task2<?> task) {
      connected = true;
      if (options.featured) {
        runFromCache();
      }
    }
  }

  public final class CacheCallback implements Task2.SuccessListener, Task2.FailureListener, Task2.CompleteListener {

    @Override public void onFailure(Throwable e) {
      failed = true;
      // If the operation is not network first and no empty-cache retry has happened, a network
      // failure falls back: it completes without a value when enabled is set, and otherwise reads
      // the cache.
      if (!networkFirst && !retried) {
        if (options.enabled) {
          result.setCompleted();
        } else {
          runFromCache();
        }
      } else {
        // Map I/O failures to the operation's own error type
        if (e instanceof IOException) {
          CaseRequest operation = (CaseRequest) CacheableOperation.this;
          switch (operation.kind) {
            case 0:
              e = new OfflineException(operation.getOfflineMessage());
              break;
            default:
              e = new MessageException(operation.getOfflineMessage());
              break;
          }
        }
        result.setFailure(e);
      }
    }

    @Override public void onComplete(Task2<?> task) {
      if (networkFirst) {
        result.setCompleted();
      }
    }

    @SuppressWarnings("unchecked")
    @Override public void onSuccess(Task2 task, Object o) {
      // Clipped results are written to the store. NetworkCallback then sets connected and, for
      // featured operations, reads the cache again.
      if (options.clipped) {
        NetworkCallback callback = new NetworkCallback();
        CaseRequest operation = (CaseRequest) CacheableOperation.this;
        Object store = operation.cache;
        Task2 saver;
        switch (operation.kind) {
          case 0: {
            LearnMoreClickListener local = (LearnMoreClickListener) store;
            saver = local == null
                ? TaskCompletionSource2.forException(
                new IllegalStateException("Operations that support caching must provide a LocalRepository."))
                : operation.buildRequestWithData(local, options, o);
            break;
          }
          default:
            saver = operation.replaceEntries((EventBatchConfig) store, options, o);
            break;
        }
        saver.addCompleteListener(callback).addFailureListener(callback);
      }
      if (networkFirst) {
        result.setResultValue((T) o);
      }
    }
  }

  public final class RemoteCallback implements Task2.SuccessListener, Task2.FailureListener, Task2.CompleteListener {

    @Override public void onFailure(Throwable e) {
      // Because && binds tighter than ||, any error other than EmptyResultException takes this
      // branch. An empty cache takes it only if the operation is not cacheable, not yet connected,
      // and the source is connected.
      if (!cacheable && !connected && getSource().isConnected() || !(e instanceof EmptyResultException)) {
        if (e instanceof EmptyResultException) {
          retried = true;
        }
        if (options.enabled) {
          runFromNetwork();
        } else {
          result.setFailure(e);
        }
      } else {
        // An empty cache otherwise ends the operation without a value.
        result.setCompleted();
      }
    }

    @Override public void onComplete(Task2<?> task) {
      // A cache read made before any network attempt goes on to the network when the source is
      // connected and enabled is set. Otherwise the operation completes.
      if (!connected && !failed && getSource().isConnected()) {
        if (options.enabled) {
          runFromNetwork();
        } else {
          result.setCompleted();
        }
      } else {
        result.setCompleted();
      }
    }

    @SuppressWarnings("unchecked")
    @Override public void onSuccess(Task2 task, Object o) {
      // Read as !cacheable || (!connected && !failed). With cacheable false, featured true,
      // enabled false and the source connected, the cached value is dropped and the method
      // returns.
      if (!cacheable || !connected && !failed) {
        if ((!options.featured || !options.enabled) && getSource().isConnected()) {
          return;
        }
      }
      result.setResultValue((T) o);
    }
  }

}
