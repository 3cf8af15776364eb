// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.entity.ai.attributes;

/** A kind of entity attribute, such as maximum health. */
public interface IAttribute {
}
