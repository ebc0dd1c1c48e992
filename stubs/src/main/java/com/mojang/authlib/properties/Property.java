// Stand-in of Mojang's authlib Property.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
