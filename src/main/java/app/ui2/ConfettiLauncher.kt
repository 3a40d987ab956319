package app.ui2

import android.content.Context
import android.view.ViewGroup
import callbacks.Completion
import com.soltator.checkout.activities.ConfettiManager

/**
 * Prepares confetti over a container for the wine adventure screens. createConfetti only sets the
 * drop up; it starts when the returned Burst is run (b(), or complete() when it waits on an
 * animation).
 */
class ConfettiLauncher {

    /** bursts is how many waves fall, one after the other; fewer than one still drops one. */
    fun createConfetti(context: Context, container: ViewGroup, bursts: Int): Burst {
        return Burst(context, container, maxOf(bursts, 1))
    }

    class Burst(
        val context: Context,
        val container: ViewGroup,
        val bursts: Int,
    ) : Completion {

        /** Drops the first wave now and each further wave WAVE_GAP_MS after the one before. */
        fun b() {
            for (wave in 0 until bursts) {
                val drop = Runnable {
                    val manager = ConfettiManager(context, container)
                    manager.init()
                    manager.generate()
                }
                if (wave == 0) drop.run() else container.postDelayed(drop, wave * WAVE_GAP_MS)
            }
        }

        override fun complete() {
            b()
        }
    }

    companion object {
        const val WAVE_GAP_MS = 700L
    }
}
