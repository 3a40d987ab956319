/*
 * Collects input data, tags and a name for one worker class and builds a one-time request that
 * needs a connected network. addInput maps known model types to fixed Data keys, and most branches
 * append an identifying value to workerName so requests for different items get different names. A
 * set queue name becomes the first tag, and build adds workerName as the final tag. Serializable
 * payloads are stored as Java-serialized byte arrays.
 */
package app.workers

import android.net.Uri
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import com.soltator.databasemanager.othermodels.Challenge
import com.soltator.databasemanager.vivinomodels.Activity
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.Place
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.Story
import com.soltator.databasemanager.vivinomodels.UserAdventure
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.jsonModels.ActivityItem
import com.soltator.jsonModels.SignalInput
import com.soltator.requestbodies.AddPlaceBody
import com.soltator.requestbodies.LightWineBody
import com.soltator.workers.ConnectedWorker
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Date
import androidx.work.OneTimeWorkRequest

class WorkRequestBuilder(private val workerClass: Class<out ListenableWorker>) {

    /**
     * Starts as the class's simple name and grows with each input; e.g. name X plus review local
     * id 42 gives "X42".
     */
    var workerName = workerClass.simpleName
    /**
     * Shared by all addInput calls; a key written twice keeps the later value.
     */
    private val inputBuilder = Data.Builder()
    private val networkConstraint = NetworkType.CONNECTED
    /**
     * Index 0 is read back as queueName.
     */
    private val tags = mutableListOf<String>()

    fun addInput(input: Any?): WorkRequestBuilder {
        inputBuilder.apply {
            // No else branch: null or any other type adds nothing and leaves workerName unchanged.
            when (input) {
                is Review -> {
                    putString("note", input.note)
                    putFloat("rating", input.rating)
                    // Widened to Long so the worker reads it with getLong.
                    putLong("local_review_id", input.local_id.toLong())
                    workerName += input.local_id
                }
                is UserVintage -> {
                    putLong("local_user_vintage_id", input.local_id.toLong())
                    workerName += input.local_id
                }
                is Challenge.Action -> {
                    putByteArray("action", ConnectedWorker.serialize(input))
                    // Appends the action's toString() text.
                    workerName += input
                }
                is Uri -> {
                    putString("uri", input.toString())
                    workerName += input
                }
                is UserAdventure -> {
                    putLong("adventure_id", input.adventure.id)
                    // Progress is stored as bytes from the companion serialize.
                    putByteArray("adventure_progress", serialize(input.progress))
                    workerName += input.adventure.id
                }
                is LightWineBody -> {
                    // This branch, Place and AddPlaceBody.Type leave workerName unchanged, so such
                    // requests for one worker share a name tag.
                    putString("light_wine_name", input.name)
                    putString("light_wine_winery", input.light_winery)
                    // Put only when non-null, so the worker must handle the key being absent;
                    // grapes below follow the same rule.
                    input.type_id?.let {
                        putInt("light_wine_type", it.toInt())
                    }
                    putString("light_wine_country", input.light_country)
                    putString("light_wine_comment", input.comments)
                    putString("light_wine_region", input.light_region)

                    input.grapes?.let {
                        putLongArray("light_wine_grapes", it.toLongArray())
                    }
                }
                is Place -> {
                    putLong("place_local_id", input.local_id.toLong())
                }
                is AddPlaceBody.Type -> putString("place_type", input.name)
                is ActivityItem -> {
                    putLong("activity_item_id", input.id)
                    workerName += input.id
                }
                is Activity -> {
                    putLong("activity_id", input.id.toLong())
                    workerName += input.id
                }
                is Story -> {
                    putLong("story_id", input.id.toLong())
                    workerName += input.id
                }
                is SignalInput -> {
                    putByteArray("signal_input", serialize(input))
                    workerName += input.type_name.name + input.value
                }
                is Date -> {
                    // Stored as epoch milliseconds; the name gets Date.toString() text.
                    putLong("date", input.time)
                    workerName += input
                }
                is LabelScan -> {
                    putLong("localLabelId", input.local_id.toLong())
                    putString("processingId", input.processing_id)
                    // The name uses id while the stored key uses local_id.
                    workerName += input.id
                }
            }

        }
        return this
    }

    /**
     * The unique work chain the request joins (e.g. "queue_1"): set, it becomes the first tag.
     */
    var queueName: String?
        get() = tags.firstOrNull()
        set(value) {
            if (value != null) {
                // Inserts rather than replaces: setting "q" after addTag("a") gives ["q", "a"],
                // and setting twice keeps both, newest first; null is ignored.
                tags.add(0, value)
            }
        }

    /** Extra tags go ahead of the name tag; the first one names the unique work chain. */
    fun addTag(tag: String): WorkRequestBuilder {
        // Appended after any queue name; if queueName is never set, the first added tag is what
        // queueName returns.
        tags.add(tag)
        return this
    }

    /**
     * id is the key and name the value, and the value is what goes into workerName.
     */
    fun addStringInput(name: String, id: String) {
        inputBuilder.putString(id, name)
        workerName += name
    }

    fun build(): OneTimeWorkRequest {
        // Every request built here requires a connected network.
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(networkConstraint)
                .build()

        val builder = OneTimeWorkRequest.Builder(workerClass)
                .setConstraints(constraints)
                .setInputData(inputBuilder.build())
        // Each collected tag is added, then workerName as the last tag.
        tags.forEach { builder.addTag(it) }
        return builder.addTag(workerName).build()
    }

    companion object {
        /**
         * On IOException it logs and returns whatever bytes were written, possibly empty, instead
         * of throwing.
         */
        fun serialize(o: Serializable): ByteArray {
            var out: ObjectOutputStream? = null
            val baos = ByteArrayOutputStream()
            try {
                out = ObjectOutputStream(baos)
                out.writeObject(o)
            } catch (e: IOException) {
                Log.e("WorkRequestBuilder", "IOException", e)
            } finally {
                try {
                    // Closing flushes the object stream's buffer into baos before toByteArray
                    // reads it.
                    out?.close()
                } catch (ex: IOException) {
                    Log.e("WorkRequestBuilder", "IOException", ex)
                }

            }
            return baos.toByteArray()
        }
    }
}
