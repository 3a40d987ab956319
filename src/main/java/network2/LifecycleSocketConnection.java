/*
 * Scarlet Lifecycle backed by a LifecycleRegistry. Subscriptions and combinations go to the
 * registry, and a PauseResumeObserver on the owner's lifecycle feeds it states.
 */
package network2;

import androidx.lifecycle.LifecycleOwner;

import com.tinder.scarlet.Lifecycle;
import com.tinder.scarlet.lifecycle.LifecycleRegistry;
import org.reactivestreams.Subscriber;

public final class LifecycleSocketConnection implements Lifecycle {
    public final LifecycleRegistry bus;

    public LifecycleSocketConnection(LifecycleOwner owner, LifecycleRegistry bus) {
        this.bus = bus;
        owner.getLifecycle().addObserver(new PauseResumeObserver(this));
    }

    @Override
    public void subscribe(Subscriber<? super Lifecycle.State> event) {
        bus.subscribe(event);
    }

    @Override
    public Lifecycle combineWith(Lifecycle... others) {
        return bus.combineWith(others);
    }
}
