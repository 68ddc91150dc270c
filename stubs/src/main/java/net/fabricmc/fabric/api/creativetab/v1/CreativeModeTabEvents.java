// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents (plain, for building and running this mod here).
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> MODIFY_OUTPUT = new HashMap<>();

    private CreativeModeTabEvents() {}

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tabKey) {
        return MODIFY_OUTPUT.computeIfAbsent(tabKey, key -> EventFactory.createArrayBacked(ModifyOutput.class,
                callbacks -> output -> {
                    for (ModifyOutput callback : callbacks) callback.modifyOutput(output);
                }));
    }

    public interface ModifyOutput {
        void modifyOutput(FabricCreativeModeTabOutput output);
    }
}
