// Stand-in for Minecraft's PlayerModel: the humanoid player model; its body part carries layers such as the worn bag.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102810_ = new ModelPart();
}
