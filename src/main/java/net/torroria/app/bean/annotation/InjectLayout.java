/*
 * Class-level marker holding the layout resource ids that UIHelper.injectLayout applies. An id
 * acts only when it is above zero, so the default 0 leaves that slot unset.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayout {
	public int content() default 0;
	public int header() default 0;
	public int footer() default 0;
}
