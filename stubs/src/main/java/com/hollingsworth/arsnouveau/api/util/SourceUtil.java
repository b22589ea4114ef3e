// Stand-in: com.hollingsworth.arsnouveau.api.util.SourceUtil (to be filled).
package com.hollingsworth.arsnouveau.api.util;

public class SourceUtil {
}
