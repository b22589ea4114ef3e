// Stand-in for Mixin's @At: the injection point of an @Inject ("HEAD", "RETURN", ...).
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface At {

    /** Kind of injection point, e.g. "HEAD". */
    String value();
}
