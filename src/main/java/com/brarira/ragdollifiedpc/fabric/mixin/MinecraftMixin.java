/*
 * Intercepts four methods of class_310 at their start and lets CorpseDragClient.onInteractionKey
 * claim the key press first; when it returns true the original method is skipped. Three handlers
 * pass false. The handler for method_1583 passes true, asks only when its guard condition holds,
 * and sets field_1752 before cancelling.
 */
package com.brarira.ragdollifiedpc.fabric.mixin;

import com.brarira.ragdollifiedpc.client.CorpseDragClient;

import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MinecraftMixin {

    /**
     * Shadowed so the use handler can write field_1752; field_1724 and field_1761 are only read,
     * in its guard.
     */
    @Shadow private int field_1752;

    @Shadow @Nullable public class_746 field_1724;

    @Shadow @Nullable public class_636 field_1761;

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void ragdollifiedpc$attack(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value of false cancels the call, so method_1536 never runs its body and
        // its caller sees false.
        if (CorpseDragClient.onInteractionKey(false)) cir.setReturnValue(false);
    }

    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void ragdollifiedpc$continueAttack(boolean down, CallbackInfo ci) {
        if (CorpseDragClient.onInteractionKey(false)) ci.cancel();
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void ragdollifiedpc$use(CallbackInfo ci) {
        if (field_1761 != null && !field_1761.method_2923() && field_1724 != null && !field_1724.method_3144()) {
            // When the guard holds but the client does not claim the key, returning here lets
            // method_1583 run unchanged.
            if (!CorpseDragClient.onInteractionKey(true)) return;
            field_1752 = 4;
            ci.cancel();
        }
    }

    @Inject(method = "method_1511", at = @At("HEAD"), cancellable = true)
    private void ragdollifiedpc$pick(CallbackInfo ci) {
        if (CorpseDragClient.onInteractionKey(false)) ci.cancel();
    }
}
