// Stand-in for Bukkit's FixedMetadataValue: a value a plugin attaches.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValue {
    public FixedMetadataValue(Plugin owner, Object value) { super(value); }
}
