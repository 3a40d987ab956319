package presenter;

import base.ViewAttachable;

/**
 * A knowledge search presenter: its view attaches when created and detaches when destroyed. As a
 * scene's controller it is activated and disposed with its scene; by default neither does anything.
 *
 * @param <V> the view it presents to
 */
public interface Stateful<V> extends scenes.Stateful<V>
{
   void attach( ViewAttachable view );

   void detach( ViewAttachable view );

   @Override
   default void activate()
   {
   }

   @Override
   default void dispose()
   {
   }
}
