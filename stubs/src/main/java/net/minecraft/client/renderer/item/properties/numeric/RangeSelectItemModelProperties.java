// Stand-in for Minecraft's net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties (plain, for building and running this mod here).
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public class RangeSelectItemModelProperties {
    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();
}
