// Stand-in of the server's Packet: what a player connection is sent.
package net.minecraft.server.v1_20_R1;

public interface Packet {
}
