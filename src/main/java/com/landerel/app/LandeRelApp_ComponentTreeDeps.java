/*
 * Empty marker class with no members, state or methods.
 */
package com.landerel.app;

public final class LandeRelApp_ComponentTreeDeps {
}
