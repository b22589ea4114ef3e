// Stand-in: dev.latvian.mods.kubejs.stages.Stages (to be filled).
package dev.latvian.mods.kubejs.stages;

public class Stages {
}
