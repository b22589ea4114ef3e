// Stand-in for Mixin's @Inject: a callback injected into a target method; nothing applies it here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Inject {

    /** Names of the target methods. */
    String[] method();

    /** Where in the target method the callback goes. */
    At[] at();

    /** Whether the callback may cancel the target method. */
    boolean cancellable() default false;

    /** Minimum number of successful injections; 0 lets a missing target pass. */
    int require() default -1;
}
