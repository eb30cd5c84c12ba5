/*
 * Converts between playback positions in milliseconds, percentages and clock-style text.
 */
package com.weltebex.metromp3download;

public class ProgressUtils {
    public ProgressUtils() {
    }

    public int scaleByPercent(int percent, int duration) {
        // Duration is truncated to whole seconds first: 50 percent of 125500 gives 62.5 seconds,
        // truncated to 62, so the result is 62000.
        return (int) (percent / 100.0D * (duration / 1000)) * 1000;
    }

    public int percentOf(long value, long duration) {
        long scaledValue = (int) (value / 1000L);
        long scaledDuration = (int) (duration / 1000L);
        return (int) ((double) scaledValue / scaledDuration * 100.0D);
    }

    public String formatDuration(long value) {
        String formatted = "";
        int hours = (int) (value / 3600000L);
        long remainingMS = value % 3600000L;
        int minutes = (int) remainingMS / 60000;
        // For 3725000 this gives hours 1, remainder 125000, minutes 2 and seconds 5, so the text
        // is "1:2:05".
        int seconds = (int) (remainingMS % 60000 / 1000L);
        if (hours > 0) {
            formatted = hours + ":";
        }

        formatted = formatted + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        return formatted;
    }
}
