// Stand-in of Mojang's authlib PropertyMap: one property a name.
package com.mojang.authlib.properties;

import java.util.HashMap;

public class PropertyMap extends HashMap<String, Property> {
}
