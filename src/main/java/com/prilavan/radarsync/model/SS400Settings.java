/*
 * Settings class that declares no fields, constructors or methods.
 */
package com.prilavan.radarsync.model;

public class SS400Settings {
}
