package dev.elterel;

/** Sleep quorum and day-time helpers. */
public final class CampQuorum {
    private CampQuorum() {
    }

    /**
     * Never below one; e.g. 5 candidates at 50% needs ceil(2.5) = 3, and negative percentages
     * count as 0.
     */
    public static int required(int candidates, int percentage) {
        return Math.max(1, (int) Math.ceil(candidates * Math.max(0, percentage) / 100.0));
    }

    public static boolean night(long dayTime) {
        // floorMod keeps negative day times inside 0 to 23999.
        long time = Math.floorMod(dayTime, 24_000L);
        return time >= 12_542L && time < 23_460L;
    }

    /** Start of the day following the given time. */
    public static long morning(long dayTime) {
        // E.g. 30000 becomes 48000; an exact multiple such as 24000 also moves a full day ahead,
        // to 48000.
        return dayTime - Math.floorMod(dayTime, 24_000L) + 24_000L;
    }
}
