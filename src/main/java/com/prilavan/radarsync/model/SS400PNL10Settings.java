/*
 * Subclass of SS400Settings that adds no fields or methods.
 */
package com.prilavan.radarsync.model;

public class SS400PNL10Settings extends SS400Settings {
}
