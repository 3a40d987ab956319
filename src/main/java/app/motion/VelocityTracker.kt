/*
 * Estimates pointer velocity in units per second from up to 20 timed position samples kept in a
 * ring buffer, and returns it as a Long built by LabelScanManager.of from the x and y values. The
 * slot at cursor must hold the newest sample, and samples more than 100 ms older than it are left
 * out. Callers fill samples and cursor directly, since both are public fields. While circular is
 * true, computeVelocity uses an impulse-style accumulation over the ring. Otherwise it reads the
 * velocity from computeLeastSquaresVelocity, which fits a straight line to each axis.
 */
package app.motion

import androidx.appcompat.widget.j_2
import app.dates.DateUtils2
import app.labelscan.LabelScanManager
import app.motion.math.PointMath
import java.util.ArrayList
import kotlin.math.abs

class VelocityTracker {

    @JvmField
    val circular = true

    /**
     * A ring of 20 slots, where a null slot holds no sample: the impulse walk skips nulls and the
     * least-squares walk stops at the first one.
     */
    @JvmField
    val samples: Array<Sample?> = arrayOfNulls<Sample>(20)

    /**
     * Index of the newest sample. Both estimators read samples[cursor] first and return zero
     * velocity when that slot is null.
     */
    @JvmField
    var cursor = 0

    init {
        for (index in 0 until 20) {
            samples[index] = null
        }
    }

    fun computeVelocity(): Long {
        if (!circular) {
            val velocity = computeLeastSquaresVelocity().velocity
            return LabelScanManager.of(PointMath.xOf(velocity), PointMath.yOf(velocity))
        }

        var i = cursor
        val newest = samples[i] ?: return LabelScanManager.of(0f, 0f)

        // Impulse-style estimate: walks the ring buffer from the oldest slot towards the newest sample.
        var velocityX = 0f
        var runningX = Float.NaN
        var lastTimeX = Long.MAX_VALUE
        var velocityY = 0f
        var runningY = Float.NaN
        var lastTimeY = Long.MAX_VALUE
        var firstX = true
        var firstY = true
        var steps = 0
        do {
            // The walk starts one slot past cursor, which is the oldest slot once the ring is
            // full, and wraps modulo 20; with cursor at 19 it starts at 0. It stops on reaching
            // cursor again or after 20 counted samples.
            i = (i + 1) % 20
            val sample = samples[i]
            if (sample != null) {
                val age = newest.time - sample.time
                val staleness = abs(sample.time - newest.time)
                // With samples aged 80, 60, 30, 10 and 0 ms, the samples at 80 and 60 ms each
                // reset the state, so the estimate starts from the 60 ms point; steps still counts
                // all five samples.
                if (age <= 100L) {
                    if (staleness > 40L) {
                        // Too far from the newest sample: start over.
                        lastTimeX = Long.MAX_VALUE
                        runningX = Float.NaN
                        velocityX = 0f
                        firstX = true
                        lastTimeY = Long.MAX_VALUE
                        runningY = Float.NaN
                        velocityY = 0f
                        firstY = true
                    }
                    // Times become negative millisecond offsets from the newest sample, which
                    // itself sits at 0.
                    val time = -age

                    val p = sample.position
                    val x = PointMath.xOf(p)
                    if (lastTimeX != Long.MAX_VALUE && !runningX.isNaN()) {
                        // A sample with the same time as the previous one does not update the
                        // velocity, but it still becomes the running position below.
                        if (time != lastTimeX) {
                            val sanitizedVelocityX = DateUtils2.energyToVelocity(velocityX)
                            // The millisecond gap is scaled by .001, so a move of 5 units over 10
                            // ms gives 500 units per second.
                            val desiredVelocityX = (x - runningX) / ((time - lastTimeX) * .001f)
                            // The step velocity's magnitude multiplies its difference from
                            // energyToVelocity of the current value, so faster steps pull the
                            // result harder.
                            velocityX += abs(desiredVelocityX) * (desiredVelocityX - sanitizedVelocityX)

                            // The first step only gets half weight.
                            if (firstX) {
                                velocityX *= .5f
                                firstX = false
                            }
                            lastTimeX = time
                        }
                    } else {
                        lastTimeX = time
                    }

                    val y = PointMath.yOf(p)
                    if (lastTimeY != Long.MAX_VALUE && !runningY.isNaN()) {
                        if (time != lastTimeY) {
                            val sanitizedVelocityY = DateUtils2.energyToVelocity(velocityY)
                            val desiredVelocityY = (y - runningY) / ((time - lastTimeY) * .001f)
                            velocityY += abs(desiredVelocityY) * (desiredVelocityY - sanitizedVelocityY)

                            // The first step only gets half weight.
                            if (firstY) {
                                velocityY *= .5f
                                firstY = false
                            }
                            lastTimeY = time
                        }
                    } else {
                        lastTimeY = time
                    }

                    steps++
                    runningX = x
                    runningY = y
                }
            }
        } while (i != cursor && steps < 20)

        // The count includes samples that reset the estimate, so three samples within 100 ms are
        // enough even if some of them restarted it.
        if (steps < 3) {
            // Not enough datapoints.
            return LabelScanManager.of(0f, 0f)
        }
        // Both accumulated values pass through energyToVelocity before they are packed.
        return LabelScanManager.of(DateUtils2.energyToVelocity(velocityX), DateUtils2.energyToVelocity(velocityY))
    }

