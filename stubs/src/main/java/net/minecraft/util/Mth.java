// Stand-in for Minecraft's net.minecraft.util.Mth (plain, for building and running this mod here).
package net.minecraft.util;

/** Small math helpers. */
public final class Mth {
    private Mth() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** The angle in [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static int positiveModulo(int value, int divisor) {
        return Math.floorMod(value, divisor);
    }

    public static double frac(double value) {
        return value - Math.floor(value);
    }
}
