/*
 * NeoForge mod entry point; constructing it at load runs ChaosEngine.register.
 */
package au.ixtetro.cursedchaos;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(Cursedchaos.MOD_ID)
public final class Cursedchaos {
    public static final String MOD_ID = "cursedchaos";

    public Cursedchaos(IEventBus modEventBus) {
        ChaosEngine.register();
    }
}
