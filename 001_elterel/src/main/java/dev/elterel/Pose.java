/*
 * An immutable pose of rotation, offset and scale vectors, with each axis held inside the range of
 * its Group. The constructor throws on nonfinite or out-of-range values, while adjusted clamps a
 * change into range instead. An edit through adjusted therefore never throws for a finite delta
 * and an axis from 0 to 2.
 */
package dev.elterel;

import java.util.Objects;

public record Pose(Vector rotation, Vector offset, Vector scale) {
    public enum Group {
        /**
         * Bounds are inclusive. SCALE starts above zero, so no scale axis can reach 0 or turn
         * negative.
         */
        ROTATION(-360, 360), OFFSET(-80, 80), SCALE(0.01f, 4);
        public final float min, max;
        Group(float min, float max) { this.min = min; this.max = max; }
    }

    public record Vector(float x, float y, float z) {
        public Vector {
            if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) {
                throw new IllegalArgumentException("Nonfinite vector");
            }
        }

        public float axis(int index) {
            return switch (index) {
                case 0 -> x; case 1 -> y; case 2 -> z;
                default -> throw new IllegalArgumentException("Invalid axis");
            };
        }

        public Vector with(int index, float value) {
            return switch (index) {
                case 0 -> new Vector(value, y, z); case 1 -> new Vector(x, value, z);
                case 2 -> new Vector(x, y, value);
                default -> throw new IllegalArgumentException("Invalid axis");
            };
        }
    }

    /**
     * Each axis of each vector is checked against its group's inclusive bounds; for example, an
     * offset x of 80 passes and 80.5 throws.
     */
    public Pose {
        Objects.requireNonNull(rotation);
        Objects.requireNonNull(offset);
        Objects.requireNonNull(scale);
        for (var group : Group.values()) {
            var vector = switch (group) {
                case ROTATION -> rotation; case OFFSET -> offset; case SCALE -> scale;
            };
            for (var axis = 0; axis < 3; axis++) {
                if (vector.axis(axis) < group.min || vector.axis(axis) > group.max) {
                    throw new IllegalArgumentException("Pose outside bounds");
                }
            }
        }
    }

    public Vector vector(Group group) {
        return switch (group) {
            case ROTATION -> rotation; case OFFSET -> offset; case SCALE -> scale;
        };
    }

    public Pose adjusted(Group group, int axis, float delta) {
        if (!Float.isFinite(delta)) throw new IllegalArgumentException("Invalid delta");
        // Clamps rather than rejects: a rotation y of 350 with a delta of 20 sums to 370, which
        // clamps to 360. An axis outside 0 to 2 still throws from axis().
        Vector value = vector(group).with(axis, Math.max(group.min, Math.min(group.max,
                vector(group).axis(axis) + delta)));
        return switch (group) {
            case ROTATION -> new Pose(value, offset, scale);
            case OFFSET -> new Pose(rotation, value, scale);
            case SCALE -> new Pose(rotation, offset, value);
        };
    }

    /**
     * One value s fills all three scale axes, and the result still passes through the bounds
     * check, so an s of 0 throws.
     */
    public static Pose of(float rx, float ry, float rz, float x, float y, float z, float s) {
        return new Pose(new Vector(rx, ry, rz), new Vector(x, y, z), new Vector(s, s, s));
    }
}
