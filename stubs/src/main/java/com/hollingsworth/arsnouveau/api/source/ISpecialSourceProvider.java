// Stand-in: com.hollingsworth.arsnouveau.api.source.ISpecialSourceProvider (to be filled).
package com.hollingsworth.arsnouveau.api.source;

public class ISpecialSourceProvider {
}
