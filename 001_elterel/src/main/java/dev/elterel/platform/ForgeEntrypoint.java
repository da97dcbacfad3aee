/*
 * Forge builds this mod through this constructor, which passes the mod event bus to shared setup,
 * installs equipment support, then adds client hooks only on the client distribution.
 */
package dev.elterel.platform;

import dev.elterel.ElteRel;
import dev.elterel.client.BackpackClient;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Mod id must match the namespace used by ElteRel.id for channel and payload ids.
 */
@Mod("elterel")
public final class ForgeEntrypoint {

    public ForgeEntrypoint(FMLJavaModLoadingContext context) {
        // The same bus is reused by the client hooks below.
        IEventBus modBus = context.getModEventBus();
        Platform.install(modBus, new ElteRel());
        ForgeEquipment.install();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientHooks.install(modBus, new BackpackClient());
        }
    }
}
