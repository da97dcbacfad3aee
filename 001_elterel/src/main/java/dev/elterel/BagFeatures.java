/*
 * Immutable per-bag feature settings: a global filter, per-group filters, a magnet filter and four
 * module flags, stamped with a revision. Each of filter, modules and retain returns a new instance
 * whose revision is one higher, taken from next(). The constructor enforces the invariants for
 * both direct creation and decoding.
 */
package dev.elterel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.elterel.legacy.LegacyRanges;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public record BagFeatures(int revision,BagFilter global,List<Scoped> groups,BagFilter magnet,
        boolean magnetInstalled,boolean magnetEnabled,boolean pickup,boolean bedroll) {
    public record Scoped(int group, BagFilter filter){
        public static final Codec<Scoped> CODEC=RecordCodecBuilder.create(i->i.group(Codec.intRange(0,Integer.MAX_VALUE).fieldOf("group").forGetter(Scoped::group), BagFilter.CODEC.fieldOf("filter").forGetter(Scoped::filter)).apply(i,Scoped::new));
    }
    /**
     * The schema field is always written as 1, and only 1 is accepted on read; it is dropped
     * before the record is built. At most MAX_GROUPS group entries are allowed.
     */
    public static final Codec<BagFeatures> CODEC=RecordCodecBuilder.create(i->i.group(Codec.intRange(1,1).fieldOf("schema").forGetter(v->1), Codec.intRange(0,Integer.MAX_VALUE).fieldOf("revision").forGetter(BagFeatures::revision), BagFilter.CODEC.fieldOf("global").forGetter(BagFeatures::global), LegacyRanges.list(Scoped.CODEC,0,BagGroups.MAX_GROUPS).fieldOf("groups").forGetter(BagFeatures::groups), BagFilter.CODEC.fieldOf("magnet").forGetter(BagFeatures::magnet), Codec.BOOL.fieldOf("magnet_installed").forGetter(BagFeatures::magnetInstalled), Codec.BOOL.fieldOf("magnet_enabled").forGetter(BagFeatures::magnetEnabled), Codec.BOOL.fieldOf("pickup").forGetter(BagFeatures::pickup), Codec.BOOL.fieldOf("bedroll").forGetter(BagFeatures::bedroll)).apply(i,(schema,rev,glob,scoped,mag,installed,enabled,collect,roll)->new BagFeatures(rev,glob,scoped,mag,installed,enabled,collect,roll)));
    /**
     * Throws feature_invalid for a negative revision, more than MAX_GROUPS groups, duplicate or
     * negative group ids, or magnetEnabled without magnetInstalled. groups is copied with
     * List.copyOf first, so the record does not share the caller's list.
     */
    public BagFeatures(int revision,BagFilter global,List<Scoped> groups,BagFilter magnet,boolean magnetInstalled,boolean magnetEnabled,boolean pickup,boolean bedroll){groups=List.copyOf(groups);Objects.requireNonNull(global);Objects.requireNonNull(magnet);if(revision<0||groups.size()>BagGroups.MAX_GROUPS||groups.stream().map(Scoped::group).distinct().count()!=groups.size()||groups.stream().anyMatch(x->x.group()<0)||(magnetEnabled&&!magnetInstalled))throw new IllegalArgumentException("feature_invalid");this.revision=revision;this.global=global;this.groups=groups;this.magnet=magnet;this.magnetInstalled=magnetInstalled;this.magnetEnabled=magnetEnabled;this.pickup=pickup;this.bedroll=bedroll;}
    public static BagFeatures initial(){return new BagFeatures(0,BagFilter.inherit(),List.of(),BagFilter.inherit(),false,false,false,false);}
    /**
     * A group with no stored entry yields an INHERIT filter.
     */
    public BagFilter local(int group){return groups.stream().filter(s->s.group()==group).map(Scoped::filter).findFirst().orElse(BagFilter.inherit());}
    /**
     * A local INHERIT falls back to the global filter. For example, a local DENY on group 3
     * applies even when global is ALLOW.
     */
    public BagFilter effective(int group){var l=local(group);return l.mode()==BagFilter.INHERIT?global:l;}
    /**
     * Throws instead of letting the revision wrap past Integer.MAX_VALUE.
     */
    private int next(){if(revision==Integer.MAX_VALUE)throw new IllegalStateException("feature_invalid");return revision+1;}
    // scope -1 replaces the global filter, -2 the magnet filter, >= 0 a group filter
    public BagFeatures filter(int scope,BagFilter filter){var next=new ArrayList<>(groups);if(scope>=0){next.removeIf(s->s.group()==scope);if(filter.mode()!=BagFilter.INHERIT)next.add(new Scoped(scope,filter));}return new BagFeatures(next(),scope==-1?filter:global,next,scope==-2?filter:magnet,magnetInstalled,magnetEnabled,pickup,bedroll);}
    /**
     * Replaces all four flags at once. Passing enabled true with installed false fails in the
     * constructor.
     */
    public BagFeatures modules(boolean installed,boolean enabled,boolean collect,boolean sleep){return new BagFeatures(next(),global,groups,magnet,installed,enabled,collect,sleep);}
    /**
     * Keeps only the group filters whose id the allocation contains.
     */
    public BagFeatures retain(BagGroups allocation){return new BagFeatures(next(),global,groups.stream().filter(s->allocation.contains(s.group())).toList(),magnet,magnetInstalled,magnetEnabled,pickup,bedroll);}
}
