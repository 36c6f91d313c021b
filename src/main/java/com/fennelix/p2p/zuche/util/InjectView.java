/*
 * Annotation that holds a view id, -1 when none is given.
 */
package com.fennelix.p2p.zuche.util;

public @interface InjectView {
    int id() default -1;
}
