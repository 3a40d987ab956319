package io.files.walk

import java.io.File

// Keeps deleting after a failure; the result tells whether every file is gone
fun File.deleteRecursively(): Boolean =
    FileTreeWalk(this).fold(true) { res, it -> (it.delete() || !it.exists()) && res }
