/*
 * Reaches server internals by reflection so the plugin can build and send protocol packets and
 * drive entities without compiling against those classes. The static block takes the last segment
 * of the running server's implementation package as a version token, and getNMSClass and
 * getCraftBukkitClass splice it into versioned package names. The other helpers get classes
 * through those two or by fixed names, then construct objects, call methods or read public fields
 * on the runtime class of what they are given. Each helper catches any exception, prints its stack
 * trace and returns null or does nothing, so a failure shows up as nulls further down the chain.
 */
package com.github.pelrabex.advnpcs.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NMSHelper {

    private static String version;

    static {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        version = packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * Returns null after printing the trace when no class of that name exists under the versioned
     * package.
     */
    public static Class<?> getNMSClass(String className) {
        try {
            return Class.forName("net.minecraft.server." + version + "." + className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Class<?> getCraftBukkitClass(String className) {
        try {
            return Class.forName("org.bukkit.craftbukkit." + version + "." + className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getCraftPlayer(Player player) {
        try {
            // Looks getHandle up on the versioned CraftPlayer class and invokes it on the given
            // player, returning the server-side player object.
            return getCraftBukkitClass("entity.CraftPlayer").getMethod("getHandle").invoke(player);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getPlayerConnection(Player player) {
        try {
            Object craftPlayer = getCraftPlayer(player);
            // Reads the public field named b of the object getCraftPlayer returns; if that
            // returned null, the resulting exception is caught below and null is returned.
            Field playerConnectionField = craftPlayer.getClass().getField("b");
            return playerConnectionField.get(craftPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPacket(Player player, Object packet) {
        try {
            Object playerConnection = getPlayerConnection(player);
            // The send method is found by the name a with a single parameter of the versioned
            // Packet type; getMethod also matches public inherited methods.
            Method sendPacketMethod = playerConnection.getClass().getMethod("a", getNMSClass("Packet"));
            sendPacketMethod.invoke(playerConnection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getServerPlayer(UUID uuid) {
        try {
            Class<?> minecraftServerClass = getNMSClass("MinecraftServer");
            // getServer is static, so it is invoked with a null receiver.
            Method getServerMethod = minecraftServerClass.getMethod("getServer");
            Object minecraftServer = getServerMethod.invoke(null);

            Class<?> playerListClass = getNMSClass("PlayerList");
            Method getPlayerMethod = playerListClass.getMethod("getPlayer", UUID.class);
            // getPlayerList is looked up on the versioned MinecraftServer class and getPlayer on
            // the versioned PlayerList class.
            Object playerList = minecraftServerClass.getMethod("getPlayerList").invoke(minecraftServer);

            return getPlayerMethod.invoke(playerList, uuid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundPlayerInfoRemovePacket(List<UUID> uuids) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundPlayerInfoRemovePacket");
            // Each packet factory finds a public constructor by exact parameter types and falls
            // into null when the running server has no such constructor.
            Constructor<?> constructor = packetClass.getConstructor(List.class);
            return constructor.newInstance(uuids);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundRemoveEntitiesPacket(int entityId) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundRemoveEntitiesPacket");
            // newInstance boxes the id into an Integer through its varargs, and it is unboxed
            // again for the int parameter.
            Constructor<?> constructor = packetClass.getConstructor(int.class);
            return constructor.newInstance(entityId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundRotateHeadPacket(Object entity, byte yaw) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundRotateHeadPacket");
            // The constructor is matched on the versioned Entity class, so the passed object must
            // be an instance of it.
            Constructor<?> constructor = packetClass.getConstructor(getNMSClass("Entity"), byte.class);
            return constructor.newInstance(entity, yaw);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundTeleportEntityPacket(Object entity) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundTeleportEntityPacket");
            Constructor<?> constructor = packetClass.getConstructor(getNMSClass("Entity"));
            return constructor.newInstance(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getMinecraftServer() {
        try {
            // Invokes getServer on Bukkit's server object through the versioned CraftServer class
            // to reach the internal server instance.
            return getCraftBukkitClass("CraftServer").getMethod("getServer").invoke(Bukkit.getServer());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getServerLevel(World world) {
        try {
            return getCraftBukkitClass("CraftWorld").getMethod("getHandle").invoke(world);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getGameProfile(UUID uuid, String name) {
        try {
            // The authlib class is loaded by a fixed name because its package carries no version
            // token.
            Class<?> gameProfileClass = Class.forName("com.mojang.authlib.GameProfile");
            Constructor<?> constructor = gameProfileClass.getConstructor(UUID.class, String.class);
            return constructor.newInstance(uuid, name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getProperty(String name, String value, String signature) {
        try {
            Class<?> propertyClass = Class.forName("com.mojang.authlib.properties.Property");
            Constructor<?> constructor = propertyClass.getConstructor(String.class, String.class, String.class);
            return constructor.newInstance(name, value, signature);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object createServerPlayer(Object minecraftServer, Object serverLevel, Object gameProfile) {
        try {
            Class<?> serverPlayerClass = getNMSClass("ServerPlayer");
            // The first two parameter types come from getNMSClass, so this lookup depends on the
            // version token being right.
            Constructor<?> constructor = serverPlayerClass.getConstructor(getNMSClass("MinecraftServer"), getNMSClass("ServerLevel"), Class.forName("com.mojang.authlib.GameProfile"));
            return constructor.newInstance(minecraftServer, serverLevel, gameProfile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getBukkitEntity(Object serverPlayer) {
        try {
            // Invokes getBukkitEntity on the object's runtime class; PathManager then calls
            // getLocation on the result reflectively.
            return serverPlayer.getClass().getMethod("getBukkitEntity").invoke(serverPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setEntityPosition(Object entity, double x, double y, double z) {
        try {
            // setPos takes primitive coordinates, so double.class is used for the lookup; invoke
            // boxes the values and unboxes them for the call.
            Method setPosMethod = entity.getClass().getMethod("setPos", double.class, double.class, double.class);
            setPosMethod.invoke(entity, x, y, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getPlayerList(Object minecraftServer) {
        try {
            return minecraftServer.getClass().getMethod("getPlayerList").invoke(minecraftServer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getPlayerListGetPlayer(Object playerList, UUID uuid) {
        try {
            return playerList.getClass().getMethod("getPlayer", UUID.class).invoke(playerList, uuid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getPlayerConnectionFromPlayer(Object serverPlayer) {
        try {
            // Reads the public field named connection of the given object, or returns null when
            // the field is missing or the object is null.
            Field playerConnectionField = serverPlayer.getClass().getField("connection");
            return playerConnectionField.get(serverPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPacketToPlayer(Object playerConnection, Object packet) {
        try {
            // Works like sendPacket but the method is named send and the caller supplies the
            // connection object.
            Method sendPacketMethod = playerConnection.getClass().getMethod("send", getNMSClass("Packet"));
            sendPacketMethod.invoke(playerConnection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getEntityNavigation(Object entity) {
        try {
            // The returned navigation object is what navigationMoveTo expects; PathManager fetches
            // it fresh on every run.
            return entity.getClass().getMethod("getNavigation").invoke(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void navigationMoveTo(Object navigation, double x, double y, double z, double speed) {
        try {
            // moveTo is looked up with four double parameters: target x, y, z and a speed, which
            // PathManager sets to 1.0.
            Method moveToMethod = navigation.getClass().getMethod("moveTo", double.class, double.class, double.class, double.class);
            moveToMethod.invoke(navigation, x, y, z, speed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNoGravity(Object entity, boolean noGravity) {
        try {
            Method setNoGravityMethod = entity.getClass().getMethod("setNoGravity", boolean.class);
            setNoGravityMethod.invoke(entity, noGravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getEnumPose(String poseName) {
        try {
            Class<?> enumPoseClass = getNMSClass("EnumPose");
            Field poseField = enumPoseClass.getField(poseName);
            // Static enum constants are read with get(null); a name with no matching public field
            // falls into null.
            return poseField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setPose(Object entity, Object pose) {
        try {
            Method setPoseMethod = entity.getClass().getMethod("setPose", getNMSClass("EnumPose"));
            setPoseMethod.invoke(entity, pose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getEquipmentSlot(String slotName) {
        try {
            // getNMSClass prints a trace when the versioned EnumItemSlot name is absent, even if
            // the fixed-name class tried next is found.
            Class<?> equipmentSlotClass = getNMSClass("EnumItemSlot");
            // Prefer the EquipmentSlot class when it is present
            try {
                // When this succeeds it replaces the versioned class; when it fails the versioned
                // one is kept, and if that is null getField throws and the helper returns null.
                equipmentSlotClass = Class.forName("net.minecraft.world.entity.EquipmentSlot");
            } catch (ClassNotFoundException e) {
                // ignore
            }
            Field slotField = equipmentSlotClass.getField(slotName);
            return slotField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getPair(Object key, Object value) {
        try {
            // Builds a pair by fixed class name; the constructor takes Object parameters, so any
            // key and value types are accepted.
            Class<?> pairClass = Class.forName("com.mojang.datafixers.util.Pair");
            Constructor<?> constructor = pairClass.getConstructor(Object.class, Object.class);
            return constructor.newInstance(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundSetEquipmentPacket(int entityId, List<Object> equipment) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundSetEquipmentPacket");
            // The list is handed to the constructor as is, with no check of its element types.
            Constructor<?> constructor = packetClass.getConstructor(int.class, List.class);
            return constructor.newInstance(entityId, equipment);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getCraftItemStackAsNMSCopy(ItemStack itemStack) {
        try {
            Class<?> craftItemStackClass = getCraftBukkitClass("inventory.CraftItemStack");
            Method asNMSCopyMethod = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
            // asNMSCopy is static, so it is invoked with a null receiver; the result is the
            // server-side item object.
            return asNMSCopyMethod.invoke(null, itemStack);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getEntityId(Object entity) {
        try {
            Method getIdMethod = entity.getClass().getMethod("getId");
            // invoke returns the int id boxed as an Integer inside an Object, so a caller must
            // cast it before passing it to factories that take an int.
            return getIdMethod.invoke(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getEntityUUID(Object entity) {
        try {
            Method getUUIDMethod = entity.getClass().getMethod("getUUID");
            return getUUIDMethod.invoke(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getPlayerConnectionFromCraftPlayer(Object serverPlayer) {
        try {
            // Same field read as getPlayerConnectionFromPlayer; NPCSpawner passes it the handle
            // from getCraftPlayerHandle.
            Field playerConnectionField = serverPlayer.getClass().getField("connection");
            return playerConnectionField.get(serverPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPacketToPlayerConnection(Object playerConnection, Object packet) {
        try {
            // The method lookup happens on every call, so sending to many players repeats the
            // reflection work for each packet.
            Method sendPacketMethod = playerConnection.getClass().getMethod("send", getNMSClass("Packet"));
            sendPacketMethod.invoke(playerConnection, packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getGameProfileProperties(Object gameProfile) {
        try {
            Method getPropertiesMethod = gameProfile.getClass().getMethod("getProperties");
            return getPropertiesMethod.invoke(gameProfile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putProperty(Object propertyMap, String key, Object property) {
        try {
            // The property map's generic put erases to put(Object, Object), which is why those
            // parameter types are used for the lookup.
            Method putMethod = propertyMap.getClass().getMethod("put", Object.class, Object.class);
            putMethod.invoke(propertyMap, key, property);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getCraftPlayerHandle(Player player) {
        try {
            // Calls getHandle on the player's own runtime class rather than on a looked-up
            // CraftPlayer class.
            return player.getClass().getMethod("getHandle").invoke(player);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getCraftWorldHandle(World world) {
        try {
            return world.getClass().getMethod("getHandle").invoke(world);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getMinecraftServerInstance() {
        try {
            // Same lookup as getMinecraftServer; NPCSpawner uses this one.
            return getCraftBukkitClass("CraftServer").getMethod("getServer").invoke(Bukkit.getServer());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundPlayerInfoUpdatePacket(Object action, Object serverPlayer) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundPlayerInfoUpdatePacket");
            // A nested class is loaded by its binary name, with $ separating the outer and inner
            // names.
            Class<?> actionEnumClass = getNMSClass("ClientboundPlayerInfoUpdatePacket$Action");
            Constructor<?> constructor = packetClass.getConstructor(actionEnumClass, getNMSClass("ServerPlayer"));
            return constructor.newInstance(action, serverPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getClientboundAddPlayerPacket(Object serverPlayer) {
        try {
            Class<?> packetClass = getNMSClass("ClientboundAddPlayerPacket");
            Constructor<?> constructor = packetClass.getConstructor(getNMSClass("ServerPlayer"));
            return constructor.newInstance(serverPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object getEnumPlayerInfoAction(String actionName) {
        try {
            Class<?> actionEnumClass = getNMSClass("ClientboundPlayerInfoUpdatePacket$Action");
            // The action is chosen by constant name, such as the ADD_PLAYER that NPCSpawner
            // passes.
            Field actionField = actionEnumClass.getField(actionName);
            return actionField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
