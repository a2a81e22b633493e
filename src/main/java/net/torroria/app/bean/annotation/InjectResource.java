/*
 * Runtime field marker holding a string resource id. UIHelper.injectResource resolves the id and
 * stores the string in the field.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectResource {
	public int value();
}
