// Stand-in: com.hollingsworth.arsnouveau.api.source.ISourceTile (to be filled).
package com.hollingsworth.arsnouveau.api.source;

public class ISourceTile {
}
