/*
 * Builds a support archive. It writes a text file of device and app details into the log
 * directory, then zips it with a database backup into SoltatorLog/zip/SupportLog.zip and posts
 * that file to the view model. Each stage logs and swallows its own errors, so later stages still
 * run.
 */
package app.viewmodel.callbacks

import android.os.Build
import android.util.Log
import com.soltator.CoreApplication
import com.soltator.viewModels.AboutViewModel
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.util.zip.ZipOutputStream
import soltator.database.DatabaseHelper

class ZipLogFileLoader(private val viewModel : AboutViewModel, private val logDir : File) {

    fun run() {
        val tag = viewModel.logTag
        val basicBugDataFile = File(this.logDir, "basic_bug_data.txt")
        val appPhone = Build.BRAND + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.VERSION.RELEASE
        var fileWriter: FileWriter? = null
        try {
            // Passing false truncates any earlier file, so each run writes fresh details.
            fileWriter = FileWriter(basicBugDataFile, false)
            fileWriter.write("app_platform: android" + "\n")
            fileWriter.write("app_version: " + "2023.4.2" + "\n")
            fileWriter.write("app_phone: " + appPhone + "\n")
            fileWriter.write("build_version: " + Build.VERSION.RELEASE + "\n")
            fileWriter.write("uuid: " + CoreApplication.getUuid(viewModel.preferences) + "\n")
            fileWriter.write("model: " + Build.MODEL + "\n")
            fileWriter.write("sdk_int: " + Build.VERSION.SDK_INT + "\n")
            fileWriter.write("user_id: " + CoreApplication.getCurrentUserId() + "\n")
        } catch (ex: IOException) {
            Log.e(tag, "Exception while creating a basic bug data file: " + ex)
        } finally {
            // fileWriter stays null if the constructor threw, so only a writer that was opened
            // gets closed.
            fileWriter?.apply {
                try {
                    close()
                } catch (ex1: IOException) {
                    Log.e(tag, "Exception while closing file: $ex1")
                }
            }
        }

        val soltatorLogDir = File(logDir, "SoltatorLog")
        if (!soltatorLogDir.exists()) {
            soltatorLogDir.mkdirs()
        }

        var logZipFile: File? = null
        try {
            val zipDir = File(soltatorLogDir, "zip")
            if (!zipDir.exists()) {
                zipDir.mkdirs()
            }

            logZipFile = File(zipDir, "SupportLog.zip")
            if (!logZipFile.exists()) {
                logZipFile.createNewFile()
            }

            // Opening the stream overwrites any previous archive rather than appending to it.
            val outputStream = ZipOutputStream(BufferedOutputStream(FileOutputStream(logZipFile)))

            try {
                viewModel.zipFile(outputStream, basicBugDataFile)

                // A failed database backup is logged on its own, so the archive still holds the
                // details file.
                try {
                    viewModel.zipFile(
                        outputStream,
                        DatabaseHelper.backupDatabase(viewModel.greenDaoMaster.context, "soltator-db", "soltator.db")
                    )
                } catch (e: Exception) {
                    Log.e(tag, "Exception", e)
                }
            } finally {
                // Closing writes the end of the zip archive, and runs even when zipping fails.
                outputStream.close()
            }
        } catch (e: Exception) {
            Log.e(tag, "Exception", e)
        }

        // The file is posted whatever happened above, so observers may receive an incomplete or
        // empty archive.
        viewModel.files.postValue(logZipFile)
    }
}
