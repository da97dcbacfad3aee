package dev.elterel.calibration;

public final class CalibrationControls {
    private CalibrationControls() {
    }

    /**
     * Calibration controls are off unless the JVM is started with the system property
     * {@code <modId>.calibration=true}, e.g. -Delterel.calibration=true.
     */
    public static boolean enabled(String modId) {
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case; unset
        // or any other value is off.
        return Boolean.getBoolean(modId + ".calibration");
    }
}
