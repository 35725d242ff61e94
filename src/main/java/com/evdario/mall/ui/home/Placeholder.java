/*
 * Declares an empty public class with no members or behavior.
 */
package com.evdario.mall.ui.home;

public class Placeholder {
}
