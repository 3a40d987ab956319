// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), not served here.
package com.google.firebase.perf.v1;

/**
 * One performance event as it is sent: here only a gauge metric.
 */
public final class PerfMetric {
    private final GaugeMetric gaugeMetric;

    private PerfMetric(Builder builder) {
        this.gaugeMetric = builder.gaugeMetric;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public GaugeMetric getGaugeMetric() {
        return gaugeMetric;
    }

    public static final class Builder {
        private GaugeMetric gaugeMetric;

        public Builder setGaugeMetric(GaugeMetric gaugeMetric) {
            this.gaugeMetric = gaugeMetric;
            return this;
        }

        public PerfMetric build() {
            return new PerfMetric(this);
        }
    }
}
