/*
 * Reads and writes a bag's BagFeatures in its BagMetadata tag under KEY, serialized through
 * BagFeatures.CODEC with NBT ops. load returns initial features when the m_128441_ check on KEY
 * fails, and initial features flagged readOnly when the stored value cannot be turned back into
 * BagFeatures.
 */
package dev.elterel;

import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;

public final class BagFeatureTag {
    public static final String KEY="elterel:features";
    public record Read(BagFeatures features,boolean readOnly){}
    private BagFeatureTag(){}
    public static Read load(ItemStack bag){
        var tag=BagMetadata.read(bag);
        if(!tag.m_128441_(KEY)) return new Read(BagFeatures.initial(),false);
        // Both a failed parse and an IllegalArgumentException from the BagFeatures or BagFilter
        // constructors end in the catch.
        try{return new Read(BagFeatures.CODEC.parse(NbtOps.f_128958_,tag.m_128423_(KEY)).result().orElseThrow(()->new IllegalArgumentException("Invalid serialized data")),false);}
        catch(RuntimeException e){return new Read(BagFeatures.initial(),true);}
    }
    public static void save(ItemStack bag,BagFeatures features){
        var tag=BagMetadata.read(bag);
        tag.m_128365_(KEY,BagFeatures.CODEC.encodeStart(NbtOps.f_128958_,features).result().orElseThrow(()->new IllegalArgumentException("Invalid serialized data")));
        BagMetadata.write(bag,tag);
    }
}
