package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for a support-annotations marker (obfuscated name) put on a method; it carries nothing. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface y {
}
