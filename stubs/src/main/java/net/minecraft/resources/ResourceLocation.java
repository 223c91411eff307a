// Stand-in for Minecraft 1.20.1 (not the real game): a namespaced id that refuses the characters Minecraft refuses.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 1 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + id);
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
