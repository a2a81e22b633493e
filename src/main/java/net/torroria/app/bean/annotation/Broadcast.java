/*
 * Runtime-visible method marker naming a broadcast action. UIHelper registers a receiver for these
 * actions and invokes the matching methods with the Intent.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Broadcast {
	public String value();
}
