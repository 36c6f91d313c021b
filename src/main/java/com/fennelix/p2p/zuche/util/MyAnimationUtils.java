/*
 * An empty class with no members or behaviour.
 */
package com.fennelix.p2p.zuche.util;

public class MyAnimationUtils {
}
