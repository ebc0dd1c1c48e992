/*
 * Holds everything stored about one NPC: name, location, entity type, skin, equipment, movement
 * settings, and interaction text, commands and trigger. It also holds the live server-side player
 * object once the NPC is spawned. serialize flattens the fields into a map of strings, numbers,
 * lists and Bukkit objects for YAML, and deserialize rebuilds an NPC from such a map, keeping
 * defaults for missing keys. Getters return the stored lists and array themselves, so callers can
 * change them in place.
 */
package com.github.pelrabex.advnpcs.npc;

import com.github.pelrabex.advnpcs.skins.Skin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class NPC implements ConfigurationSerializable {

    /**
     * The UUID is fixed at construction and is the key NPCManager stores and saves this NPC under.
     */
    private final UUID uuid;
    private String name;
    private Location location;
    private EntityType entityType;

    private Skin skin;
    private String skinUsername;

    private UUID owner;

    /**
     * Four armor slots run feet, legs, chest, head from index 0 to 3, as the equipment menu maps
     * them. Entries stay null until set.
     */
    private ItemStack[] armor = new ItemStack[4];
    private ItemStack mainHand;

    private boolean lookAtPlayer;

    private List<Location> path = new ArrayList<>();
    private UUID following;
    private UUID guardTarget;
    /**
     * Starts at 10 and is kept when a saved map has no range key.
     */
    private int range = 10;

    private List<String> text = new ArrayList<>();
    private List<String> commands = new ArrayList<>();
    /**
     * Listener code compares this with right_click, left_click and proximity. Any other value
     * matches no handler.
     */
    private String trigger = "right_click";

    private boolean gravity = true;
    private boolean sitting;

    /**
     * The live server-side player. serialize never writes it, so a deserialized NPC starts with
     * null until NPCManager spawns it. Null means the NPC is not spawned.
     */
    private transient Object serverPlayer;

    public NPC(UUID uuid, String name, Location location, EntityType entityType) {
        this.uuid = uuid;
        this.name = name;
        this.location = location;
        this.entityType = entityType;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public String getSkinUsername() {
        return skinUsername;
    }

    public void setSkinUsername(String skinUsername) {
        this.skinUsername = skinUsername;
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * Returns the array itself, not a copy, so writes to its elements change this NPC immediately.
     */
    public ItemStack[] getArmor() {
        return armor;
    }

    public void setArmor(ItemStack[] armor) {
        this.armor = armor;
    }

    public ItemStack getMainHand() {
        return mainHand;
    }

    public void setMainHand(ItemStack mainHand) {
        this.mainHand = mainHand;
    }

    public boolean isLookAtPlayer() {
        return lookAtPlayer;
    }

    public void setLookAtPlayer(boolean lookAtPlayer) {
        this.lookAtPlayer = lookAtPlayer;
    }

    public List<Location> getPath() {
        return path;
    }

    public void setPath(List<Location> path) {
        this.path = path;
    }

    public UUID getFollowing() {
        return following;
    }

    public void setFollowing(UUID following) {
        this.following = following;
    }

    public UUID getGuardTarget() {
        return guardTarget;
    }

    public void setGuardTarget(UUID guardTarget) {
        this.guardTarget = guardTarget;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isSitting() {
        return sitting;
    }

    public void setSitting(boolean sitting) {
        this.sitting = sitting;
    }

    public Object getServerPlayer() {
        return serverPlayer;
    }

    public void setServerPlayer(Object serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> data = new HashMap<>();
        // The UUIDs of the NPC, owner, guard target and followed player are saved as strings, and
        // the entity type by its enum name, to be parsed back in deserialize.
        data.put("uuid", uuid.toString());
        data.put("name", name);
        data.put("location", this.location);
        data.put("entityType", entityType.name());

        // Skin value and signature are saved only when a skin is set. They are read back together,
        // keyed on skin.value being present.
        if (skin != null) {
            data.put("skin.value", skin.getValue());
            data.put("skin.signature", skin.getSignature());
        }
        if (skinUsername != null) {
            data.put("skin.username", skinUsername);
        }
        if (owner != null) {
            data.put("owner", owner.toString());
        }
        // Armor goes in as an array. deserialize casts the stored value to a list and turns it
        // back into an array with one entry per list element.
        data.put("armor", armor);
        data.put("mainHand", mainHand);
        data.put("lookAtPlayer", lookAtPlayer);
        data.put("path", this.path);
        data.put("sitting", sitting);
        data.put("gravity", gravity);
        data.put("text", text);
        data.put("commands", commands);
        data.put("trigger", trigger);
        if (guardTarget != null) {
            data.put("guardTarget", guardTarget.toString());
        }
        data.put("range", range);
        if (following != null) {
            data.put("following", following.toString());
        }
        return data;
    }

    /**
     * Required keys are uuid, name, location and entityType. A missing or malformed uuid or an
     * unknown entity type name makes the parse throw; for example, UUID.fromString throws on a
     * null value.
     */
    public static NPC deserialize(Map<String, Object> data) {
        UUID uuid = UUID.fromString((String) data.get("uuid"));
        String name = (String) data.get("name");
        Location location = (Location) data.get("location");
        EntityType entityType = EntityType.valueOf((String) data.get("entityType"));

        NPC npc = new NPC(uuid, name, location, entityType);

        // Each optional field is set only when its key exists, so a map without it keeps the
        // constructor default, such as range 10, trigger right_click and gravity true.
        if (data.containsKey("skin.value")) {
            String value = (String) data.get("skin.value");
            String signature = (String) data.get("skin.signature");
            npc.setSkin(new Skin(value, signature));
        }
        if (data.containsKey("skin.username")) {
            npc.setSkinUsername((String) data.get("skin.username"));
        }
        if (data.containsKey("owner")) {
            npc.setOwner(UUID.fromString((String) data.get("owner")));
        }
        if (data.containsKey("armor")) {
            npc.setArmor(((List<ItemStack>) data.get("armor")).toArray(new ItemStack[0]));
        }
        if (data.containsKey("mainHand")) {
            npc.setMainHand((ItemStack) data.get("mainHand"));
        }
        if (data.containsKey("lookAtPlayer")) {
            npc.setLookAtPlayer((Boolean) data.get("lookAtPlayer"));
        }
        if (data.containsKey("path")) {
            npc.setPath((List<Location>) data.get("path"));
        }
        if (data.containsKey("following")) {
            npc.setFollowing(UUID.fromString((String) data.get("following")));
        }
        if (data.containsKey("sitting")) {
            npc.setSitting((Boolean) data.get("sitting"));
        }
        if (data.containsKey("gravity")) {
            npc.setGravity((Boolean) data.get("gravity"));
        }
        if (data.containsKey("text")) {
            npc.setText((List<String>) data.get("text"));
        }
        if (data.containsKey("commands")) {
            npc.setCommands((List<String>) data.get("commands"));
        }
        if (data.containsKey("trigger")) {
            npc.setTrigger((String) data.get("trigger"));
        }
        if (data.containsKey("guardTarget")) {
            npc.setGuardTarget(UUID.fromString((String) data.get("guardTarget")));
        }
        if (data.containsKey("range")) {
            // The stored number is cast to Integer, so the YAML must give back an integer for
            // range.
            npc.setRange((Integer) data.get("range"));
        }

        return npc;
    }
}
