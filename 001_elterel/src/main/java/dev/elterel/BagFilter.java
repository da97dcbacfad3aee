/*
 * A filter is a mode plus a deduplicated list of item ids and #-prefixed tag ids; permits decides
 * whether one item passes.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.elterel.legacy.LegacyRanges;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;

public record BagFilter(int mode,List<String> entries) {
    public static final int INHERIT=0, ALLOW=1, DENY=2, MAX_ENTRIES=18;
    public static final Codec<BagFilter> CODEC=RecordCodecBuilder.create(i->i.group(Codec.intRange(INHERIT,DENY).fieldOf("mode").forGetter(BagFilter::mode), LegacyRanges.list(LegacyRanges.string(1,129),0,MAX_ENTRIES).fieldOf("entries").forGetter(BagFilter::entries)).apply(i,BagFilter::new));
    /**
     * Duplicates are removed, keeping first-seen order, before the size check, so 20 entries with
     * 3 repeats pass as 17. Each entry must match namespace:path, with an optional leading #.
     */
    public BagFilter(int mode,List<String> entries){entries=List.copyOf(new LinkedHashSet<>(entries));if(mode<INHERIT||mode>DENY||entries.size()>MAX_ENTRIES||entries.stream().anyMatch(x->!x.matches("#?[a-z0-9_.-]+:[a-z0-9_./-]+")||x.length()>129))throw new IllegalArgumentException("feature_filter_invalid");this.mode=mode;this.entries=entries;}
    public static BagFilter inherit(){return new BagFilter(INHERIT,List.of());}
    /**
     * INHERIT permits everything. ALLOW passes only matches and DENY only non-matches. Tag entries
     * are tested through the caller's predicate with the # stripped.
     */
    public boolean permits(String item,Predicate<String> tag){if(mode==INHERIT)return true;boolean matched=entries.stream().anyMatch(e->e.startsWith("#")?tag.test(e.substring(1)):e.equals(item));return mode==ALLOW?matched:!matched;}
}
