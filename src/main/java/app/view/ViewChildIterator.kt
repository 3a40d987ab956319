/*
 * Walks a ViewGroup's children by index and rereads childCount on every check. next throws
 * IndexOutOfBoundsException when no child is at the index. remove deletes the child returned last
 * and steps the index back, so the child that shifts into that slot comes next.
 */
package app.view

import android.view.View
import android.view.ViewGroup

class ViewChildIterator(val group: ViewGroup) : MutableIterator<View> {
    var index: Int = 0

    override fun hasNext(): Boolean {
        return index < group.childCount
    }

    override fun next(): View {
        return group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        index -= 1
        group.removeViewAt(index)
    }
}
