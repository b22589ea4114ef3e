// Stand-in: net.minecraftforge.common.PlantType (to be filled).
package net.minecraftforge.common;

public class PlantType {
}
