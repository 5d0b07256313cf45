/* Stand-in for the NIM UI kit (not served): marks the method MPermission calls once its permissions are granted. */
package com.netease.nim.uikit.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    /** The request code passed to MPermission.setRequestCode. */
    int value();
}
