/*
 * Lets a view holder fill its views from one feed item of any type.
 */
package app.chat.holders;

public interface ItemBinder {
   void bind(Object data);
}
