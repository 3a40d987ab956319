/*
 * Holds LiveData for a file and for an export result, and can copy one file into a zip stream.
 * zipFile reads the file in BUFFER-sized chunks and writes them as a single entry named after the
 * file.
 */
package com.soltator.viewModels

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.viewmodel.callbacks.LoadResult
import com.soltator.retrofit.SoltatorGoRestInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import soltator.database.DatabaseHelper

class AboutViewModel(
    val api: SoltatorGoRestInterface,
    val preferences: SharedPreferences,
    val greenDaoMaster: DatabaseHelper
) : ViewModel() {
    val files = MutableLiveData<File>()
    val exportInfo = MutableLiveData<LoadResult>()
    val logTag = "AboutViewModel"
    /**
     * Does nothing for a null file, a directory or a missing path. Errors are logged, not thrown.
     * The caller owns out and closes it. Only the bare file name is used, so two files with the
     * same name add a duplicate entry. putNextEntry then throws a ZipException, which is caught
     * and logged.
     */
    fun zipFile(out: ZipOutputStream, file: File?) {
        var origin: BufferedInputStream? = null
        val data = ByteArray(BUFFER)
        if (file != null && file.isFile) {
            try {
                val fi = FileInputStream(file)
                origin = BufferedInputStream(fi, BUFFER)
                val entry = ZipEntry(file.getName())
                out.putNextEntry(entry)
                var count: Int
                // read returns -1 at end of file. A 5000-byte file is written as 2048, 2048 and
                // 904 bytes.
                while (origin.read(data, 0, BUFFER).also { count = it } != -1) {
                    out.write(data, 0, count)
                }
            } catch (e: Exception) {
                Log.e(logTag, "Exception", e)
            } finally {
                try {
                    // Closing the buffered stream also closes the FileInputStream under it. origin
                    // stays null when opening the file failed.
                    origin?.close()

                } catch (e: IOException) {
                    Log.e(logTag, "IOException", e)
                }
            }
        }
    }

    companion object {
        private const val BUFFER = 2048
    }
}
