// Stand-in for the annotation org.bukkit.craftbukkit.libs.jline.internal.Nullable that the server jar ships (jline, relocated).
package org.bukkit.craftbukkit.libs.jline.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface Nullable { }
