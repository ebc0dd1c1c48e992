/*
 * Holds a signed textures value and turns it into and back from the two-key map that Bukkit's YAML
 * configuration stores, which is how SkinManager keeps skins in skins.yml.
 */
package com.github.pelrabex.advnpcs.skins;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * A skin as Mojang's session server signs it: the "textures" property value and its signature.
 */
public class Skin implements ConfigurationSerializable {

    private final String value;
    private final String signature;

    public Skin(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> data = new HashMap<>();
        data.put("value", value);
        data.put("signature", signature);
        return data;
    }

    /**
     * Bukkit calls this static method to rebuild the object from the saved map; a missing key
     * leaves that field null.
     */
    public static Skin deserialize(Map<String, Object> data) {
        return new Skin((String) data.get("value"), (String) data.get("signature"));
    }
}