    // Linear least-squares fit over the recent samples, walking backwards from the newest one.
    private fun computeLeastSquaresVelocity(): Velocity {
        val x = ArrayList<Float>()
        val y = ArrayList<Float>()
        val ts = ArrayList<Float>()

        var i = cursor
        val newest = samples[i] ?: return Velocity.EMPTY
        var oldest = newest
        var points = 0
        // Walks backwards from cursor, wrapping from slot 0 to 19. It stops at an empty slot, at a
        // sample more than 100 ms older than the newest, at a gap of more than 40 ms from the
        // previously accepted sample, or after 20 samples.
        while (true) {
            val sample = samples[i] ?: break
            val span = (newest.time - sample.time).toFloat()
            val stalenessMs = abs(sample.time - oldest.time).toFloat()
            if (span > 100f || stalenessMs > 40f) {
                break
            }
            val p = sample.position
            x.add(PointMath.xOf(p))
            y.add(PointMath.yOf(p))
            // Times are stored as negative millisecond offsets, so the fitted coefficients are per
            // millisecond.
            ts.add(-span)
            if (i == 0) {
                i = 20
            }
            i--
            points++
            oldest = sample
            if (points >= 20) {
                break
            }
        }
        val a = newest.position
        val b = oldest.time
        val c = oldest.position
        // Coefficient 1 of each axis fit is multiplied by 1000 to turn per-millisecond values into
        // per-second ones, and the second field is the product of the two fits' scale values.
        if (points >= 3) {
            return try {
                val xSolution = DateUtils2.fitLinear(ts, x)
                val ySolution = DateUtils2.fitLinear(ts, y)
                Velocity(
                    j_2.b(xSolution.coefficients[1].toFloat() * 1000, ySolution.coefficients[1].toFloat() * 1000),
                    xSolution.scale * ySolution.scale,
                    newest.time - b,
                    PointMath.pack(a, c)
                )
            } catch (e: IllegalArgumentException) {
                // If either fit rejects its input with IllegalArgumentException, the result is the
                // empty velocity.
                Velocity.EMPTY
            }
        }
        // Fewer than three points give zero velocity with 1f in the second field, still carrying
        // the time from the oldest sample to the newest and the pair of newest and oldest
        // positions.
        return Velocity(PointMath.ZERO, 1f, newest.time - b, PointMath.pack(a, c))
    }
}
