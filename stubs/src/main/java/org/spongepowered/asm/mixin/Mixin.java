// Stand-in for Mixin's @Mixin: marks a mixin class and names its targets; nothing applies mixins here.
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {

    /** Target classes given by name (for classes that are not on the compile classpath). */
    String[] targets() default {};

    /** Whether member names are remapped by the obfuscation mappings. */
    boolean remap() default true;
}
