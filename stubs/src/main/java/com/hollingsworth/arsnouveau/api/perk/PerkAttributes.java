// Stand-in: com.hollingsworth.arsnouveau.api.perk.PerkAttributes (to be filled).
package com.hollingsworth.arsnouveau.api.perk;

public class PerkAttributes {
}
