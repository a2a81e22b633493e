/*
 * Describes a request by URL, HTTP method code, result bean class and argument names. The method
 * member takes the GET or POST constants declared below and defaults to GET.
 */
package net.torroria.app.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Service注解，该注解标识哪些方法是需要将URL转化为JavaBean的
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface WebService {
	public String url();
	public int method() default GET;
	public Class<?> bean();
	public String[]  args();
	
	public static final int GET = 0;
	public static final int POST = 1;
}
