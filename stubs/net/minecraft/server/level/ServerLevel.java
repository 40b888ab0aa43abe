// Stand-in for Minecraft's ServerLevel: a level with weather and a time of day.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        System.out.println("[World] weather: clear " + clearTime + " ticks, weather " + weatherTime + " ticks, raining=" + raining + ", thundering=" + thundering);
    }

    public void setDayTime(long time) {
        System.out.println("[World] day time = " + time);
    }
}
