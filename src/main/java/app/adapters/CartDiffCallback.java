package app.adapters;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Diff utility class for calculating the differences between cart objects.
 * Used for optimizing the {@link RecyclerView} update process by only updating the changed items.
 */
public final class CartDiffCallback extends DiffUtil.Callback {
    /**
     * Item identity is the id, and a change in contents is detected only through bottle_count. A
     * change to any other field does not trigger a rebind.
     */
    public final CartBackend oldCart;
    public final CartBackend newCart;
    public final CartItemsAdapter owner;

    public CartDiffCallback(CartItemsAdapter owner, CartBackend oldCart, CartBackend newCart) {
        super();
        this.owner = owner;
        this.oldCart = oldCart;
        this.newCart = newCart;
    }

    /**
     * Compares the items of the old cart with the new cart to determine if they are the same.
     *
     * @param oldItemPosition the position of the item in the old cart
     * @param newItemPosition the position of the item in the new cart
     * @return true if the items are the same, false otherwise
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions are resolved to items through CartItemsAdapter.findItemByPosition on each
        // cart's item list.
        CartItemBackend oldCartItem = CartItemsAdapter.findItemByPosition(oldItemPosition, oldCart.items);
        CartItemBackend newCartItem = CartItemsAdapter.findItemByPosition(newItemPosition, newCart.items);
        return oldCartItem.id == newCartItem.id;
    }

    /**
     * Compares the contents of the old cart item with the new cart item to determine if they are the same.
     *
     * @param oldItemPosition the position of the item in the old cart
     * @param newItemPosition the position of the item in the new cart
     * @return true if the contents are the same, false otherwise
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CartItemBackend oldCartItem = CartItemsAdapter.findItemByPosition(oldItemPosition, oldCart.items);
        CartItemBackend newCartItem = CartItemsAdapter.findItemByPosition(newItemPosition, newCart.items);
        return oldCartItem.bottle_count == newCartItem.bottle_count;
    }

    /**
     * Returns the size of the old cart items list.
     *
     * @return int the size of the old cart items list
     */
    @Override
    public int getOldListSize() {
        // Any exception, for example a null cart or item list, makes the old list count as empty.
        try {
            return oldCart.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the size of the new cart items list.
     *
     * @return int the size of the new cart items list
     */
    @Override
    public int getNewListSize() {
        // Any exception, for example a null cart or item list, makes the new list count as empty.
        try {
            return newCart.items.size();
        } catch (Exception e) {
            return 0;
        }
    }
}
