// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent (plain, for building and running this mod here).
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterRangeSelectItemModelPropertyEvent extends Event {
    public void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
        RangeSelectItemModelProperties.ID_MAPPER.put(id, codec);
    }
}
