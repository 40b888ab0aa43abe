package net.minecraft;

/**
 * A net.minecraft class of the tests' own, which the scan finds on the class path. Neither method can
 * be called by the reflection half, so each must be blacklisted once.
 */
public class ChaosTargets {
    public void push(double strength, StringBuilder log) {
    }

    public void hurt(float amount) {
    }
}
