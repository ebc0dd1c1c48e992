// Stand-in of Mojang's DataFixerUpper Pair.
package com.mojang.datafixers.util;

public record Pair<F, S>(F first, S second) {
}
