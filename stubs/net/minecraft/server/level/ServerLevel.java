// Stand-in for Minecraft's ServerLevel: a level with weather and a time of day. Its weather keeps one
// rule: while clear time is left, it counts down and the sky stays clear. No rain or thunder cycle.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private int clearTime;
    private boolean raining;
    private boolean thundering;

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearTime = clearTime;
        this.raining = raining;
        this.thundering = thundering;
        System.out.println("[World] weather: clear " + clearTime + " ticks, weather " + weatherTime + " ticks, raining=" + raining + ", thundering=" + thundering);
    }

    public void tick() {
        if (clearTime > 0) {
            clearTime--;
            if (raining || thundering) {
                System.out.println("[World] the sky clears: raining=false, thundering=false");
            }
            raining = false;
            thundering = false;
        }
    }

    public void setDayTime(long time) {
        System.out.println("[World] day time = " + time);
    }
}
