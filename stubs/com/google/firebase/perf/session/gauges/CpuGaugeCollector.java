// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.session.gauges;

import android.os.Process;
import android.system.Os;
import android.system.OsConstants;

import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.CpuMetricReading;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the CPU time of the app's process from /proc/[pid]/stat and keeps the readings until they
 * are sent.
 */
public class CpuGaugeCollector {
    /** Readings taken so far, oldest first. */
    public final ConcurrentLinkedQueue<CpuMetricReading> cpuMetricReadings = new ConcurrentLinkedQueue<>();

    private final String procFileName = "/proc/" + Process.myPid() + "/stat";

    /**
     * One reading stamped with the wall-clock time of the reference timer; null when the stat file
     * can't be read or parsed.
     */
    public CpuMetricReading syncCollectCpuMetric(Timer referenceTime) {
        long clockTicksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
        if (clockTicksPerSecond <= 0) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(procFileName))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // The fields after the command name (which is in parentheses and may hold spaces):
            // utime is field 14 and stime field 15 of the stat line, in clock ticks.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long userTicks = Long.parseLong(fields[11]);
            long systemTicks = Long.parseLong(fields[12]);
            long nowUs = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
            return new CpuMetricReading(nowUs,
                    userTicks * 1_000_000L / clockTicksPerSecond,
                    systemTicks * 1_000_000L / clockTicksPerSecond);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
