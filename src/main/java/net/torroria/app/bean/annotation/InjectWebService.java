/*
 * Runtime field marker with no members. UIHelper.injectWebService fills the field from
 * WebServices.proxy, using the field's declared type.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectWebService {
}
