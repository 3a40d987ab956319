/*
 * Walks a file tree lazily and depth-first as a Sequence of the root and the entries under it.
 * Each iterator keeps a stack of walk states, one for each directory being visited. computeNext
 * takes the next file from the top state, pops states that run dry and pushes a state for each
 * subdirectory it meets.
 */
package io.files.walk

import app.errors.UnexpectedMessageException
import actions.ClickActionResolver
import java.io.File
import java.util.ArrayDeque

class FileTreeWalk(
    private val root: File
) : Sequence<File> {
    /**
     * Passed to ClickActionResolver.ordinal in createState: a result of 0 picks the top-down state
     * and 1 the bottom-up one, and any other result throws.
     */
    private val direction: Int = 2
    /**
     * At Int.MAX_VALUE the depth check in computeNext never stops a descent.
     */
    private val maxDepth: Int = Int.MAX_VALUE

    override fun iterator(): Iterator<File> = FileTreeIterator()
    inner class FileTreeIterator : AbstractIterator<File>() {
        private val stack = ArrayDeque<WalkState>()
        init {
            if (root.isDirectory) {
                stack.push(createState(root))
            } else if (root.isFile) {
                stack.push(SingleFileState(root))
            } else {
                // A root that is neither a directory nor a file, such as a missing path, yields
                // nothing.
                done()
            }
        }
        override fun computeNext() {
            var retval: File? = null
            while (true) {
                val state = stack.peek()
                if (state == null) {
                    retval = null
                    break
                }
                retval = state.nextFile()
                if (retval == null) {
                    stack.pop()
                    continue
                }
                // Descend only into directories other than the state's own root, within the depth limit
                if (retval == state.root || !retval.isDirectory || stack.size >= maxDepth) {
                    break
                }
                // The new state is asked for its first entry in the same loop. The root check
                // above stops a directory's own entry from pushing a state for itself again.
                stack.push(createState(retval))
            }
            if (retval != null) {
                setNext(retval)
            } else {
                done()
            }
        }
        // Top-down states return the directory before its children, bottom-up states after them
        fun createState(rootDir: File) = when (ClickActionResolver.ordinal(direction)) {
            0 -> ChildrenDirectoryState(rootDir)
            1 -> ArrayDirectoryState(rootDir)
            else -> throw UnexpectedMessageException(1)
        }
        abstract inner class DirectoryState(rootDir: File) : WalkState(rootDir)
        // Bottom-up: returns each listed child, then the directory itself, so for A holding x, x
        // comes before A.
        inner class ArrayDirectoryState(rootDir: File) : DirectoryState(rootDir) {
            private var rootVisited = false
            private var files: Array<File>? = null
            private var index = 0
            private var listingFailed = false
            override fun nextFile(): File? {
                // Lists only once; a null listing is remembered, so only the directory itself is
                // returned.
                if (!listingFailed && files == null) {
                    files = root.listFiles()
                    if (files == null) {
                        listingFailed = true
                    }
                }
                val f = files
                return if (f != null && index < f.size) {
                    f[index++]
                } else if (!rootVisited) {
                    rootVisited = true
                    root
                } else {
                    null
                }
            }
        }
        // Top-down: returns the directory first, then its children, so for A holding x, A comes
        // before x.
        inner class ChildrenDirectoryState(rootDir: File) : DirectoryState(rootDir) {
            private var rootVisited = false
            private var files: Array<File>? = null
            private var index = 0
            override fun nextFile(): File? {
                if (!rootVisited) {
                    rootVisited = true
                    return root
                } else if (files?.run { index >= size } == true) {
                    return null
                }
                var files = this.files

                if (files == null) {
                    files = root.listFiles()
                    this.files = files
                    // An unreadable or empty directory ends the state right after its own entry.
                    if (files == null || files.isEmpty()) {
                        return null
                    }
                }
                return files[index++]
            }
        }
        abstract inner class WalkState(val root: File) {
            abstract fun nextFile(): File?
        }
        // Yields a plain-file root once.
        inner class SingleFileState(rootFile: File) : WalkState(rootFile) {
            private var visited = false
            override fun nextFile(): File? {
                return if (visited) {
                    null
                } else {
                    visited = true
                    root
                }
            }
        }
    }

}
