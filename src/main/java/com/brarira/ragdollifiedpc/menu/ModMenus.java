package com.brarira.ragdollifiedpc.menu;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.MenuType;

public class ModMenus {

    public static final Identifier CORPSE_ID = Identifier.fromNamespaceAndPath("ragdollifiedpc", "corpse");

    // Platform-registered menu type, set at load.
    public static Supplier<MenuType<CorpseMenu>> CORPSE;

    /** Platform opens the corpse GUI on the server and encodes {@code curioIds} for the client. */
    public interface Opener {
        void open(ServerPlayer player, MenuProvider provider, List<String> curioIds);
    }

    /**
     * Assigned by the platform entry point during registration, next to CORPSE; it stays null
     * until then, so nothing may open a corpse GUI earlier.
     */
    public static Opener OPENER;
}
