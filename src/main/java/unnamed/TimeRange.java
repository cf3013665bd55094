/*
 * Pairs a timestamp fixed at construction with settable start and end times.
 */
package unnamed;

final class TimeRange {
    final long timestamp;
    long startTime;
    long endTime;

    public TimeRange(CooldownManager lookup1, long timestamp) {
        this.timestamp = timestamp;
    }
}
