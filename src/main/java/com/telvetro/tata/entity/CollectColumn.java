/*
 * An empty class with no fields or methods.
 */
package com.telvetro.tata.entity;

public class CollectColumn {
}
