// Stand-in: com.mojang.authlib.GameProfile (to be filled).
package com.mojang.authlib;

public class GameProfile {
}
