// Stand-in for NeoForge FML's net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent (plain, for building and running this mod here).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
