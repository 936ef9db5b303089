package com.github.pelrelin;

/**
 * Projectile math for skeletons aiming at far targets.
 * <p>
 * Simulates the arrow's flight tick by tick and searches for the launch angle whose arrow
 * reaches the target's height at the target's horizontal distance.
 */
public final class SkeletonAim {
    /** Up to this range vanilla aiming is used and this class doesn't interfere. */
    private static final double VANILLA_SHOOT_RANGE = 15.0;

    /** Per-tick velocity retention of the arrow. */
    private static final double DRAG = 0.99;
    /** Per-tick downward acceleration of the arrow. */
    private static final double GRAVITY = 0.05;

    /** Steepest angle a shot may be fired at. */
    private static final double MAX_ANGLE = Math.toRadians(38);
    /**
     * Lowest angle, used as the lower bound of the search.
     */
    private static final double MIN_ANGLE = Math.toRadians(-80);
    /** The arrow must reach the target within this amount of ticks (10 seconds) or it counts as falling short. */
    private static final int MAX_TICKS = 200;

    private SkeletonAim() {
    }

    /**
     * Whether the correction should be applied, only when enabled and far enough away for the
     * stock aim to fall short.
     */
    public static boolean shouldCorrect(double horizontalDistance) {
        return Config.ENABLED.getAsBoolean()
                && Config.SKELETON_LONG_RANGE_AIM.getAsBoolean()
                && horizontalDistance > VANILLA_SHOOT_RANGE;
    }

    /**
     * Angle whose arrow passes the target at horizontal distance {@code dx} and height
     * {@code dy}, falling back to the steepest allowed shot if even that falls short.
     *
     * Found by a binary search between {@code MIN_ANGLE} and {@code MAX_ANGLE}.
     */
    public static double solveAngle(double dx, double dy, double speed) {
        // Even the steepest shot falls short, so no angle in range can hit; fire at the steepest
        // one.
        if (heightAt(MAX_ANGLE, dx, speed) < dy) {
            return MAX_ANGLE;
        }
        double low = MIN_ANGLE;
        double high = MAX_ANGLE;
        // 20 halvings of the 118 degree range narrow it to about 0.0001 degrees.
        for (int i = 0; i < 20; i++) {
            double mid = (low + high) / 2.0;
            // The search treats the height at dx as rising with the angle.
            if (heightAt(mid, dx, speed) < dy) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return (low + high) / 2.0;
    }

    /** Height of the arrow when travelling horizontal distance {@code dx}. */
    private static double heightAt(double angle, double dx, double speed) {
        double vx = speed * Math.cos(angle);
        double vy = speed * Math.sin(angle);
        double x = 0.0;
        double y = 0.0;
        // Each tick the arrow moves by its current velocity first; then drag and gravity change
        // the velocity for the next tick.
        for (int tick = 0; tick < MAX_TICKS; tick++) {
            double nextX = x + vx;
            double nextY = y + vy;
            // If the arrow passes dx with the next step, use the linearly interpolated height instead.
            if (nextX >= dx) {
                // Example: x 20, nextX 22 and dx 21 give the height halfway between y and nextY.
                return y + (nextY - y) * (dx - x) / (nextX - x);
            }
            x = nextX;
            y = nextY;
            vx *= DRAG;
            vy = vy * DRAG - GRAVITY;
        }
        // An arrow that never reaches dx counts as lower than any target height.
        return Double.NEGATIVE_INFINITY;
    }
}
