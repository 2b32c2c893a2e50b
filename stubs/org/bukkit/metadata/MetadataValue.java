// Stand-in for Bukkit's MetadataValue: a value attached to something.
package org.bukkit.metadata;

public class MetadataValue {
    private final Object value;

    public MetadataValue(Object value) { this.value = value; }

    public String asString() { return String.valueOf(value); }
}
