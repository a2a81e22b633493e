/*
 * Runtime field marker naming an Intent extra key. UIHelper.injectIntentExtra reads that extra
 * into the field, choosing the getter by the field's type.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectIntentExtra {
	public String value();
}
