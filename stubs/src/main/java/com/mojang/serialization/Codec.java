// Stand-in: com.mojang.serialization.Codec (to be filled).
package com.mojang.serialization;

public class Codec {
}
