/*
 * Wraps a source stream so callers can subscribe in two ways. A Receiver is passed straight
 * through to the stream. A three-method Callback is adapted: its onNext, onError and onComplete go
 * into a CallbackObserver, and the caller gets back a holder that exposes that observer as a
 * Handle.
 */
package reactive

import pubsub.Producer
import pubsub.Receiver
import rxbase.BaseStream
import rxdisposables.Handle
import rxobservers.CallbackObserver
import rxsources.SourceStream
import subscriptions.CallbackSource

class CallbackSubscriber<T> (subscriber: SourceStream<T>) : CallbackSource<T>, Producer<T> {

    val subscriber: BaseStream<T> = subscriber

    override fun subscribe(observer: Receiver<in T>) {
        subscriber.subscribe(observer)
    }

    override fun subscribeCallback(callback: CallbackSource.Callback<T>) : DisposableHolder {
        val disposable = CallbackObserver<T>(FunctionConsumer(callback::onNext),
                FunctionConsumer(callback::onError),
                ActionRunnable(callback::onComplete)
        )
        subscriber.subscribeWith(disposable)
        // The holder keeps the same observer instance that was subscribed, which is how the caller
        // reaches it afterwards.
        return DisposableHolder(disposable)
    }

    class DisposableHolder(disposable: CallbackObserver<*>) {
        val disposable: Handle = disposable
    }
}
