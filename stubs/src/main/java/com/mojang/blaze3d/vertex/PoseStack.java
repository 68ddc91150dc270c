// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (plain, for building and running this mod here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
