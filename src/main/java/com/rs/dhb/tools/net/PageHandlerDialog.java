package com.rs.dhb.tools.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a DialogType whose 4012 reply is handled by the requesting page itself: the raw reply is
 * passed to networkSuccess instead of a toast. Read at run time by ZenviDexNetNeedHandlerOtherCode.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PageHandlerDialog
{
}
