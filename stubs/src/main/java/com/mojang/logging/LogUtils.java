// Stand-in: com.mojang.logging.LogUtils (to be filled).
package com.mojang.logging;

public class LogUtils {
}
