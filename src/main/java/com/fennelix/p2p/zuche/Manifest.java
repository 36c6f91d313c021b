/*
 * Holds a single permission-name string constant inside a nested permission class.
 */
package com.fennelix.p2p.zuche;

public final class Manifest { 
    public static final class permission { 
        public static final String zuche="getui.permission.GetuiService.com.vke.p2p.zuche"; 
    } 
}
