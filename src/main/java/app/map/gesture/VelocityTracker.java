/*
 * Records movement samples in a fixed ring of 32 slots and estimates velocity from them. addSample
 * stores each point as x and y deltas plus the millisecond gap since the previous call, writing
 * newest-first by stepping the start index backwards. computeVelocity walks from the newest sample
 * toward older ones until the gaps add up to 200 ms. It returns a weighted per-second rate for
 * whichever delta array it is handed, so one set of samples serves both axes.
 */
package app.map.gesture;

/**
 * Tracks recent finger movements to compute velocity as a weighted average of recent samples.
 */
public final class VelocityTracker {
    private static final int SAMPLE_CAPACITY = 32;
    private static final long EXPIRY_MS = 200;

    public final float[] xSamples = new float[SAMPLE_CAPACITY];
    public final float[] ySamples = new float[SAMPLE_CAPACITY];
    public final int[] timeDeltas = new int[SAMPLE_CAPACITY];

    // Internal index of the start of recorded samples
    public int sampleIndex = 0;

    // Number of recorded samples to include. Maximum value is SAMPLE_CAPACITY
    public int sampleCount;

    // Values of previous sample
    public float lastX;
    public float lastY;
    public long lastTime;

    /**
     * Computes a weighted average over all active points
     *
     * @param samples values to average
     * @return velocity units/second
     */
    public float computeVelocity(float[] samples) {
        // maximum number of samples that be should include in computation
        sampleCount = Math.min(SAMPLE_CAPACITY, sampleCount);

        // Running weighted sum of past samples
        double total = 0;

        double msTotal = 0;

        for (int i = 0; i < sampleCount; i++) {
            // modulo allows wrapping around sample array
            int index = (sampleIndex + i) % SAMPLE_CAPACITY;
            float delta = timeDeltas[index];

            // Ignore older samples
            if (i > 0 && delta + msTotal > EXPIRY_MS) break;

            // Each sample's weight is its gap over the gaps summed so far. Example: gaps of 10 and
            // 20 ms with deltas 5 and 8 give 10/10*5 + 20/30*8 = 10.33, and 10.33*1000/30 ≈ 344
            // units per second.
            msTotal += delta;
            // Newer samples should be given more weight
            total += delta / msTotal * samples[index];
        }

        // if is zero that means there aren't any samples or no time has passed
        if (msTotal == 0) return 0;

        // * 1000 since units in seconds
        //noinspection NumericCastThatLosesPrecision
        return (float) (total * 1000 / msTotal);
    }

    public void addSample(float x, float y, long time) {
        // Avoid bogus timestamps. Ignore (potential) double push of current data point
        if (time == lastTime) return;
        // The first sample only sets the reference point for later deltas
        if (sampleCount == 0) {
            this.lastTime = time;
            this.lastX = x;
            this.lastY = y;
            return;
        }
        // move the index one back so that it is one before the beginning of the samples
        sampleIndex = (sampleIndex - 1);
        // Wraps to the last slot, SAMPLE_CAPACITY - 1, so the newest sample overwrites the oldest
        // once 32 are stored.
        if (sampleIndex < 0) sampleIndex = 31;
        // store x and y as deltas
        int k = sampleIndex;
       // lastX, lastY and lastTime hold the previous sample, so each stored sample is the change
       // since it, with the elapsed time as its gap.
       xSamples[k] = x - lastX;
       ySamples[k] = y - lastY;
        // the millisecond difference between this and the last event.
        //noinspection NumericCastThatLosesPrecision
       timeDeltas[k] = (int) (time - lastTime);

        // Set the last event data for computing future deltas
        this.lastTime = time;
        this.lastX = x;
        this.lastY = y;

        // Counts every accepted sample without a cap; computeVelocity clamps it.
        sampleCount++;
    }
    
    @Override
    public String toString() {
        // Both computeVelocity calls clamp sampleCount first, so the printed count never exceeds
        // 32.
        float vx = computeVelocity(xSamples);
        float vy = computeVelocity(ySamples);
        return "VelocityX: " + vx + "\tVelocityY: " + vy + "\tNumSamples: " + sampleCount;
    }
}
