package presenter;

import base.ViewAttachable;

/**
 * A knowledge search presenter: its view attaches when created and detaches when destroyed.
 *
 * @param <V> the view it presents to
 */
public interface Stateful<V>
{
   void attach( ViewAttachable view );

   void detach( ViewAttachable view );
}
