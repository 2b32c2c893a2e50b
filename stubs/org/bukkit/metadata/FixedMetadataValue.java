// Stand-in for Bukkit's FixedMetadataValue: a value a plugin attaches.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) { this.value = value; }

    public String asString() { return String.valueOf(value); }
}
