/*
 * Resolves a username to a signed skin. It looks first in an in-memory map and otherwise makes two
 * HTTP requests: name to profile id, then id to the signed session profile. Found skins join the
 * map, which loadSkins fills from skins.yml and saveSkins writes back.
 */
package com.github.pelrabex.advnpcs.skins;

import com.github.pelrabex.advnpcs.AdvNPCs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Skins looked up so far, by username, and their persistence in skins.yml in the plugin data
 * folder. A username not looked up before is asked of Mojang.
 */
public class SkinManager {

    /**
     * When set, this system property stands for both Mojang addresses below.
     */
    private static final String MOJANG_URL = System.getProperty("advnpcs.mojang.url");
    /**
     * Each request appends its own path to these bases, so one local server named by the property
     * answers both.
     */
    private static final String API_URL = MOJANG_URL != null ? MOJANG_URL : "https://api.mojang.com";
    private static final String SESSION_URL = MOJANG_URL != null ? MOJANG_URL : "https://sessionserver.mojang.com";

    private final AdvNPCs plugin;
    /**
     * Keyed by the username as typed; HashMap lookups are case-sensitive, so differently cased
     * names are separate entries.
     */
    private final Map<String, Skin> skins = new HashMap<>();
    private final HttpClient httpClient = HttpClient.newHttpClient();
    private File skinFile;
    private FileConfiguration skinConfig;

    public SkinManager(AdvNPCs plugin) {
        this.plugin = plugin;
        this.skinFile = new File(plugin.getDataFolder(), "skins.yml");
        // The file is read when the manager is built; a missing skins.yml gives an empty
        // configuration.
        this.skinConfig = YamlConfiguration.loadConfiguration(skinFile);
    }

    public void loadSkins() {
        // Each top-level key is a username, and the cast expects its value to come back as a Skin.
        skinConfig.getKeys(false).forEach(key -> skins.put(key, (Skin) skinConfig.get(key)));
    }

    public void saveSkins() {
        // Every cached skin is written over the loaded configuration, so entries found only in the
        // file are kept too.
        skins.forEach(skinConfig::set);
        try {
            skinConfig.save(skinFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when Mojang knows no such username or cannot be reached.
     */
    public Skin getSkin(String username) {
        Skin skin = skins.get(username);
        if (skin == null) {
            skin = fetchSkin(username);
            if (skin != null) {
                // Only successes are cached; an unknown name or a failed request is asked again on
                // the next call.
                skins.put(username, skin);
            }
        }
        return skin;
    }

    private Skin fetchSkin(String username) {
        try {
            // The first request maps the name to a profile id; encoding keeps names with
            // characters such as ! or spaces inside the path.
            JsonObject profile = getJson(API_URL + "/users/profiles/minecraft/" + URLEncoder.encode(username, StandardCharsets.UTF_8));
            if (profile == null) return null;
            // unsigned=false asks the session server to include each property's signature.
            JsonObject session = getJson(SESSION_URL + "/session/minecraft/profile/" + profile.get("id").getAsString() + "?unsigned=false");
            if (session == null) return null;
            for (JsonElement element : session.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures")) {
                    // The first property named textures wins; other properties are skipped.
                    return new Skin(property.get("value").getAsString(), property.get("signature").getAsString());
                }
            }
        } catch (IOException | InterruptedException e) {
            // A failure becomes one warning line rather than a stack trace, and the caller gets
            // null.
            plugin.getLogger().warning("Could not look up the skin of " + username + ": " + e);
        }
        return null;
    }

    /**
     * Any answer but 200, such as Mojang's 404 for an unknown name, gives null.
     */
    private JsonObject getJson(String url) throws IOException, InterruptedException {
        HttpResponse<String> response = httpClient.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() == 200 ? JsonParser.parseString(response.body()).getAsJsonObject() : null;
    }
}
